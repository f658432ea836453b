// Stand-in for the Kiip SDK's internal dialog base (here under me.lorlato.internal.dialog): a
// plain Dialog.
package me.lorlato.internal.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }
}
