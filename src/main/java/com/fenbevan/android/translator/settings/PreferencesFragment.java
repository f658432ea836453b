/*
 * Builds the settings screen from R.xml.preferences and keeps the app's AppPreferences store in
 * step with it. onCreate points the screen at a separate shared-preferences file, and each setup
 * step then attaches click or change listeners and fills summaries from AppPreferences. While the
 * fragment is resumed it listens for changes to that file. onSharedPreferenceChanged copies each
 * known key into AppPreferences with its proper type, refreshes summaries, rebuilds the translator
 * UI where display settings changed, and requests a backup. The font list is read from disk once
 * and cached in static arrays shared by all instances.
 */
package com.fenbevan.android.translator.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.TheBackupAgent;
import com.fenbevan.android.translator.alarm.AlarmService;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.workers.prefs.BackupKeys;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.ColorUtils;
import com.fenbevan.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PreferencesFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Display names and file paths of the system fonts, aligned by index; filled once by
     * loadFontList and shared across instances.
     */
    private static String[] fontDisplayNames;
    private static String[] fontValues;

    public static boolean isAvailable() { return true; }

    /**
     * Reads the AppPreferences copy, not the screen's own file; the change handler below keeps the
     * two in step, and true is the default.
     */
    public static boolean isWotdNotificationEnabled() {
        return AppPreferences.getBoolean("wotdNotificationEnabled", true);
    }

    /**
     * Also read from the AppPreferences copy, with false as the default.
     */
    public static boolean isEnterNewLine() {
        return AppPreferences.getBoolean("enterIsNewLine", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen keeps its own file: its list values are strings, while AppPreferences holds
        // the same keys as numbers.
        getPreferenceManager().setSharedPreferencesName(BackupKeys.getSettingsFileName());
        // Must come after the file name is set, so the loaded preferences bind to that file.
        addPreferencesFromResource(R.xml.preferences);

        setupNothing();
        // Fills the static font arrays that displayNameFor and the fontName change branch rely on.
        setupFontList();
        setupSpeechRate();
        setupDefaultTab();
        setupVisualTranslator();
        setupColorPrefs();
        // Runs after the color listeners are attached, so a picker it opens already checks
        // contrast.
        showTextColorIfRequested();
        setupFontSize();
        setupAppLanguage();
        setupDailyTips();
        // ConsentHandler.isInEea initializes the consent library on first use, so no earlier setup
        // is needed.
        setupGdprPref();
    }

    private void setupDailyTips() {
        Preference dailyTipsPref = findPreference("DAILY_TIPS_ENABLED");
        dailyTipsPref.setOnPreferenceClickListener(new DailyTipsClickListener(this));
    }

    private void setupDefaultTab() {
        Preference defaultTabPref = findPreference("defaultTabIndex");
        int index = AppPreferences.getDefaultTabIndex();
        Context context = AppContext.getAppContext();
        Resources resources = context.getResources();
        String[] tabNames = resources.getStringArray(R.array.defaultTabIndexNames);
        // An out-of-range stored index falls back to the first name, e.g. index 5 with three tab
        // names shows tabNames[0].
        defaultTabPref.setSummary(index < tabNames.length ? tabNames[index] : tabNames[0]);
    }

    private void setupGdprPref() {
        Preference gdprPref = findPreference("GDPR");
        // Outside the area the GDPR entry is removed from the screen; inside it, a click reopens
        // the consent dialog.
        if(!ConsentHandler.isInEea()) {
            getPreferenceScreen().removePreference(gdprPref);
            return;
        } else {
            gdprPref.setOnPreferenceClickListener(new GdprClickListener(this));
        }
    }

    private void setupSpeechRate() {
        Preference speechRatePref = findPreference("speechRate");
        speechRatePref.setOnPreferenceClickListener(new SpeechRateClickListener(this));
    }

    private void setupNothing() {
    }

    private void setupColorPrefs() {
        // Both color listeners run before the new value is saved and check it against the other
        // stored color.
        findPreference("textColor").setOnPreferenceChangeListener(new TextColorChangeListener(this));
        findPreference("textBackgroundColor").setOnPreferenceChangeListener(
                new TextBackgroundColorChangeListener(this));
    }

    private void setupVisualTranslator() {
        Preference visualTranslatorPref = findPreference("visualTranslator");
        visualTranslatorPref.setOnPreferenceClickListener(new VisualTranslatorClickListener(this));
    }

    private void showTextColorIfRequested() {
        Bundle args = getArguments();
        if (args == null) return;
        // A caller can set this flag to jump straight to the text color picker; no arguments or a
        // false flag leave the screen as it is.
        boolean showTextColor = args.getBoolean("showTextColorPreference");
        if (!showTextColor) return;

        Preference textPref = findPreference("textColor");
        // Opens the text color picker immediately by clicking the item at textColor's position in
        // the screen's list, where the category headers count too.
        ListAdapter items = getPreferenceScreen().getRootAdapter();
        // Position counts every row of the root adapter; if textColor is never found, the loop
        // stops on the last item, e.g. 9 for ten rows.
        int position = 0;
        while (position < items.getCount() - 1 && items.getItem(position) != textPref) position++;
        // Clicking through the screen opens the item at that position as a user tap would.
        getPreferenceScreen().onItemClick(null, null, position, 0);
    }

    /**
     * Linear search by path; gives null when the path is not among the scanned fonts.
     */
    private String displayNameFor(String fontPath) {
        for (int i = 0; i < fontValues.length; i++) {
            if (fontValues[i].equals(fontPath)) {
                return fontDisplayNames[i];
            }
        }
        return null;
    }

    private void setupFontList() {
        loadFontList();
        // The stored value is a font path; displayNameFor maps it back to the name used as
        // summary, or null when the path is not listed.
        String selectedFontName = AppPreferences.getString("fontName", Typeface.DEFAULT.toString());
        String selectedFont = displayNameFor(selectedFontName);
        if (Logger.enabled)
            Logger.log("#### Preferences: handleFontList: selectedFontName = " + selectedFont);

        ListPreference fontListPref = (ListPreference) findPreference("fontName");
        fontListPref.setEntries(fontDisplayNames);
        fontListPref.setEntryValues(fontValues);
        // This runs before onResume registers the change listener, so the write is not copied back
        // into AppPreferences.
        fontListPref.setValue(selectedFontName);
        fontListPref.setSummary(selectedFont);
    }

    private void loadFontList() {
        // Only the first fragment scans the disk; later instances reuse the static arrays.
        if (fontDisplayNames != null) return;

        List<String> fontPaths = new ArrayList<String>();
        List<String> fontNames = new ArrayList<String>();

        HashMap<String,String> fonts = FontLoader.listSystemFonts();
        // None found gives null: an empty list then.
        if (fonts == null) fonts = new HashMap<String,String>();
        // Path and name are added in the same pass, so index i means the same font in both arrays;
        // order follows the HashMap, not the alphabet.
        Set<String> keys = fonts.keySet();
        for (String key : keys) {
            fontPaths.add(key);
            fontNames.add(fonts.get(key));
        }

        fontDisplayNames = new String[fontNames.size()];
        fontDisplayNames = fontNames.toArray(fontDisplayNames);
        fontValues = new String[fontPaths.size()];
        // toArray fills the pre-sized arrays, so both end with the same length.
        fontValues = fontPaths.toArray(fontValues);
    }

    private void setupFontSize() {
        // Reads the numeric copy kept in AppPreferences, default 18, while the list preference
        // itself stores strings.
        int fontSize = AppPreferences.getInt("fontSize", 18);

        ListPreference fontSizePref = (ListPreference) findPreference("fontSize");
        fontSizePref.setSummary("" + fontSize);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only while the fragment is resumed; onPause removes it, so changes to the
        // file made while paused are not copied.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
                this);
        if (Logger.enabled)
            Logger.log("##### Preferences: onPause");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each branch copies one key from the screen's file into AppPreferences; an unknown key
        // still reaches the backup request below.
        if ("wotdNotificationEnabled".equals(key)) {
            boolean wotd = sharedPreferences.getBoolean("wotdNotificationEnabled", true);
            AppPreferences.putBoolean("wotdNotificationEnabled", wotd);
            if (Logger.enabled)
                Logger.log("##### Preferences: wotdEnabled = " + wotd
                        + ", isWotdNotificationEnabled() = " + isWotdNotificationEnabled());
            // The word-of-the-day alarm follows the switch: started when on, stopped when off.
            if (wotd) {
                AlarmService.startAlarm(AppContext.getAppContext());
            } else {
                AlarmService.stopAlarm(AppContext.getAppContext());
            }
        } else if ("wotdNotificationKeep".equals(key)) {
            // Copied only; nothing else is refreshed for this key.
            boolean wotdNotificationKeep = sharedPreferences.getBoolean("wotdNotificationKeep",
                    false);
            AppPreferences.putBoolean("wotdNotificationKeep", wotdNotificationKeep);
        } else if ("enterIsNewLine".equals(key)) {
            boolean enterIsNewLine = sharedPreferences.getBoolean("enterIsNewLine", false);
            AppPreferences.putBoolean("enterIsNewLine", enterIsNewLine);
        } else if ("fontName".equals(key)) {
            // The value is a path from fontValues, and its display name becomes the summary.
            String fontName = sharedPreferences.getString("fontName", "");
            AppPreferences.putString("fontName", fontName);
            ListPreference fontListPref = (ListPreference) findPreference("fontName");
            fontListPref.setSummary(displayNameFor(fontName));
            // The translator screen is rebuilt so the new font shows at once; the color, size and
            // language branches do the same.
            PagerRootFragment.getTranslatorFragment().buildUI();
        } else if ("fontSize".equals(key)) {
            // List values are strings, e.g. "20" is stored as the int 20; a non-numeric string
            // throws NumberFormatException.
            int fontSize = Integer.valueOf(sharedPreferences.getString("fontSize", "14"));
            AppPreferences.putInt("fontSize", fontSize);
            // Refreshes the summary from the value just stored.
            setupFontSize();
            PagerRootFragment.getTranslatorFragment().buildUI();
        } else if ("textColor".equals(key)) {
            // Color pickers store ints, so no parsing is needed; the defaults are black text on a
            // white background.
            int color = sharedPreferences.getInt("textColor", Color.BLACK);
            AppPreferences.setTextColor(color);
            PagerRootFragment.getTranslatorFragment().buildUI();
        } else if ("textBackgroundColor".equals(key)) {
            int color = sharedPreferences.getInt("textBackgroundColor", Color.WHITE);
            AppPreferences.setTextBackgroundColor(color);
            PagerRootFragment.getTranslatorFragment().buildUI();
        } else if ("defaultTabIndex".equals(key)) {
            String index = sharedPreferences.getString("defaultTabIndex", "0");
            // e.g. "2" becomes tab index 2, which setupDefaultTab then shows by name.
            int tabIndex = Integer.parseInt(index);
            AppPreferences.setDefaultTabIndex(tabIndex);
            setupDefaultTab();

        } else if ("appLanguage".equals(key)) {
            // "English" is the fallback here, while setupAppLanguage falls back to the device
            // language when nothing is stored.
            String lang = sharedPreferences.getString("appLanguage", "English");
            AppPreferences.putString("appLanguage", lang);
            setupAppLanguage();
            PagerRootFragment.getTranslatorFragment().buildUI();

        } else if ("speechRate".equals(key)) {
            // The list preference stores its values as strings.
            float speechRate = Float.parseFloat(sharedPreferences.getString("speechRate", "90"));
            // Stored as a fraction of normal speed, e.g. the list value "90" becomes 0.9.
            AppPreferences.setSpeechRate(speechRate / 100);
            ListPreference speechRatePref = (ListPreference) findPreference("speechRate");
            // The summary shows the list value as a float, e.g. 90.0.
            speechRatePref.setSummary("Voice speed (100 is normal), current - " + speechRate);

        } else if ("DAILY_TIPS_ENABLED".equals(key)) {
            // Kept in AppPreferences under the same key as the screen's switch.
            boolean enabled = sharedPreferences.getBoolean("DAILY_TIPS_ENABLED", false);
            AppPreferences.putBoolean("DAILY_TIPS_ENABLED", enabled);
        }
        // The changed settings are marked for the next backup (TheBackupAgent).
        TheBackupAgent.requestBackup(getActivity());

    }

    /**
     * Shows the stored app language or, when none is stored, the display name of the configuration
     * locale's language.
     */
    public void setupAppLanguage() {
        ListPreference appLanguagePref = (ListPreference) findPreference("appLanguage");
        String language = AppPreferences.getString("appLanguage", null);
        if(language == null) {
            String defLang = getResources().getConfiguration().locale.getDisplayLanguage();
            language = defLang;
        }
        appLanguagePref.setSummary(language);
    }

    /**
     * With overText true, newColor is a text color checked against the stored background; with
     * false, it is a background checked against the stored text color. The listeners use the
     * result only to show a warning.
     */
    final boolean validateColorContrast(int newColor, boolean overText) {
        int otherColor = overText ? AppPreferences.getTextBackgroundColor() :
            AppPreferences.getTextColor();
        boolean result = ColorUtils.isContrastEnough(newColor, otherColor);
        if (Logger.enabled) {
            System.err.println("### Preferences: validateColorContrast: newColor = " +
                    newColor + ", otherColor = " + otherColor + ", isCompatible = " + result);
        }
        return result;
    }

}
