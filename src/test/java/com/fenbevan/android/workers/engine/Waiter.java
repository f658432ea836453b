/*
 * Records the callbacks of a translation as strings in order so a test can compare the whole list;
 * the methods that touch the list are synchronized so a callback on another thread and the test's
 * reads see the same list.
 */
package com.fenbevan.android.workers.engine;


import com.fenbevan.android.translator.LooperWait;
import com.fenbevan.android.workers.Entry;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A TranslationCallback that records what it gets; await runs the main looper until it has. */
public final class Waiter implements TranslationCallback {
    public final List<String> events = new ArrayList<>();

    @Override
    public synchronized void onComplete() {
        events.add("complete");
    }

    @Override
    public synchronized void onError(int errCode, String errText) {
        events.add("error " + errCode + " " + errText);
    }

    public synchronized int count() {
        return events.size();
    }

    /** Waits until the first result, then a little longer so a second one would show. */
    public List<String> await() throws InterruptedException {
        LooperWait.waitFor(() -> count() > 0);
        // Ten rounds of running the looper with 20 ms sleeps, about 200 ms, so a duplicate
        // callback would be recorded before the caller checks the list.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Returns the live list, not a copy.
        return events;
    }

    public static Entry entry(String from, String to, String text) {
        Entry e = new Entry();
        e.setLangFrom(from);
        e.setLangTo(to);
        e.setFromText(text);
        return e;
    }
}
