// Stand-in for the app updater library (not rebuilt): there is no store to ask, so it reports
// that no update was found.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.widget.Toast;

import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {
    private final Context context;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public void start() {
        // Never asks the store; the real start() fetches the latest version.
        Toast.makeText(context, "No update found (" + updateFrom + ")", Toast.LENGTH_SHORT).show();
    }
}
