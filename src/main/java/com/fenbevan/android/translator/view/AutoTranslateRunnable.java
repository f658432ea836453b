/*
 * Runs on a repeating schedule and starts the automatic translation once typing has paused for at
 * least 1500 ms. It reads and resets the watcher's lastTextChangedTime, where -1 means nothing is
 * pending. It checks the fragment's flags, so text loaded from history or a translation already
 * running does not start one.
 */
package com.fenbevan.android.translator.view;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;

class AutoTranslateRunnable implements Runnable {
    final SourceTextWatcher watcher;

    AutoTranslateRunnable(SourceTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        if (watcher.lastTextChangedTime < 0)
            return;
        // For example, an edit at time 10000 is skipped at a tick at 11000 (1000 ms elapsed) and
        // translated at a tick at 11500 or later.
        if (System.currentTimeMillis() - watcher.lastTextChangedTime < 1500L)
            return;
        if (Logger.enabled)
            Logger.log("##### TranslatorFragment: SourceTextWatcher: handleTextChange: " +
                    (watcher.fragment.fromHistory ? "from history." : "performing translation") +
                    ", lastTimeTextChanged = " + watcher.lastTextChangedTime +
                    ", fromClickableWords = " + watcher.fragment.fromClickableWords);
        if (watcher.fragment.fromHistory) {
            watcher.fragment.fromHistory = false;
            // Clearing both flags means history-loaded text is skipped once rather than
            // retranslated on the next tick.
            watcher.lastTextChangedTime = -1;
            return;
        }
        if (watcher.fragment.translating || watcher.fragment.suppressAuto)
            return;
        AnalyticsManager.logEvent("translate-auto");
        watcher.fragment.performTranslation();
        // The reset after translating makes later ticks wait for a new edit.
        watcher.lastTextChangedTime = -1;
    }
}
