/*
 * Shows a searchable, alphabetically sorted list of language names. Tapping a name hands the name
 * and the fromORTo extra to the translator fragment, then closes the screen. The names come from
 * the keys of a static map, copied into a sorted array when the class loads. Typing in the search
 * box filters the adapter, and the click handler reads the tapped name from that filtered adapter.
 */
package com.fenbevan.android.translator;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.enes.a.R;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Tapping a name needs PagerRootFragment.getTranslatorFragment() to return a fragment; otherwise
 * changeLanguage is called on null.
 */
public class LanguageListActivity extends Activity {

	/**
	 * Maps each name shown in the list to the code passed to Main, so list entries and keys must
	 * match exactly.
	 */
	private final static HashMap<String, String> ttsLangauges = new HashMap<String, String>();
	static {
		// Adding a language takes one put here; the sorted array picks it up, so "Kurdish" would
		// land between "Korean" and "Lao".
		ttsLangauges.put("Afrikaans", "af");
		ttsLangauges.put("Albanian", "sq");
		ttsLangauges.put("Arabic", "ar");
		ttsLangauges.put("Armenian", "hy");
		ttsLangauges.put("Azerbaijani", "az");
		ttsLangauges.put("Basque", "eu");
		ttsLangauges.put("Belarusian", "be");
		ttsLangauges.put("Bengali", "bn");
		ttsLangauges.put("Bosnian", "bs");
		ttsLangauges.put("Bulgarian", "bg");
		ttsLangauges.put("Catalan", "ca");
		ttsLangauges.put("Cebuano", "ceb");
		// Keys are case-sensitive and sort by String natural order, so "Chinese" comes before
		// "Chinese-Tr", being a prefix of it.
		ttsLangauges.put("Chinese", "zh-CN");
		ttsLangauges.put("Chinese-Tr", "zh-TW");
		ttsLangauges.put("Croatian", "hr");
		ttsLangauges.put("Czech", "cs");
		ttsLangauges.put("Danish", "da");
		ttsLangauges.put("Dutch", "nl");
		ttsLangauges.put("English", "en");
		ttsLangauges.put("Esperanto", "eo");
		ttsLangauges.put("Estonian", "et");
		ttsLangauges.put("Filipino", "tl");
		ttsLangauges.put("Finnish", "fi");
		ttsLangauges.put("French", "fr");
		ttsLangauges.put("Galician", "gl");
		ttsLangauges.put("Georgian", "ka");
		ttsLangauges.put("German", "de");
		ttsLangauges.put("Greek", "el");
		ttsLangauges.put("Gujarati", "gu");
		ttsLangauges.put("Haitian Creole", "ht");
		ttsLangauges.put("Hausa", "ha");
		ttsLangauges.put("Hebrew", "iw");
		ttsLangauges.put("Hindi", "hi");
		ttsLangauges.put("Hmong", "hmn");
		ttsLangauges.put("Hungarian", "hu");
		ttsLangauges.put("Icelandic", "is");
		ttsLangauges.put("Igbo", "ig");
		ttsLangauges.put("Indonesian", "id");
		ttsLangauges.put("Irish", "ga");
		ttsLangauges.put("Italian", "it");
		ttsLangauges.put("Japanese", "ja");
		ttsLangauges.put("Javanese", "jw");
		ttsLangauges.put("Kannada", "kn");
		ttsLangauges.put("Khmer", "km");
		ttsLangauges.put("Korean", "ko");
		ttsLangauges.put("Lao", "lo");
		ttsLangauges.put("Latin", "la");
		ttsLangauges.put("Latvian", "lv");
		ttsLangauges.put("Lithuanian", "lt");
		ttsLangauges.put("Macedonian", "mk");
		ttsLangauges.put("Malay", "ms");
		ttsLangauges.put("Maltese", "mt");
		ttsLangauges.put("Maori", "mi");
		ttsLangauges.put("Marathi", "mr");
		ttsLangauges.put("Mongolian", "mn");
		ttsLangauges.put("Nepali", "ne");
		ttsLangauges.put("Norwegian", "no");
		ttsLangauges.put("Persian", "fa");
		ttsLangauges.put("Polish", "pl");
		ttsLangauges.put("Portuguese", "pt");
		ttsLangauges.put("Punjabi", "pa");
		ttsLangauges.put("Romanian", "ro");
		ttsLangauges.put("Russian", "ru");
		ttsLangauges.put("Serbian", "sr");
		ttsLangauges.put("Slovak", "sk");
		ttsLangauges.put("Slovenian", "sl");
		ttsLangauges.put("Somali", "so");
		ttsLangauges.put("Spanish", "es");
		ttsLangauges.put("Swahili", "sw");
		ttsLangauges.put("Swedish", "sv");
		ttsLangauges.put("Tamil", "ta");
		ttsLangauges.put("Telugu", "te");
		ttsLangauges.put("Thai", "th");
		ttsLangauges.put("Turkish", "tr");
		ttsLangauges.put("Ukrainian", "uk");
		ttsLangauges.put("Urdu", "ur");
		ttsLangauges.put("Vietnamese", "vi");
		ttsLangauges.put("Welsh", "cy");
		ttsLangauges.put("Yiddish", "yi");
		ttsLangauges.put("Yoruba", "yo");
		ttsLangauges.put("Zulu", "zu");
	}

	/**
	 * HashMap key order is unspecified. Static initializers run in textual order, so this must
	 * stay after the map is filled and before the sort.
	 */
	private static String[] ttsArray = ttsLangauges.keySet().toArray(
			new String[0]);

	static {
		// Sorts the names alphabetically for display.
		Arrays.sort(ttsArray);
	}

	ArrayAdapter<String> adapter;
	ListView lv;
	EditText searchBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain the listview and list ids, since the views found here are used
		// without null checks.
		setContentView(R.layout.language_picker);

		lv = (ListView) findViewById(R.id.listview);
		searchBox = (EditText) findViewById(R.id.list);

		// Each row inflates R.layout.language and puts the name in its lang_list TextView.
		adapter = new ArrayAdapter<String>(this, R.layout.language,
				R.id.lang_list, ttsArray);

		lv.setAdapter(adapter);
		// The listener's parameter is also named adapter and hides the field, so the handler
		// reaches the field through LanguageListActivity.this.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// The extra says which side of the pair is being picked and defaults to 0 when it
				// is absent.
				int fromORTo = getIntent().getIntExtra("fromORTo", 0);
				// Reads the adapter rather than ttsArray, because after filtering, position
				// indexes the filtered list.
				String langLongName = LanguageListActivity.this.adapter
						.getItem(position);
				// The translator takes the choice (and stores it); the picker then closes.
				PagerRootFragment.getTranslatorFragment().changeLanguage(fromORTo, langLongName);
				
				// finish runs only after changeLanguage returns, so the choice is passed on before
				// the picker closes.
				finish();
			}
		});

		searchBox.addTextChangedListener(new TextWatcher() {

			// Left empty because only onTextChanged is needed, though TextWatcher requires all
			// three methods.
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			// Filtering runs asynchronously, so the list updates a little after each keystroke,
			// and empty text brings back the full list.
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				// Narrows the list to names matching the typed text, using the ArrayAdapter's
				// built-in filter.
				LanguageListActivity.this.adapter.getFilter().filter(cs);
			}

		});

	}

}
