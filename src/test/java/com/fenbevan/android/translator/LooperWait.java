/*
 * Polls a condition while letting the main looper run queued work.
 */
package com.fenbevan.android.translator;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while background work goes on, until the condition holds (asserted; 15 s at most). */
public final class LooperWait {
    private LooperWait() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 600 rounds of 25 ms each give at most about 15 s of sleeping; the loop ends early once
        // the condition holds.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // A last idle runs anything posted during the final round before the condition is checked
        // once more.
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }
}
