// Stands in for RoboGuice's logging helper roboguice.util.Ln (called members only); it writes to
// android.util.Log.
package roboguice.util;

import android.util.Log;

public final class Ln {
    private Ln() {
    }

    public static int v(Object message) {
        return Log.v("Ln", String.valueOf(message));
    }
}
