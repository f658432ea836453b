/*
 * Screen that lists the phrases for a chosen language pair. A load reads the saved pair from
 * AppPreferences, has PhraseLoader fill its list from the asset and rebuilds the RecyclerView.
 * Choosing a language saves the pair and repeats the load. The view is built once in onCreateView,
 * and each show resets the language spinners and counts a visit.
 */
package app.dorbeno;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jjobes.htmldialog.HtmlDialog;
import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.workers.languages.LanguageTable;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

import java.util.List;

/**
 * Dorbeno screen: picks a language pair, loads its phrases and lists them. The selected pair is
 * kept in AppPreferences.
 */
public class DorbenoFragment extends Fragment {
    /**
     * Static, so the selection is shared across instances and read by DorbenoUsageRunnable.
     * loadLanguages overwrites both fields from preferences.
     */
    static String selectedLanguage = "Spanish";
    private static String selectedInLanguage = "English";

    /**
     * getLanguages returns this array for slot 0; any other slot gets defaultInLanguages, which
     * holds English only.
     */
    private static String[] languages = new String[] {"Afrikaans", "Ainu", "Albanian", "Arabic", "Armenian", "Bambara", "Basque", "Belarusian", "Bengali", "Bosnian", "Brazilian", "Bulgarian", "Burushaski", "Cantonese", "Capiznon", "Castilian", "Catalan", "Cebuano", "Chinese", "Croatian", "Czech", "Danish", "Dhivehi", "Dutch", "Egyptian", "Esperanto", "Estonian", "Faroese", "Filipino", "Finnish", "French", "Galician", "Georgian", "German", "Greek", "Hakka", "Hawaiian", "Hebrew", "Hindi", "Hungarian", "Icelandic", "Igbo", "Indonesian", "Irish", "Italian", "Japanese", "Jordanian", "Kazakh", "Korean", "Kosovan", "Krio", "Lao", "Latvian", "Lebanese", "List", "Lithuanian", "Macedonian", "Malay", "Malayalam", "Minnan", "Mongolian", "Montenegrin", "Nepali", "Norwegian", "Nyanja", "Pashto", "Penan", "Persian", "Polish", "Portuguese", "Punjabi", "Romanian", "Russian", "Sanskrit", "Serbian", "Sinhala", "Slovak", "Slovenian", "Spanish", "Sranan", "Swahili", "Swedish", "Sylheti", "Taiwanese", "Tamil", "Tanchangya", "Telugu", "Thai", "Tok", "Tumbuka", "Turkish", "Ukrainian", "Urdu", "Uyghur", "Vietnamese", "Welsh", "West", "Yiddish" };
    private static String[] defaultInLanguages = new String[] {"English"};

    /**
     * Created in onViewStateRestored and shared with PhraseClickListener, which fills and shows it
     * on each tap; a tap before it exists ends in the listener's catch.
     */
    static HtmlDialog.Builder infoDialog;
    private View rootView;

    private void buildListView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.mainListView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets PhraseLoader's static list itself, so the rows show whatever the last
        // successful load left there, possibly nothing.
        List<Phrase> listItems = PhraseLoader.getPhrases();
        if (Logger.enabled) {
            Logger.log("##### DorbenoFragment: buildListView");
        }
        DorbenoAdapter dorbenoAdapter = new DorbenoAdapter(listItems);
        recyclerView.setAdapter(dorbenoAdapter);

        if (Logger.enabled) {
            Logger.log("##### DorbenoFragment: buildListView: done");
        }
    }

    private void setupContent() {
        loadLanguages();
        buildListView();
    }

    public static String[] getLanguages(int whichLanguage) {
        return whichLanguage == 0 ? languages : defaultInLanguages;
    }

    private void loadLanguages() {
        // The default for the first slot comes from LanguageTable, not from the "Spanish"
        // initializer; stored values replace both fields on every load.
        selectedLanguage = AppPreferences.getString("dorbenoLang", LanguageTable.getDefaultName());
        selectedInLanguage = AppPreferences.getString("dorbenoInLang", "English");

        try {
            // If loadPhrases throws, for example on a missing asset or bad JSON, the list is not
            // rebuilt and keeps its old content; the error is logged only when logging is on.
            PhraseLoader.loadPhrases(AppContext.getCurrentActivity(), selectedLanguage, selectedInLanguage);
            buildListView();
        } catch (Exception ex) {
            if (Logger.enabled)
                Logger.logException(ex);
        }
    }

    private void scheduleUsageCount() {
        // Posted to the main handler, so the count runs after onHiddenChanged returns.
        Utilities.mainHandler.postDelayed(new DorbenoUsageRunnable(this), 1);
    }

    private void saveLanguages() {
        AppPreferences.putString("dorbenoLang", selectedLanguage);
        AppPreferences.putString("dorbenoInLang", selectedInLanguage);

        if (Logger.enabled) {
            Logger.log("##### DorbenoFragment: writeSelectedLanguagesToPrefs: langLongName = " + selectedLanguage + ", inLangLongName = " + selectedInLanguage);
        }
    }

    public void setLanguage(int which, String newLanguage) {
        if (which == 0) {
            selectedLanguage = newLanguage;
        } else {
            selectedInLanguage = newLanguage;
        }

        PagerRootFragment.showSpinners(2, selectedLanguage, selectedInLanguage, false);
        // Saving must come first, because loadLanguages reads both languages back from preferences
        // and would otherwise restore the old choice.
        saveLanguages();
        loadLanguages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Logger.enabled) Logger.log("### DorbenoFragment: onCreateView: onViewCreated: dorbenoFragmentView = " + rootView);

        // Later calls return the existing view, so the content is set up only once per instance.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.dorbeno, container, false);

        if (savedInstanceState != null)
            PagerRootFragment.setDorbenoFragment(this);


        setupContent();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (Logger.enabled) Logger.log(" ### DorbenoFragment: onHiddenChanged: langLongName = " + selectedLanguage + ", dorbenoFragmentView = " + rootView + ", ");

        // Runs only when the screen is shown, with an attached activity and a built view; the
        // spinners get this screen's pair and one visit is counted.
        if (!hidden && getActivity() != null && isAdded() && rootView != null) {
            PagerRootFragment.showSpinners(2, selectedLanguage, selectedInLanguage, false);
            scheduleUsageCount();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (Logger.enabled) {
            Logger.log("##### DorbenoFragment: onViewStateRestored");
        }
        
        super.onViewStateRestored(savedInstanceState);

        // Rebuilt on each restore with the current fragment manager, replacing any builder an
        // earlier instance left in the static field.
        infoDialog = new HtmlDialog.Builder(getFragmentManager());
        infoDialog.setShowPositiveButton(true)
                .setPositiveButtonText("Ok");
    }
}
