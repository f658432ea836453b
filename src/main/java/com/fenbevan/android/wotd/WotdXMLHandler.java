package com.fenbevan.android.wotd;

import com.fenbevan.android.translator.Main;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Word is created only at a "words" start, so the field tags must come after it.
 */
public class WotdXMLHandler extends DefaultHandler {

	/**
	 * Static, so all handler instances share one result, and each parse replaces it.
	 */
	private static Word word = null;  //object of the wotd
	Boolean currentElement = false;
	String currentValue = null;

	/**
	 * Returns the instance of the word object
	 */
	public static Word getWord() {
		return word;
	}

	/**
	 * Sets the instance of the word object
	 */
	public static void setWord(Word word) {
		WotdXMLHandler.word = word;
	}

	/**
	 * Called when tag starts
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
							 Attributes attributes) throws SAXException {

		currentElement = true;
		currentValue = "";
		Main.log("#### startElement: uri = " + uri + ", localName = " + localName +
				", aName = " + qName + ", attributes = " + attributes);

		// This match is case-sensitive, while endElement ignores case.
		if (localName.equals("words"))
			word = new Word();
	}

	/**
	 * Called when tag closing
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		currentElement = false;

		Main.log("#### endElement: currentValue = " + currentValue +
				", localName = " + localName + ", aName = " + qName);

		/** set value */
		if (localName.equalsIgnoreCase("date"))
			word.date = currentValue;
		else if (localName.equalsIgnoreCase("wordtype"))
			word.wordType = currentValue;
		else if (localName.equalsIgnoreCase("word"))
			word.word = currentValue;
		else if (localName.equalsIgnoreCase("translation"))
			word.translation = currentValue;
		else if (localName.equalsIgnoreCase("fnphrase"))
			word.fnphrase = currentValue;
		else if (localName.equalsIgnoreCase("enphrase"))
			word.enphrase = currentValue;
	}

	/**
	 * Called to get tag characters
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if (currentElement) {
			// SAX may split one text across several calls, so the chunks are joined until the end
			// tag. An empty element gives an empty value.
			currentValue += new String(ch, start, length);
		}

	}
}
