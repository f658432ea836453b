package com.fenbevan.ocr.translate;

/**
 * Translates text from a source language to a target language.
 */
public interface Translator {
	/**
	 * Translates a single string from the given source language code to the
	 * provided target language code.
	 *
	 * @param text        The original text that should be translated.
	 * @param sourceLang  The code of the source language.
	 * @param targetLang  The code of the target language.
	 * @return The translated text.
	 */
	String translate(String text, String sourceLang, String targetLang);
}
