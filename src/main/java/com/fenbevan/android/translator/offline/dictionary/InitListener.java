package com.fenbevan.android.translator.offline.dictionary;

/**
 * Told when the index machinery is ready.
 */
public interface InitListener {
}
