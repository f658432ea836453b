/*
 * Passes engine results to TranslationManager: success goes to onTranslationSuccess, while failure
 * is logged and leaves resultView unchanged.
 */
package com.fenbevan.chathead.service;

import com.fenbevan.android.workers.engine.TranslationCallback;
import com.fenbevan.utils.Logger;

final class TranslationResultCallback implements TranslationCallback {

	@Override
	public void onComplete() {			
		TranslationManager.onTranslationSuccess();
	}

	@Override
	public void onError(int translationEngineStage, String errorMessage) {
		if (Logger.enabled) 
			Logger.log("##### TranslationManager: TranslationCallback: translationFailed: errorCode: " + translationEngineStage + ", Entry.success = " + TranslationManager.entry.success );
								
		// An error that arrives while entry already reports success returns early, so none of the
		// code below runs.
		if (TranslationManager.entry.success) {
			return;
		}
		
		// Error codes 3 and 2 skip the post-translation tasks
		if ( translationEngineStage != 3 && translationEngineStage != 2 ) {
			TranslationManager.entry.performPostTranslationTasks( "chathead" );
		}
	}
}
