package com.fenbevan.android.wotd;

import com.fenbevan.android.translator.Main;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One "item" holds a word and a sentence, each with "text" and "english" children. The open parent
 * decides which field gets the value.
 */
public class WotdXMLHandlerKo extends DefaultHandler {

	private static Word word = null;  //object of the wotd
	boolean currentElement = false;
	boolean currentWord = false;
	boolean currentSentence = false;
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
		WotdXMLHandlerKo.word = word;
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

		if (localName.equals("item")) {
			word = new Word();
			// Attributes.getValue returns null when "date" is absent.
			String attr = attributes.getValue("date");
			word.date = attr;
		} else if (localName.equals("word")) {
			currentWord = true;
		} else if (localName.equals("sentence")) {
			currentSentence = true;
		}
	}

	/**
	 * Called when tag closing
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		currentElement = false;

		Main.log("#### endElement: localName = " + localName + ", aName = " + qName +
				",  currentValue = " + currentValue + ", currentWord = " + currentWord
				+ ", currentSentence = " + currentSentence);

		if (localName.equalsIgnoreCase("word")) {
			currentWord = false;
		}
		// This test is not chained to the "word" test. Closing "word" still changes only the flag,
		// since no later branch matches it.
		if (localName.equalsIgnoreCase("sentence")) {
			currentSentence = false;
		} else if (localName.equalsIgnoreCase("class")) {
			word.wordType = currentValue;
		} else if (localName.equalsIgnoreCase("text")) {
			// If both flags are set, the word fields win.
			if (currentWord){
				word.word = currentValue;
			}else if (currentSentence) {
				word.fnphrase = currentValue;
			}
		} else if (localName.equalsIgnoreCase("english")) {
			if (currentWord) {
				word.translation = currentValue;
			} else if (currentSentence) {
				word.enphrase = currentValue;
			}
		}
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
