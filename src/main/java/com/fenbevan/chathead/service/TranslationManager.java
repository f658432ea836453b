/*
 * Translates clipboard text for the floating view and shows the result in a TextView.
 * translateClipboard stores the view, reads the first clip item, loads the language settings into
 * the shared entry and starts the translation with a TranslationResultCallback. When the
 * translation completes, onTranslationSuccess runs the post-translation tasks and posts a
 * TranslationUiUpdater, which reads entry and resultView. Both fields are static, so
 * translateClipboard must run before any callback. A second call replaces the view and text that
 * the pending result will use.
 */
package com.fenbevan.chathead.service;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.engine.TranslationCallback;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.ToastHelper;
import com.fenbevan.utils.Utilities;

public abstract class TranslationManager {

	static Entry entry = new Entry();
	private static TranslationCallback callback = new TranslationResultCallback();

	static TextView resultView = null;
	
	/**
	 * Returns false after a toast when there is no clip or its first item's text is blank. A true
	 * result means only that the translation was started.
	 */
	static boolean translateClipboard(Context context, TextView textView) {
		resultView = textView;
		
		final ClipboardManager clipboardmanager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		final ClipData data = clipboardmanager.getPrimaryClip();
		
		if (data == null) {
			ToastHelper.showLongToast("Copy some text to translate");	  				
			return false;
		}
		
		final CharSequence translatableText = data.getItemAt(0).getText();

		if (Utilities.isBlank(translatableText)) {
			ToastHelper.showLongToast("Copy some text to translate");	  				
			return false;
		}
		
		entry.readSelectedLanguagesFromPrefs("");	// get source and target language settings
		
		// Appending an empty string turns the CharSequence into a String.
		entry.setFromText(translatableText + "");
		entry.performTranslation("chat_head", callback);

		return true;
	}


	static void onTranslationSuccess() {
		if (Logger.enabled)
			Logger.log("##### TranslationManager: TranslationCallback: translationSuccessful: success = " + entry.success
							+ ", engine = " + entry.engine + ", entry = " + entry);

		entry.performPostTranslationTasks("chathead");
		
		// Posted through the app's main handler: while the overlay is in use no activity is current.
		Utilities.mainHandler.post(new TranslationUiUpdater());
	}


}
