/*
 * Runs on the UI thread to put the shared pending message into the chat list, either refreshing
 * the one already shown or adding it at the list's start.
 */
package app.conversation;

final class AdapterUpdateTask implements Runnable {

    final boolean updateExisting;

    AdapterUpdateTask(boolean updateExisting) {
        this.updateExisting = updateExisting;
    }

    @Override
    public void run() {
        if (updateExisting) {
            ConversationFragment.getMessagesAdapter().update(ConversationFragment.currentMessage);
        } else {
            ConversationFragment.getMessagesAdapter().addToStart(ConversationFragment.currentMessage, true);
        }
    }
}
