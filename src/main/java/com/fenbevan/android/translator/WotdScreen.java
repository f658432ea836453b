/*
 * Runnable that submits the owning wallpaper engine's drawTask to the shared Utilities scheduler
 * rather than drawing on the caller's thread.
 */
package com.fenbevan.android.translator;

import com.fenbevan.utils.Utilities;

class WotdScreen implements Runnable {
    final WallpaperService.WallpaperEngine owner;

    WotdScreen(WallpaperService.WallpaperEngine engine) {
        owner = engine;
    }

    @Override
    public void run() {
        Utilities.scheduler.submit(owner.drawTask);
    }
}
