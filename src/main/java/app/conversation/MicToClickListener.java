/*
 * Click handler for the target-language mic button; starts voice input as speaker two.
 */
package app.conversation;

import android.view.View;

class MicToClickListener implements View.OnClickListener {

    final ConversationFragment fragment;

    MicToClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onMicButtonClicked(2);
    }
}
