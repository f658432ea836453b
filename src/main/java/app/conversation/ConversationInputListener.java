/*
 * Hands each submitted input to ConversationFragment.submitText and returns true, so chatkit
 * clears the field.
 */
package app.conversation;

import com.stfalcon.chatkit.messages.MessageInput;

class ConversationInputListener implements MessageInput.InputListener {

    ConversationInputListener(ConversationFragment fragment) {
    }

    @Override
    public boolean onSubmit(CharSequence input) {
        ConversationFragment.submitText(input);
        return true;
    }
}
