/*
 * Routes engine results for OCR translations into OcrController.onOcrTranslationDone; the error
 * code and text are dropped and only the failure itself is passed on.
 */
package com.fenbevan.android.translator.view;

import com.fenbevan.android.workers.engine.TranslationCallback;

final class OcrTranslationCallback implements TranslationCallback {

@Override
public void onComplete() {
  OcrController.onOcrTranslationDone(true);
}

@Override
public void onError(int errorCode, String errorText) {
  OcrController.onOcrTranslationDone(false);
}
}
