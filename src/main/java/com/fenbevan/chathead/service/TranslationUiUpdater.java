/*
 * Runs on the main thread to show the source text and the translation, separated by a blank line,
 * in resultView on a fixed background color.
 */
package com.fenbevan.chathead.service;

import android.graphics.Color;

final class TranslationUiUpdater implements Runnable {
	@Override
	public void run() {
		TranslationManager.resultView.setBackgroundColor(Color.parseColor("#0288D1"));
		TranslationManager.resultView.setText(" " + TranslationManager.entry.getFromText() + "\n\n " + TranslationManager.entry.getTranslatedText());
	}
}
