/*
 * Watches edits to the source field and marks when an automatic translation is due. onTextChanged
 * stamps lastTextChangedTime when the text length changes. An AutoTranslateRunnable, scheduled
 * every 1500 ms on Utilities.scheduler, reads that stamp and translates after a pause. The stamp
 * is shared between the UI thread and the scheduler's thread, with -1 meaning nothing is pending.
 * cancelTask must be called to stop the repeating task.
 */
package com.fenbevan.android.translator.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenbevan.utils.Utilities;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class SourceTextWatcher implements TextWatcher {
    final TranslatorFragment fragment;

    private Runnable scheduledTask;
    private ScheduledFuture<?> scheduledFuture;
    /**
     * Holds the time in milliseconds of the last edit that changed the length, or -1 when no
     * translation is pending; both this class and AutoTranslateRunnable write it.
     */
    long lastTextChangedTime;

    private int lastLength;

    SourceTextWatcher(TranslatorFragment fragment) {
        this.fragment = fragment;
        lastLength = 0;
        lastTextChangedTime = -1;
        scheduledTask = getScheduledTask();
        // Scheduling starts in the constructor, so each new watcher adds its own repeating 1500 ms
        // task, which runs until cancelTask.
        scheduleTask();
    }

    /**
     * Creates the runnable lazily and then reuses it, so every call returns the same instance for
     * this watcher.
     */
    private Runnable getScheduledTask() {
        if (scheduledTask == null)
            scheduledTask = new AutoTranslateRunnable(this);
        return scheduledTask;
    }

    private void scheduleTask() {
        scheduledFuture = Utilities.scheduler.scheduleAtFixedRate(getScheduledTask(),
                1500L, 1500L, TimeUnit.MILLISECONDS);
    }

    /** Stops the repeating task when the fragment is destroyed. */
    void cancelTask() {
        // cancel(false) lets a run already in progress finish and stops all later runs.
        scheduledFuture.cancel(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        // An edit made while translating, while auto mode is suppressed or from clickable words
        // cancels any pending translation. The clickable-words flag is consumed here, so only one
        // edit is skipped for it.
        if (fragment.translating || fragment.suppressAuto || fragment.fromClickableWords) {
            lastTextChangedTime = -1;
            fragment.fromClickableWords = false;
            return;
        }

        int newLen = s.length();

        if (newLen == 0) {
            // empty input text. Clear output
            fragment.romanizationFromText.setText("");
            fragment.translationText.setText("");
            fragment.romanizationToText.setText("");
        }

        // Only a change in length counts. Changing "cat" to "car" keeps length 3, so the stamp
        // becomes -1 and no automatic translation follows.
        if (newLen > 0 && newLen != lastLength) {
            // we need to translate after a specific time
            lastTextChangedTime = System.currentTimeMillis();
        } else {
            lastTextChangedTime = -1;
        }

        lastLength = newLen;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
