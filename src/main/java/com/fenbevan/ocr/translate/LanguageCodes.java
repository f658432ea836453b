/*
 * Converts locale language codes to three-letter Tesseract codes, and Tesseract codes to display
 * names, with special cases for both Chinese scripts.
 */
package com.fenbevan.ocr.translate;

import com.fenbevan.ocr.CaptureActivity;

import java.util.Locale;

public abstract class LanguageCodes {

	static {
		boolean flag = CaptureActivity.staticFlag;
	}

	public static String toDisplayName(final String languageCode) {
		if ("chi_tra".equals(languageCode)) {
			return "Chinese Traditional";
		}

		if ("chi_sim".equals(languageCode)) {
			return "Chinese Simple";
		}

		// Any other code is named in the default locale, so "fr" gives "French" under an English
		// locale.
		return new Locale(languageCode).getDisplayLanguage();
	}

	public static String toTesseractCode(String code) {
		if ("zh-TW".equals(code)) {
			return "chi_tra";
		}
		if ("zh-CN".equals(code)) {
			return "chi_sim";
		}
		// A bare "zh" is treated as Simplified Chinese
		if ("zh".equals(code)) {
			return "chi_sim";
		}
		// For example, "de" gives "deu"; a code with no three-letter form makes getISO3Language
		// throw MissingResourceException.
		return new Locale(code).getISO3Language();
	}

}
