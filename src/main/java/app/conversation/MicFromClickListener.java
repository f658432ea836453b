/*
 * Click handler for the source-language mic button; starts voice input as speaker one.
 */
package app.conversation;

import android.view.View;

class MicFromClickListener implements View.OnClickListener {

    final ConversationFragment fragment;

    MicFromClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onMicButtonClicked(1);
    }
}
