package com.fenbevan.ocr;

import com.fenbevan.android.translator.enes.a.R;

/**
 * Resources of the capture screens.
 */
public abstract class CaptureConstants {
	/** Colour resource of a successful translation. */
	public static final int translationTextColor = R.color.ocr_translation_text;
}
