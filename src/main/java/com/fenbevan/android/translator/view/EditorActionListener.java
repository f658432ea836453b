/*
 * Starts a translation when the keyboard's done action or a key press arrives in the source field.
 * It hides the soft keyboard, logs an analytics event and calls the fragment's performTranslation.
 * Any other action returns false, which leaves it to the default handling.
 */
package com.fenbevan.android.translator.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;

class EditorActionListener implements TextView.OnEditorActionListener {
    final TranslatorFragment fragment;

    EditorActionListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A key event's action replaces actionId; ACTION_DOWN (0) equals IME_ACTION_UNSPECIFIED,
        // so a key's down event passes the check below. Its up event (ACTION_UP, 1, equals
        // IME_ACTION_NONE) follows the same press and is consumed without translating again.
        if (event != null) {
            if (event.getAction() == KeyEvent.ACTION_UP)
                return true;
            actionId = event.getAction();
        }

        if (Logger.enabled)
            Logger.log("#### TranslatorFragment: setupSourceEditText: actionId = " + actionId);
        if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) ||
                (actionId == EditorInfo.IME_ACTION_NONE)) {
            // The fragment must be attached here, since getActivity() is used without a null
            // check. The focused view comes from AppContext's current activity instead.
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            final View view = AppContext.getCurrentActivity().getCurrentFocus();
            // With no focused view there is no window token to hide the keyboard from, so the
            // event is left unhandled and no translation runs.
            if (view == null)
                return false;
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            AnalyticsManager.logEvent("translate-keyboard-go");
            fragment.performTranslation();
            // Returning true marks the action as consumed.
            return true;
        }

        return false;
    }
}
