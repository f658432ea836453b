/*
 * Delayed task from scheduleHelpHide that hides the help text in the fragment's cached view, so
 * messagesView must already be built.
 */
package app.conversation;

import android.view.View;

import com.fenbevan.android.translator.enes.a.R;

class HelpTextHider implements Runnable {

    final ConversationFragment fragment;

    HelpTextHider(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.messagesView.findViewById(R.id.helpText).setVisibility(View.GONE);
    }
}
