/*
 * Carries no state. Callers set the shared static field, as FlashcardHost.buildUI does on each
 * build.
 */
package com.fenbevan.android.flashcards.scheduler;

/**
 * The learning scheduler the deck screens share.
 */
public class DefaultScheduler {
    public static DefaultScheduler scheduler;

    public DefaultScheduler() {
    }
}
