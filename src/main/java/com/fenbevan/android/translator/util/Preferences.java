/*
 * Builds the app's settings screen from an XML preference resource and keeps it in step with the
 * app's own store in TranslatorPreferences. onCreate sets click and change listeners and fills the
 * summaries. onSharedPreferenceChanged is registered only between onResume and onPause; it copies
 * each changed value into TranslatorPreferences and then refreshes the translator UI, alarms or
 * summaries that depend on it. The font list is gathered once per process by scanning font folders
 * and reading each file's name table, and is kept in two static arrays shared by all instances.
 * Picked colors are checked for contrast against the other stored color, and the user is warned
 * when the check fails.
 */
package com.fenbevan.android.translator.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.material.TabPagerAdapter;
import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.android.translator.R;
import com.fenbevan.android.translator.alarm.AlarmService;
import com.fenbevan.android.translator.view.DailyTipHelper;
import com.fenbevan.android.workers.GfContextManager;
import com.fenbevan.android.workers.TranslatorPreferences;
import com.fenbevan.android.workers.tts.TtsManager;
import com.fenbevan.android.workers.utils.Utilities;
import com.fenbevan.ocr.PreferencesActivity;
import com.fenbevan.utils.ColorUtils;
import com.fenbevan.utils.DialogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

public class Preferences extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener  {
	
	/**
	 * Parallel arrays: fontNames[i] is the display name of the font file at fontPaths[i]. Both
	 * stay null until loadFonts first runs, and then persist across screens.
	 */
	private static String [] fontNames;
	private static String[] fontPaths;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Every later step finds its preference by key, so the XML must be loaded first.
		addPreferencesFromResource(R.xml.preferences);
		
		handleAndroidVersion();
		
		handleFontList();
		
		addSpeechRateHandler();
		
		addDefaultIndexPreference();
		
		addVisualTranslatorPreferences();
		
		addTranslatorColors();
		
		checkShouldShowTextColor();
		
		updateFontSizeSummary();

		updateAppLanguage();
		
