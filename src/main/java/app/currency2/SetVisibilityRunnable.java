/*
 * Shows or hides one button on the UI thread for setButtonVisibility; hiding uses GONE, so the
 * button also gives up its layout space.
 */
package app.currency2;

import android.view.View;
import android.widget.Button;

class SetVisibilityRunnable implements Runnable {
    final Button button;
    final boolean show;

    SetVisibilityRunnable(CurrencyFragment fragment, Button button, boolean show) {

        this.button = button;
        this.show = show;

    }

    @Override
    public void run() {
        button.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
