// Stand-in for the ToastCompat library: the framework's Toast does the work.
package me.drakeet.support.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastCompat {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        // A plain framework Toast is returned, without the library's guard against the
        // window-token crash on Android 7.1.
        return Toast.makeText(context, text, duration);
    }
}