		addDailyTipsHandler();
	}
	
	private void addDailyTipsHandler() {
		Preference lp = findPreference("DAILY_TIPS_ENABLED");
		// Tapping the entry shows a tip at once. The stored on/off flag is copied separately in
		// onSharedPreferenceChanged.
		lp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				DailyTipHelper.showDailyTip(true);
				return true;
			}
		});
	}

	/**
	 * When the fragment's arguments set showTextColorPreference, this opens the text color entry
	 * straight away, as if the user had tapped it.
	 */
	private void checkShouldShowTextColor() {
		Bundle b = getArguments();
		if(b != null) {
			boolean shouldShow = b.getBoolean("showTextColorPreference");
			if(shouldShow) {
				 Preference pref = findPreference("textColor");
				 // The position in the screen's list, where category headers count too.
				 ListAdapter items = getPreferenceScreen().getRootAdapter();
				 // If the entry is not found, the scan stops at the last index rather than running
				 // past the end; for example, with 5 items and no match it stops at 4.
				 int position = 0;
				 while (position < items.getCount() - 1 && items.getItem(position) != pref) position++;
				 getPreferenceScreen().onItemClick(null, null, position, 0);
			}
		}
	}

	/**
	 * Both listeners set the summary to the ARGB text of the picked color and warn on low
	 * contrast. They still return true, so the value is saved either way; the store itself is
	 * updated in onSharedPreferenceChanged.
	 */
	private void addTranslatorColors() {
		Preference lp = findPreference("textColor");
		lp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) 
			{
				// newValue is turned into its string form and parsed as a decimal int; a value
				// that does not parse throws NumberFormatException.
				int newColor = Integer.valueOf(String.valueOf(newValue));
				
				// Update summary to color
				String summary = ColorPickerPreference.convertToARGB(newColor);
				preference.setSummary(summary);
				
				if(!validateColorContrast(newColor, true)) {
					DialogHelper.showDialogOnTopActivity("Text color needs to have more contrast to background color.", null, null);
				}
				
				return true;
			}
		});
		
		lp = findPreference("textBackgroundColor");
		lp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) 
			{
				int newColor = Integer.valueOf(String.valueOf(newValue));
				
				// Update summary to color
				String summary = ColorPickerPreference.convertToARGB(newColor);
				preference.setSummary(summary);
				
				if(!validateColorContrast(newColor, false)) {
					DialogHelper.showDialogOnTopActivity("Text color needs to have more contrast to background color.", null, null);
				}
				
				return true;
			}
		});
	}

	private void addVisualTranslatorPreferences() {
		Preference lp = findPreference("visualTranslator");
		lp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent i = new Intent();
				// The intent is started from the activity held by GfContextManager, not from this
				// fragment, so any result is delivered to that activity.
				i.setClass(GfContextManager.getActivity(), PreferencesActivity.class);
				
				GfContextManager.getActivity().startActivityForResult(i, 0);
				return true;
			}
		});
	}
	
	/**
	 * Shows the stored default tab's title as the summary; onSharedPreferenceChanged calls this
	 * again after the index changes.
	 */
	private void addDefaultIndexPreference() {
		Preference preference = findPreference("defaultTabIndex");
		int defaulIndex = TranslatorPreferences.getDefaultTabIndex();
		// Verify that the same tab still exists
		String defaultTitle = defaulIndex < TabPagerAdapter.tabNames.length ?
				TabPagerAdapter.tabNames[defaulIndex] : TabPagerAdapter.tabNames[0];
		preference.setSummary(defaultTitle);
	}

	private void addSpeechRateHandler() {
		Preference lp = findPreference("speechRate");
		lp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				// Opens the speech settings dialog for the "en" language; the entry's stored value
				// is handled in onSharedPreferenceChanged.
				TtsManager.showSettingsDialog(null, "en", null);
			
				return true;
			}
		});
	}

	/**
	 * Fills the static arrays only on the first call. Later calls, from any instance, reuse them,
	 * so fonts installed afterwards are not listed until the process starts again.
	 */
	private void loadFonts() 
	{
		if( fontNames==null) {
			
			ArrayList<String> fontPathsList = new ArrayList<String>();
			ArrayList <String> fontNamesList = new ArrayList<String>();
			HashMap<String, String> fonts = FontManager.enumerateFonts();
			// enumerateFonts returns null instead of an empty map, so in that case both lists stay
			// empty and the arrays get length zero.
			if(fonts != null) {
				// Both lists are filled in the same pass over the key set, which keeps path i
				// paired with name i.
				for(String path : fonts.keySet()) {
					fontPathsList.add(path);
					fontNamesList.add(fonts.get(path));
				}
			}
			
			// Convert to array
			fontNames = new String[fontNamesList.size()];
			fontNames = fontNamesList.toArray(fontNames);
			fontPaths = new String[fontPathsList.size()];
			fontPaths = fontPathsList.toArray(fontPaths);
		}
	}
			
	 private void handleFontList() 
	 {
		loadFonts();
		
		// The stored value is a font path. When none is stored, the default Typeface's toString is
		// looked up like any path; if it matches no entry, the summary becomes null.
		String selectedFontPath = TranslatorPreferences.getString("fontName", Typeface.DEFAULT.toString());
		String selectedFontName = getFontNameForPath(selectedFontPath);
		if(Utilities.debug) {
			Utilities.log("#### Preferences: handleFontList: selectedFontName = " + selectedFontName);
		}
		// The list shows names but stores paths, so the saved fontName value is always a file
		// path.
		ListPreference lp = (ListPreference) findPreference("fontName");
		lp.setEntries(fontNames);
		lp.setEntryValues(fontPaths);
		lp.setValue(selectedFontPath);
		lp.setSummary(selectedFontName);
	}
	
	/**
	 * Linear search over the parallel arrays that returns the name at the matching index, or null.
	 * loadFonts must have run first, otherwise fontPaths is null.
	 */
	private String getFontNameForPath(String fontPath) {
		for(int i=0; i<fontPaths.length; i++) {
			if(fontPaths[i].equals(fontPath)) {
				return fontNames[i];
			}
		}
		return null;
	}

	private void handleAndroidVersion() 
	 {
		// Hide the offline dictionary options when they are not supported
		if (!Utilities.isOfflineDictionarySupported())
		{
			PreferenceScreen prefScreen   = getPreferenceScreen();
			PreferenceCategory category   = (PreferenceCategory) findPreference("offline_dict_manager_category");
			
			prefScreen.removePreference(category);
		}
	}

	@Override
	public void onResume() {
		// Set up a listener whenever a key changes            
		super.onResume();
		// The listener is active only between onResume and onPause, so onSharedPreferenceChanged
		// does not copy changes made while the fragment is paused.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() { 
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		
		if(Utilities.debug) {
			Utilities.log("##### Preferences: onPause");
		}
	}

	/**
	 * Mirrors each changed key from the screen's SharedPreferences into TranslatorPreferences,
	 * then triggers whatever depends on it. Keys not listed here are ignored.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
		if("wotdNotificationEnabled".equals(key)) {
			boolean wotdEnabled = sharedPreferences.getBoolean("wotdNotificationEnabled", true);
			TranslatorPreferences.saveBoolean("wotdNotificationEnabled", wotdEnabled);
	
			if(Utilities.debug) {
				Utilities.log("##### Preferences: wotdEnabled = " + wotdEnabled + ", isWotdNotificationEnabled() = " + isWotdNotificationEnabled());
			}
			
			// Turning the notification on starts the alarm and turning it off stops it, both
			// through the current activity.
			if(wotdEnabled) {
				AlarmService.startAlarm(GfContextManager.getActivity());
			} else {
				AlarmService.stopAlarm(GfContextManager.getActivity());
			}
		} else if("wotdNotificationKeep".equals(key)) {
			boolean wotdKeep = sharedPreferences.getBoolean("wotdNotificationKeep", false);
			TranslatorPreferences.saveBoolean("wotdNotificationKeep", wotdKeep);
		} else if("enterIsNewLine".equals(key)) {
			boolean enterIsNewLine = sharedPreferences.getBoolean("enterIsNewLine", false);
			TranslatorPreferences.saveBoolean("enterIsNewLine", enterIsNewLine);
		} else if ("fontName".equals(key)) {
			// A missing value gives an empty path, whose summary lookup then yields null.
			String fontPath = sharedPreferences.getString("fontName", "");
			TranslatorPreferences.saveString("fontName", fontPath);
			ListPreference lp = (ListPreference) findPreference("fontName");
			lp.setSummary(getFontNameForPath(fontPath));
			
			PagerRootFragment.getTranslatorFragment().buildUI();

		} else if ("fontSize".equals(key)) {
			String val = sharedPreferences.getString("fontSize", "14");
			// The list keeps sizes as strings, so "14" is parsed to 14 before it is stored as an
			// int.
			int  fontSize = Integer.valueOf(val);
			TranslatorPreferences.saveInt("fontSize", fontSize);

			// Font settings are applied immediately only when the current page index is 0; buildUI
			// below runs in every case.
			if(MainActivity.getCurrentFragmentIndex() == 0) {
				PagerRootFragment.getTranslatorFragment().applyFontSettings();
			}
			updateFontSizeSummary();
			
			PagerRootFragment.getTranslatorFragment().buildUI();

		} else if ("textColor".equals(key)) {
			int textColor = sharedPreferences.getInt("textColor", Color.BLACK);
			TranslatorPreferences.setTextColor(textColor);

			PagerRootFragment.getTranslatorFragment().buildUI();
			
		} else if ("textBackgroundColor".equals(key)) {
			int textBackgroundColor = sharedPreferences.getInt("textBackgroundColor", Color.WHITE);
			TranslatorPreferences.setTextBackgroundColor(textBackgroundColor);
			
			PagerRootFragment.getTranslatorFragment().buildUI();
			
		} else if("defaultTabIndex".equals(key)) {
			String activeTabIndexString = sharedPreferences.getString("defaultTabIndex", "0");
			int activeTabIndex = Integer.parseInt(activeTabIndexString);
			TranslatorPreferences.setDefaultTabIndex(activeTabIndex);
			
			// Recomputes the summary from the value just stored.
			addDefaultIndexPreference();
			
		} else if("appLanguage".equals(key)) {
			String appLanguage = sharedPreferences.getString("appLanguage", "English");
			TranslatorPreferences.saveString("appLanguage", appLanguage);

			updateAppLanguage();
			PagerRootFragment.getTranslatorFragment().buildUI();
			
		} else if("speechRate".equals(key)) {
			// The list preference stores its values as strings.
			float val = Float.parseFloat(sharedPreferences.getString("speechRate", "90"));
			// The list value is a percentage; for example, "90" becomes a playback speed of 0.9.
			TranslatorPreferences.setPlaybackSpeed(val/100.0f);
			
			ListPreference lp = (ListPreference) findPreference("speechRate");
			// val is a float, so the summary reads, for example, "current - 90.0".
			lp.setSummary("Voice speed (100 is normal), current - " + val);
			
		} else if("DAILY_TIPS_ENABLED".equals(key)) {
			boolean dailyTipsEnabled = sharedPreferences.getBoolean("DAILY_TIPS_ENABLED", false);
			TranslatorPreferences.saveBoolean("DAILY_TIPS_ENABLED", dailyTipsEnabled);
		}
		
	}

	/**
	 * Compares newColor with the stored color of the other role: when foreOrBackground is true it
	 * is checked against the background color, when false against the text color. ColorUtils
	 * decides what counts as enough contrast.
	 */
	private boolean validateColorContrast(int newColor, boolean foreOrBackground)
	{
		int otherColor;
		if(!foreOrBackground) {
			otherColor = TranslatorPreferences.getTextColor();
		} else {
			otherColor = TranslatorPreferences.getTextBackgroundColor();
		}
		
		boolean isCompatible = ColorUtils.isContrastEnough(newColor, otherColor);
		if(Utilities.debug) {
			System.err.println("### Preferences: validateColorContrast: newColor = " + newColor + ", otherColor = " + otherColor + ", isCompatible = " + isCompatible);
		}
	
		return isCompatible;
	}

	/**
	 * These static readers use the copies that onSharedPreferenceChanged writes, with the same
	 * defaults used there.
	 */
	public static boolean isWotdNotificationEnabled() 
	{
		return TranslatorPreferences.getBoolean("wotdNotificationEnabled", true);
	}

	public static boolean isWotdNotificationKeep() {
		return TranslatorPreferences.getBoolean("wotdNotificationKeep", false);
	}
	
	public static boolean isEnterNewLine() {
		return TranslatorPreferences.getBoolean("enterIsNewLine", false);
	}
	
	public static boolean isListenTextEnabled() {
		return true;
	}
	
	/**
	 * Shows the stored app language or, if none is stored yet, the display name of the current
	 * configuration's locale language.
	 */
	public void updateAppLanguage() {
		ListPreference lp = (ListPreference) findPreference("appLanguage");
		String language = TranslatorPreferences.getString("appLanguage",  null);
		if(language  == null) {
			Resources res = getResources();
	        Configuration conf = res.getConfiguration();
	        language = conf.locale.getDisplayLanguage();
		} 
		lp.setSummary(language);
	}
	
	private void updateFontSizeSummary() 
	{
		// Falls back to 18 when no size is stored, and shows the number as plain text.
		int fontSize = TranslatorPreferences.getInt("fontSize", 18);
		ListPreference lp = (ListPreference) findPreference("fontSize");
		lp.setSummary("" + fontSize);
	}
	
	 /**
	  * Helper class for enumerating fonts in the system.
	  */
	private static class FontManager 
	{
		/**
		 * Finds installed fonts.
		 *
		 * @return mapping font file path to font name, or null if none were found
		 */
		static HashMap<String, String> enumerateFonts() {
			String[] fontdirs = {
				"/system/fonts",
				"/system/font",
				"/data/fonts",
			};
	
			HashMap<String, String> fonts = new HashMap<String, String>();
			// One analyzer is reused for every file; it opens a new file on each call.
			TTFAnalyzer analyzer = new TTFAnalyzer();
	
			for(String fontdir : fontdirs) {
				File dir = new File(fontdir);
				// A directory that does not exist is skipped, and so is one whose listFiles
				// returns null.
				if(dir.exists()) {
					File[] files = dir.listFiles();
					if(files == null) continue;
					for(File file : files) {
						String fontname = analyzer.getTtfFontName(file.getAbsolutePath());
						// Files with no readable name are left out. Keys are absolute paths, so
						// the same file name in two folders gives two entries.
						if(fontname != null) {
							fonts.put(file.getAbsolutePath(), fontname);
						}
					}
				}
			}
			// An empty map becomes null, which loadFonts handles.
			if(fonts.isEmpty()) {
				fonts = null;
			}
			return fonts;
		}
	}
	  /**
	   * Helper class for finding font name in TTF file. Currently used only from
	   * FontManager.
	   */
	  private static class TTFAnalyzer {
		/**
		 * Shared by the read helpers. Each getTtfFontName call reassigns it and closes it in its
		 * finally block, so one instance works on one file at a time.
		 */
		private RandomAccessFile m_file = null;
	
		/**
		 * Get font name from .ttf file specified.
		 *
		 * @param fontFilename name of .ttf file
		 * @return font name
		 */
		String getTtfFontName(String fontFilename) {
			try {
				m_file = new RandomAccessFile(fontFilename, "r");
				// Values are read big-endian. A first dword other than the two accepted values
				// makes the file count as having no name.
				int version = readDword();
	
				if ((version != 0x74727565) && (version != 0x00010000)) {
					return null;
				}
	
				int num_tables = readWord();
				readWord();				// skip searchRange
				readWord();				// skip entrySelector
				readWord();				// skip rangeShift
	
				for (int i = 0; i < num_tables; i++) {
					// Each directory entry is four dwords: tag, checksum, offset and length.
					int tag = readDword();
					readDword();		// skip checksum
					int offset = readDword();
					int length = readDword();
	
					if (tag == 0x6E616D65) { // 'name' string
						byte[] table = new byte[length];
						// Reads the whole table. read throws when fewer than length bytes come
						// back, which lands in the IOException catch and a null result.
						m_file.seek(offset);
						read(table);
						// Inside the table, the word at byte 2 is the record count and the word at
						// byte 4 is where string data starts, relative to the table.
						int count = getWord(table, 2);
						int string_offset = getWord(table, 4);
	
						for (int record = 0; record < count; record++) {
							/**
							 * Records start at byte 6 and are 12 bytes each, so record 2 begins at
							 * byte 30. The platform is a record's first word, the name id its
							 * fourth word, the length its fifth and the string offset its sixth.
							 */
							int nameid_offset = record * 12 + 6;
							int platformID = getWord(table, nameid_offset);
							int nameid_value = getWord(table, nameid_offset + 6);
	
							if ((nameid_value == 0x0004) && (platformID == 1)) {
								// Name string found
								int nameid_length = getWord(table, nameid_offset + 8);
								int nameid_offset_value = getWord(table, nameid_offset + 10) + string_offset;
								// The string must end inside the table; for example, offset 40
								// with length 10 needs a table longer than 50 bytes.
								if (nameid_offset_value >= 0 && (nameid_offset_value + nameid_length) < table.length) {
									// The bytes are decoded with the platform default charset.
									return new String(table, nameid_offset_value, nameid_length);
								}
							}
						}
					}
				}
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				// Runs whether or not a name was found; a failure to close is ignored.
				try {
					if (m_file != null) {
						m_file.close();
					}
				} catch (IOException e) {
				}
			}
	
			return null;
		}
	
		private int readByte() throws IOException {
			// The char cast keeps 16 bits and the mask keeps one byte, so the -1 that read returns
			// at end of file becomes 255 rather than an error.
			return 0xff & (char) m_file.read();
		}
	
		private int readWord() throws IOException {
			// The first byte read is the high one; for example, bytes 0x01 0x02 give 258.
			return (readByte() << 8) | readByte();
		}
	
		private int readDword() throws IOException {
			// Two words, high first, form 32 bits; a value with the top bit set comes out
			// negative.
			return (readWord() << 16) | readWord();
		}
	
		private void read(byte[] array) throws IOException {
			// A short read throws, so the caller never parses a partly filled table.
			if (m_file.read(array) != array.length) {
				throw new IOException();
			}
		}
	
		private int getWord(byte[] array, int offset) {
			// Same big-endian word as readWord, but taken from the buffer; offset and offset+1
			// must lie inside the array.
			return ((0xff & array[offset]) << 8)
				| (0xff & array[offset + 1]);
		}
	  }

	
}
