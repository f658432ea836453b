// Stand-in for androidx.core's ContextCompat (an AAR): only startForegroundService, which calls the
// framework's Context.startForegroundService from API 26 and Context.startService before it.
package androidx.core.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ContextCompat {
    public static ComponentName startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            return context.startForegroundService(intent);
        }
        return context.startService(intent);
    }
}
