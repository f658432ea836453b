// Stand-in for the Kiip rewards SDK (here under me.lorlato.sdk): a reward offered for a moment.
// Showing it redeems it at once (the content listener hears of one unit) and then tells the show
// listener; nothing is drawn.
package me.lorlato.sdk;

import android.content.DialogInterface;

public class Poptart {
    private final Kiip kiip;
    private final String momentId;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean shown;

    Poptart(Kiip kiip, String momentId) {
        this.kiip = kiip;
        this.momentId = momentId;
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        showListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    void show() {
        if (shown) return;
        shown = true;
        kiip.redeem(momentId);
        if (showListener != null) showListener.onShow(null);
    }
}
