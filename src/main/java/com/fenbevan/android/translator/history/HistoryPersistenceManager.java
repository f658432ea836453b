/*
 * Reads and writes an entry list as one JSON string stored in a serialized-object file named after
 * the store. Loading tries Gson first. If the first entry comes back without languages, the same
 * text is reparsed with org.json, reading each object with the current key set and falling back to
 * the legacy set. Failures are logged and turned into a null result rather than an exception, so
 * callers treat a missing, blank, empty or unreadable file alike.
 */
package com.fenbevan.android.translator.history;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenbevan.android.workers.Entry;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class HistoryPersistenceManager
{
	private static File fileFor(String prefsName)
	{
		// E.g. "translator_history" maps to translator_history.data in the app's root directory.
		return new File(Utilities.getRootDir(null), prefsName+".data");
	}
	
	private static List<Entry> parseGson(String json)
	{
		try
		{
			Type type = new EntryListTypeToken().getType();
			Gson gson = new GsonBuilder().create();
			// Gson fills Entry fields from the JSON through the type token; any exception yields
			// null.
			return gson.fromJson(json, type);
		}
		catch(Exception e)
		{
			if(Logger.enabled)
				Logger.log("HistoryPersistenceManager: loadHistory: json = " + json);
			if(Logger.enabled)
				Logger.logException(e);
			
			return null;
		}
	}
	
	private static List<Entry> parseJson(String json)
	{
		try
		{
			List<Entry> returnList = new ArrayList<>();
			JSONArray jArray = new JSONArray(json);
			for(int i=0; i < jArray.length(); i++)
			{
				JSONObject jObject = jArray.getJSONObject(i);
				Entry e = entryFromJson(jObject);
				// A blank language or one longer than two characters, such as "eng", marks the
				// object as legacy, and it is reread with the legacy keys.
				if(Utilities.isBlank(e.getLangFrom()) || Utilities.isBlank(e.getLangTo()) 
				|| e.getLangFrom().length() > 2 || e.getLangTo().length() > 2)
				{
					e = entryFromLegacyJson(jObject);
				}
				
				returnList.add(e);
			}
			
			Logger.log("HistoryPersistenceManager: getHistoryListFromJson: returnList = " + returnList);
			return returnList;
		}
		catch(JSONException e)
		{
			if(Logger.enabled)
				Logger.log("### HistoryPersistenceManager: getHistoryListFromJson: json = " + json);
			if(Logger.enabled)
				Logger.logException(e);

			return null;
		}
	}
	
	static List<Entry> loadHistory(String prefsName)
	{
		File file = fileFor(prefsName);
		if(!file.exists())
			return null;
		
		String json = readHistoryFile(file);
		if(json == null || Utilities.isBlank(json))
			return null;
		
		List<Entry> entries = parseGson(json);
		// An empty list is reported as null, just like a missing file.
		if(entries == null || entries.size() == 0)
			return null;
		
		// Check to see if the entries are corrupted
		Entry test = entries.get(0);
		// Only the first entry is checked; if it has both languages, the Gson result is returned
		// as is.
		if(Utilities.isBlank(test.getLangFrom()) || Utilities.isBlank(test.getLangTo()))
			return parseJson(json);
		
		return entries;
	}
	
	private static Entry entryFromLegacyJson(JSONObject jObject)
	{
		// Shortcut Keys
		String langFromKey = "q";
		String langToKey = "r";
		String textFromKey = "m";
		String textToKey = "l";
		String romanizedFromKey = "a";
		String romanizedToKey = "b";
		
		// optString gives an empty string for an absent key, so the entry's fields are set to
		// strings rather than null.
		String langFrom = jObject.optString(langFromKey);
		String langTo = jObject.optString(langToKey);
		String textFrom = jObject.optString(textFromKey);
		String textTo = jObject.optString(textToKey);
		String romanizedFrom = jObject.optString(romanizedFromKey);
		String romanizedTo = jObject.optString(romanizedToKey);
		
		Entry entry = new Entry();
		entry.setFromText(textFrom);
		entry.setTranslatedText(textTo);
		entry.setLangFrom(langFrom);
		entry.setLangTo(langTo);
		entry.RomanizedFromText = romanizedFrom;
		entry.RomanizedToText = romanizedTo;
		return entry;
	}
	
	private static Entry entryFromJson(JSONObject jObject)
	{
		// The current layout shares the source-text and romanized keys with the legacy one but
		// stores the languages and translated text under other keys.
		String langFromKey = "o";
		String langToKey = "p";
		String textFromKey = "m";
		String textToKey = "n";
		String romanizedFromKey = "a";
		String romanizedToKey = "b";
		
		String langFrom = jObject.optString(langFromKey);
		String langTo = jObject.optString(langToKey);
		String textFrom = jObject.optString(textFromKey);
		String textTo = jObject.optString(textToKey);
		String romanizedFrom = jObject.optString(romanizedFromKey);
		String romanizedTo = jObject.optString(romanizedToKey);
		
		Entry entry = new Entry();
		entry.setFromText(textFrom);
		entry.setTranslatedText(textTo);
		entry.setLangFrom(langFrom);
		entry.setLangTo(langTo);
		entry.RomanizedFromText = romanizedFrom;
		entry.RomanizedToText = romanizedTo;
		return entry;
	}
	
	private static String readHistoryFile(File file)
	{
		FileInputStream in = null;
		ObjectInputStream fis = null;
		try
		{
			in = new FileInputStream(file);
			// Class resolution is refused for every class and proxy, so only objects that need no
			// class lookup, such as the plain string writeHistoryFile stores, can be read;
			// anything else throws and yields null.
			fis = new ObjectInputStream(in)
			{
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					throw new InvalidClassException(desc.getName(), "Unexpected class in history file");
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
				{
					throw new InvalidClassException("Unexpected proxy class in history file");
				}
			};
			return (String)fis.readObject();
		}
		catch(Exception ex)
		{
			if (Logger.enabled) Logger.log("### HistoryPersistenceManager: readFromFile: sdCardFileName = " + file);
			if (Logger.enabled) Logger.logException(ex);
        	return null;
		}
		finally
		{
			// The file is closed even when the object stream could not read its header.
			if(in != null)
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					if (Logger.enabled) Logger.logException(e);
				}
		}
	}
	
	static void saveHistory(List<Entry> entries, String prefsName)
	{
		File file = fileFor(prefsName);
		Gson gson = new GsonBuilder().create();
		// The list becomes one JSON string, written as a single serialized String object, the form
		// readHistoryFile expects.
		String bytes = gson.toJson(entries);
		writeHistoryFile(bytes, file);
	}
	
    private static void writeHistoryFile(String json, File file)
    {
        ObjectOutputStream out = null;
        try
        {
        	// Opening the file stream replaces any existing content of the file.
        	out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(json);
        }
        catch (Exception ex)
        {
        	if (Logger.enabled) Logger.log("### HistoryPersistenceManager: saveToFile: sdCardFileName = " + file + ", json = " + json);
        	if (Logger.enabled) Logger.logException(ex);
        }
        finally
        {
			try
			{
				if(out != null)
				{
					// Closing the object stream also closes the file stream beneath it.
					out.flush();
					out.close();
				}
			}
			catch (IOException e)
			{
				if (Logger.enabled) Logger.logException(e);
			}
        }
    }
}
