// Stand-in for the chat UI kit's MessageInput (an AAR): a text field and a send button; a
// non-blank text is handed to the input listener and cleared when the listener accepts it.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout {
    private final EditText input;
    /**
     * A text Button here; ChatKit's send control is an ImageButton, which its getButton returns.
     */
    private final Button send;
    private InputListener inputListener;

    public MessageInput(Context context) {
        this(context, null);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        input.setSingleLine(false);
        input.setMaxLines(4);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        send = new Button(context);
        send.setText("Send");
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEND) return false;
            submit();
            return true;
        });
    }

    private void submit() {
        CharSequence text = input.getText();
        // Whitespace-only text is dropped here; ChatKit submits any non-empty text and disables
        // its button while the field is empty.
        if (text == null || text.toString().trim().isEmpty() || inputListener == null) return;
        if (inputListener.onSubmit(text.toString())) input.setText("");
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public EditText getInputEditText() {
        return input;
    }

    /** The send button. */
    public Button getButton() {
        return send;
    }

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }
}
