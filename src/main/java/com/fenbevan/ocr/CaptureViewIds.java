/*
 * Keeps the translation and progress view ids in one place, so CaptureActivity and TranslationTask
 * find the same views.
 */
package com.fenbevan.ocr;

import com.fenbevan.android.translator.enes.a.R;

/**
 * Views of the capture screens that TranslationTask writes its result into.
 */
public abstract class CaptureViewIds {
	public static final int translationView = R.id.ocr_translation;
	public static final int progressView = R.id.ocr_progress;
}
