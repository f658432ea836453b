/*
 * Holds the watch app's analytics key in a mutable static field. The private constructor prevents
 * instances.
 */
package com.fenbevan.android.workers;

/**
 * Keys of outside services. Empty placeholders: no real keys are kept in the source.
 */
public final class Secrets {
    /** The analytics (Flurry) key of the watch app. */
    public static String FLURRY_ID = "";

    private Secrets() {
    }
}
