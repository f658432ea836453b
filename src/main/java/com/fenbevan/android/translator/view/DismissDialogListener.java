/*
 * When the dialog is dismissed, calls dismiss on it again, but only while the fragment still has
 * an activity that is not finishing; a null dialog is skipped.
 */
package com.fenbevan.android.translator.view;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnDismissListener {
    final TranslatorFragment fragment;

    DismissDialogListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        if (dialog != null)
            dialog.dismiss();
    }
}
