/*
 * Keeps two newest-first lists of translation entries, history and favorites, each a lazily
 * created static instance that loads itself once. New entries are screened for failure, repetition
 * and partial typing, then added on the scheduler thread; removals save asynchronously. Storage is
 * a JSON file when external storage permission is granted and indexed shared-preference keys
 * otherwise. When permission exists, loading moves entries kept in preferences into the file. List
 * changes after loading hold the instance lock, as does copyEntries, while getEntry and size read
 * the list without it.
 */
package com.fenbevan.android.translator.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.PermissionUtils;
import com.fenbevan.utils.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryManager
{
	/**
	 * Set only by initHistory and initFavorites; null until one of them runs.
	 */
	public static HistoryManager historyInstance;           // Singleton instance
	public static HistoryManager favoritesInstance;         // Singleton instance
	
	/**
	 * Chooses both the preference file and the file name used by HistoryPersistenceManager.
	 */
	private String prefsName = null;
	
    /**
     * Index 0 is the latest entry; AddEntryTask inserts there and drops entries from the end.
     */
    final List<Entry> entries = new ArrayList<>();
	
	private HistoryManager()
	{
	}
	
	private SharedPreferences getPrefs()
	{
		// Only favorites get a named preference file; every other name, history included, uses the
		// file obtained with a null name.
		if ("translator_favorites".equals(this.prefsName))
			return AppContext.getAppContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		else
			return AppContext.getAppContext().getSharedPreferences((String) null, Context.MODE_PRIVATE);
	}
	
	private boolean hasTextChanged(Entry e)
    {
        // Source text shorter than two characters, such as "a", is not recorded.
        if (e.getFromText().length() < 2)
            return false;

        // An entry whose translation equals its source after trimming is skipped as well.
        if (e.getFromText().trim().equals(e.getTranslatedText().trim()))
            return false;
        
        if (this.entries.size() < 1)
        	return true;
        
        Entry last = this.entries.get(0);
        boolean isSameTextFrom = e.getFromText().trim().equals(last.getFromText().trim());
        boolean isSameTextTo = e.getTranslatedText().trim().equals(last.getTranslatedText().trim());
        // The comparison is against the newest entry only, so text repeated after some other entry
        // is still recorded.
        boolean isSameEngine = e.engine.equals(last.engine);
        boolean isSame = isSameTextFrom && isSameTextTo && isSameEngine;
        
        if (Logger.enabled) 
            Logger.log("### HistoryManager: hasTextChanged: isSame = " + isSame 
            		+ ", isSameTextFrom = " + isSameTextFrom
            		+ ", isSameTextTo = " + isSameTextTo);
        
        return !isSame;
    }

    final void incrementUsageCount()
    {
        int count = AppPreferences.getInt("usageCount", 0);
        AppPreferences.putInt("usageCount", count+1);
    }
    
    /**
     * True when the new entry extends the latest one with the same language pair, e.g. latest
     * "hel" and new "hello", so typing in steps keeps one entry instead of many.
     */
    private boolean isPrefixOfLatest(Entry e)
    {
    	if (this.entries.size() < 1)
        	return false;
    	
    	Entry last = this.entries.get(0);
    	if (!e.getFromText().startsWith(last.getFromText()))
    		return false;
    	
    	boolean isSameLangFrom = e.getLangFrom().equals(last.getLangFrom());
    	boolean isSameLangTo = e.getLangTo().equals(last.getLangTo());
    	if (!isSameLangFrom || !isSameLangTo)
    		return false;

    	return true;
    }
    
    public static void initFavorites()
    {
    	// Repeated calls keep the first instance and its loaded list.
    	if(favoritesInstance != null)
    		return;
    	
    	favoritesInstance = new HistoryManager();
    	favoritesInstance.prefsName = "translator_favorites";
    	favoritesInstance.loadFromPrefs();
    }
    
    public static void initHistory()
    {
    	if(historyInstance != null)
    		return;
    	
    	historyInstance = new HistoryManager();
    	historyInstance.prefsName = "translator_history";
    	historyInstance.loadFromPrefs();
    }
    
    private void loadFromPrefs()
    {
    	SharedPreferences prefs = getPrefs();
        int size = prefs.getInt("size", 0);
        
        this.entries.clear();
        // Keys carry the position as a suffix, so entry 2's source text is read from
        // HISTORY_VALUES_TEXT2.
        for(int i=0; i < size; i++)
    	{
        	Entry e = new Entry();
        	e.setFromText(prefs.getString("HISTORY_VALUES_TEXT"+i, null));
        	e.setTranslatedText(prefs.getString("HISTORY_VALUES_TRANSLATED"+i, null));
        	e.RomanizedFromText = prefs.getString("HISTORY_VALUES_ROMANIZED_FROM"+i, null);
        	e.RomanizedToText = prefs.getString("HISTORY_VALUES_ROMANIZED"+i, null);
        	e.setLangFrom(prefs.getString("HISTORY_VALUES_LANGFROM"+i, null));
        	e.setLangTo(prefs.getString("HISTORY_VALUES_LANGTO"+i, null));
        	
    		this.entries.add(e);
    	}
        
        // Needs external storage
        if(PermissionUtils.hasStoragePermission(AppContext.getAppContext()))
        {
	        // Load from Gson
	        List<Entry> jsonEntries = HistoryPersistenceManager.loadHistory(this.prefsName);
	        // File entries go after those read from preferences, which keeps the preference
	        // entries first.
	        if(jsonEntries != null)
	        	this.entries.addAll(jsonEntries);
	        
	        // Because apply updates the in-memory value at once, the zeroed count stops
	        // saveToPrefs from reading the file a second time and duplicating its entries.
	        if(size > 0)
	        {
	    	    SharedPreferences.Editor edit = prefs.edit();
	    	    edit.putInt("size", 0);
	    	    edit.apply();
	    	    
	    	    // This will call HistoryPersistenceManager with the size count set to zero
	    	    // And a populated entries[]
	    	    saveToPrefs();
	        }
        }
	}
    
    private void saveAsync()
    {
        Utilities.scheduler.submit(new SaveHistoryTask(this));
    }

    final synchronized void saveToPrefs()
    {
    	// Needs external storage, save using Gson
        if(PermissionUtils.hasStoragePermission(AppContext.getAppContext()))
        {
        	SharedPreferences prefs = getPrefs();
            int oldSize = prefs.getInt("size", 0);
            // A positive count means preference entries remain; the file's entries are appended
            // after the in-memory list before the whole list overwrites the file.
            if(oldSize > 0)
            {
	            List<Entry> tempList = HistoryPersistenceManager.loadHistory(this.prefsName == null ? "translator_history" : this.prefsName);
	            if(tempList != null)
	            	this.entries.addAll(this.entries.size(), tempList);
	            
	    	    SharedPreferences.Editor edit = prefs.edit();
	    	    edit.putInt("size", 0);
	    	    edit.apply();
            }
            
            HistoryPersistenceManager.saveHistory(this.entries, this.prefsName);
        }
        else
        {
	        // Without permission each entry is written under indexed keys, and the count records
	        // how many to read back.
	        SharedPreferences.Editor edit = getPrefs().edit();        
	        int size = this.entries.size();
	        edit.putInt("size", size);
	        for(int i = 0; i < size; i++)
	        {
	        	Entry e = this.entries.get(i);
	        	edit.putString("HISTORY_VALUES_TEXT"+i, e.getFromText());
	        	edit.putString("HISTORY_VALUES_TRANSLATED"+i, e.getTranslatedText());
	        	edit.putString("HISTORY_VALUES_ROMANIZED_FROM"+i, e.RomanizedFromText);
	        	edit.putString("HISTORY_VALUES_ROMANIZED"+i, e.RomanizedToText);
	        	edit.putString("HISTORY_VALUES_LANGFROM"+i, e.getLangFrom());
	        	edit.putString("HISTORY_VALUES_LANGTO"+i, e.getLangTo());
	        	edit.putString("HISTORY_VALUES_LANGFROMLONG"+i, e.getLangFromLong());
	        	edit.putString("HISTORY_VALUES_LANGTOLONG"+i, e.getLangToLong());
	        }
	        
	        edit.apply();
        }
    }
    
    public synchronized void addEntry(Entry e)
    {
		// Failed translations are dropped here.
		if(!e.success)
			return;
			
		if (Logger.enabled)
			Logger.log("### HistoryManager: addNewEntry: entry = " + e);
		
		if (isPrefixOfLatest(e))
		{
			// If one text is a prefix of the other, just replace it...
			this.entries.set(0, e);
			// The list was already changed under this lock, so only the save is left for another
			// thread.
			saveAsync();
			return;
		}
		
		if(!hasTextChanged(e))
			return;
			
		// The add runs on the scheduler thread after a 1 ms delay and needs this manager's lock,
		// which addEntry holds until it returns.
		Utilities.scheduler.schedule(new AddEntryTask(this, e), 1, TimeUnit.MILLISECONDS);
    }
    
    String describeEntries()
    {
        StringBuilder buff = new StringBuilder();
        // Iterates a snapshot, so the loop is unaffected by changes made while it runs.
        for(Entry e : copyEntries())
        {
        	if(e != null)
        		buff.append(e);
        	else
        		buff.append("[null],");
        }
        
        return buff.toString();
    }
    
    Entry getEntry(int i)
    {
    	return this.entries.get(i);
    }
    
    List<Entry> copyEntries()
    {
    	// The manager's lock, which every change of the list holds.
    	synchronized(this)
    	{
    		return new ArrayList<>(this.entries);
    	}
    }
    
    public int size()
    { 
    	return this.entries.size();
    }
    
    public synchronized void removeEntry(int index)
    {
    	// Indices at or past the end are ignored.
    	if(index >= this.entries.size())
    		return;
    	
    	this.entries.remove(index);
    	saveAsync();
    }
    
    public synchronized void replaceLatest(Entry e)
    {
    	if(this.entries.size() < 1)
    		return;
    	
    	// This change is not saved, unlike the prefix replacement and removal.
    	this.entries.set(0, e);
    }
}
