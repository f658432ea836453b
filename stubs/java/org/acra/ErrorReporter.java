// Stands in for ACRA's error reporter (org.acra, a crash-reporting SDK): reports go to the log.
package org.acra;

import android.util.Log;

public class ErrorReporter {
    public void handleSilentException(Throwable e) {
        Log.w("ACRA", "silent exception", e);
    }
}
