package com.fenbevan.android.workers.engine;

/**
 * Used to notify interested instances about completion or failure
 * of a translation task.
 */
public interface TranslationCallback {
    /**
     * Called once the translation has finished successfully.
     */
    void onComplete();
    /**
     * errText may be null. The offline engine passes null along with code 4.
     */
    void onError(int errCode, String errText);
}
