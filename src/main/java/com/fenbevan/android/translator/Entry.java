/*
 * Holds one translation: source text, result, romanized form, and short and long language names.
 */
package com.fenbevan.android.translator;

class Entry {
	String ToTranslate;
	String TranslatedText;
	String RomanizedText;
	String LangFrom;
	String LangTo;
	String LangFromLong;
	String LangToLong;
	

	@Override
	public String toString() {
		return "Entry:" + "ToTranslate=" + ToTranslate;
	}
	

}
