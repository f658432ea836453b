/*
 * Hosts one tab page of the main view pager. It keeps a single shared content fragment per tab in
 * static fields, created lazily and reused every time that tab's page is built. newInstance stores
 * the tab index in the arguments. onCreateView inflates the layout for that index and, on a first
 * creation only, places the content fragment in the page's root frame. Indices 0 to 7 map to fixed
 * layouts, frames and fragments, and any other index falls back to the translator. Static helpers
 * act on whichever activity AppContext reports as current, to open preferences, switch pages, or
 * re-add the history and favorites fragments.
 */
package com.fenbevan.android.material;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.conversation.ConversationFragment;
import app.crossword.ui.CrosswordFragment;
import app.currency2.CurrencyFragment;
import app.dorbeno.DorbenoFragment;
import app.peldania.WordOfTheDayFragment;

import com.fenbevan.android.flashcards.ui.FlashcardHost;
import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.translator.history.HistoryDialogFragment;
import com.fenbevan.android.translator.offline.OfflineDictionaryFragment;
import com.fenbevan.android.translator.settings.PreferencesFragment;
import com.fenbevan.android.translator.view.TranslatorFragment;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.ToastHelper;
import com.fenbevan.utils.Utilities;

import java.util.concurrent.TimeUnit;

public class PagerRootFragment extends Fragment {

    /**
     * Index of the selected tab. selectPage writes it, and showPreferences reads it to choose
     * which root frame the preferences fragment replaces.
     */
    public static int currentIndex;

    /**
     * The content fragments are static, so a getter returns the same instance for a tab until a
     * setter replaces it, across pages and across activity instances.
     */
    private static TranslatorFragment translatorFragment;
    private static OfflineDictionaryFragment offlineFragment;
    private static CurrencyFragment currencyFragment;
    private static ConversationFragment conversationFragment;
    private static CrosswordFragment crosswordFragment;
    private static WordOfTheDayFragment wotdFragment;
    private static DorbenoFragment dorbenoFragment;
    private static FlashcardHost flashcardsFragment;

    /**
     * These are created only together with the translator fragment in getTranslatorFragment, and
     * stay null until that happens. reloadHistory and reloadFavorites depend on them.
     */
    private static HistoryDialogFragment historyPager;
    private static HistoryDialogFragment favoritesPager;
    private static PreferencesFragment preferencesFragment;

    public static void openPreferences() {
        showPreferences(false);
    }

    /**
     * While the preferences fragment is added and is neither detached nor being removed, another
     * call only shows a toast. Otherwise the flag goes into the arguments, which are null when it
     * is false. The fragment then replaces the current tab's root frame and is pushed on the back
     * stack.
     */
    public static void showPreferences(boolean showTextColorPreference) {
        if (preferencesFragment == null) {
            preferencesFragment = new PreferencesFragment();
        }
        if (preferencesFragment.isAdded() && !preferencesFragment.isDetached() && !preferencesFragment.isRemoving()) {
            ToastHelper.showToast("Preferences already open");
            return;
        }

        Bundle args = null;
        if (showTextColorPreference) {
            args = new Bundle();
            args.putBoolean("showTextColorPreference", true);
        }
        preferencesFragment.setArguments(args);
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state; the change is then lost if that state is later restored.
        AppContext.getCurrentActivity().getFragmentManager().beginTransaction()
                .replace(PagerRootFragment.getRootFrameId(getCurrentIndex()),
                        preferencesFragment, null).addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public static void showSpinners(int position, String srcLang, String tgtLang, boolean updateFields) {
        if (Logger.enabled) Logger.log("### PagerRootFragment: showSpinners: feature = " + position);
        Activity activity = AppContext.getCurrentActivity();
        // Only MainActivity shows spinners (not TranslatorActivity, OCR or any other current one).
        if (!(activity instanceof MainActivity)) {
            return;
        }
        ((MainActivity) activity).showSpinners(position, srcLang, tgtLang, updateFields);
    }

    /**
     * The index is stored before the pager moves. The cast requires the current activity to be a
     * MainActivity.
     */
    public static void selectPage(int position) {
        setCurrentIndex(position);

        MainActivity activity = (MainActivity) AppContext.getCurrentActivity();
        activity.viewPager.setCurrentItem(position);
    }

    public static ConversationFragment getConversationFragment() {
        if (conversationFragment == null) {
            conversationFragment = new ConversationFragment();
        }
        return conversationFragment;
    }

    public static CrosswordFragment getCrosswordFragment() {
        if (crosswordFragment == null) {
            crosswordFragment = new CrosswordFragment();
        }
        return crosswordFragment;
    }

    public static CurrencyFragment getCurrencyFragment() {
        if (currencyFragment == null) {
            currencyFragment = new CurrencyFragment();
        }
        return currencyFragment;
    }


    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static OfflineDictionaryFragment getOfflineFragment() {
        if (offlineFragment == null) {
            offlineFragment = new OfflineDictionaryFragment();
        }
        return offlineFragment;
    }

    /**
     * FlashcardHost.instance takes priority over the cached field on every call, so a host
     * registered there always wins. A new host is made only when instance is null, and this method
     * does not store it back into instance.
     */
    public static FlashcardHost getFlashcardsFragment() {
        flashcardsFragment = FlashcardHost.instance;
        if (flashcardsFragment == null) {
            flashcardsFragment = new FlashcardHost();
        }
        return flashcardsFragment;
    }

    /**
     * Example: position 5 returns the flashcard host, while 8 or -1 hit the default branch and
     * return the translator fragment. getRootFrameId and getLayoutId use the same fallback.
     */
    public static Fragment getFragmentForIndex(int position) {
        switch(position) {
            case 0:
            default:
                return getTranslatorFragment();
            case 1:
                return getConversationFragment();
            case 2:
                return getWotdFragment();
            case 3:
                return getCrosswordFragment();
            case 4:
                return getDorbenoFragment();
            case 5:
                return getFlashcardsFragment();
            case 6:
                return getOfflineFragment();
            case 7:
                return getCurrencyFragment();
        }
    }

    public static DorbenoFragment getDorbenoFragment() {
        if (dorbenoFragment == null) {
            dorbenoFragment = new DorbenoFragment();
        }
        return dorbenoFragment;
    }

    /**
     * The first call also creates the history fragment with tabType 0 and the favorites fragment
     * with tabType 1. If setTranslatorFragment stores a translator before any get, these two are
     * not created.
     */
    public static TranslatorFragment getTranslatorFragment() {
        if (translatorFragment == null) {
            historyPager = new HistoryDialogFragment();
            historyPager.tabType = 0;
            favoritesPager = new HistoryDialogFragment();
            favoritesPager.tabType = 1;
            translatorFragment = new TranslatorFragment();
        }
        return translatorFragment;
    }

    public static WordOfTheDayFragment getWotdFragment() {
        if (wotdFragment == null) {
            wotdFragment = new WordOfTheDayFragment();
        }
        return wotdFragment;
    }

    /**
     * The tab index travels in the arguments bundle, so a page recreated by the system keeps it.
     * onCreateView and onViewCreated read it back under the same key.
     */
    public static PagerRootFragment newInstance(int position) {
        PagerRootFragment f = new PagerRootFragment();
        Bundle args = new Bundle();
        args.putInt("fragmentIndex", position);
        f.setArguments(args);
        return f;
    }



    /**
     * Each setter replaces the cached instance that the matching getter returns. Passing null
     * makes the next get create a new one.
     */
    public static void setConversationFragment(ConversationFragment conversationFragment) {
        PagerRootFragment.conversationFragment = conversationFragment;
    }

    public static void setCrosswordFragment(CrosswordFragment crosswordFragment) {
        PagerRootFragment.crosswordFragment = crosswordFragment;
    }

    public static void setCurrencyFragment(CurrencyFragment currencyFragment) {
        PagerRootFragment.currencyFragment = currencyFragment;
    }


    public static void setCurrentIndex(int currentIndex) {
        PagerRootFragment.currentIndex = currentIndex;
    }

    public static void setOfflineFragment(OfflineDictionaryFragment offlineFragment) {
        PagerRootFragment.offlineFragment = offlineFragment;
    }

    public static void setDorbenoFragment(DorbenoFragment dorbenoFragment) {
        PagerRootFragment.dorbenoFragment = dorbenoFragment;
    }

    public static void setTranslatorFragment(TranslatorFragment translatorFragment) {
        PagerRootFragment.translatorFragment = translatorFragment;
    }

    public static void setWotdFragment(WordOfTheDayFragment wotdFragment) {
        PagerRootFragment.wotdFragment = wotdFragment;
    }

    /**
     * Tab 0 preloads when the translator was forwarded from settings. Tab 2 preloads when it is
     * the default tab or word of the day needs a refresh. Any other default tab preloads only when
     * neither flag is set. Example: with default tab 3 and needsRefresh true, tab 3 gives false
     * and tab 2 gives true. Reading the flag through getTranslatorFragment creates the translator
     * and history fragments if they do not exist yet.
     */
    private boolean shouldPreload(int position) {
        boolean forwardedFromSettings = getTranslatorFragment().forwardedFromSettings;
        if (position == 0 && forwardedFromSettings) return true;
        if (position == 2 && (AppPreferences.getDefaultTabIndex() == position || WordOfTheDayFragment.needsRefresh)) return true;
        if (AppPreferences.getDefaultTabIndex() == position && !WordOfTheDayFragment.needsRefresh && !forwardedFromSettings) {
            return true;
        }
        return false;
    }

    /**
     * Removes and re-adds the favorites fragment in one transaction, with no container, under the
     * tag favorites. favoritesPager must already exist, which requires getTranslatorFragment to
     * have run. The method is synchronized on the class.
     */
    public synchronized static void reloadFavorites() {
        AnalyticsManager.logEvent("favorites");

        FragmentTransaction transaction = AppContext.getCurrentActivity().getFragmentManager().beginTransaction();

        transaction.remove(favoritesPager);
        transaction.add(favoritesPager, "favorites");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Does the same for the history fragment under the tag history, without synchronization.
     */
    public static void reloadHistory() {
        AnalyticsManager.logEvent("history");

        FragmentTransaction transaction = AppContext.getCurrentActivity().getFragmentManager().beginTransaction();

        transaction.remove(historyPager);
        transaction.add(historyPager, "history");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final int index = args.getInt("fragmentIndex");
        View rootView = inflater.inflate(getLayoutId(index), container, false);

        // On recreation the fragment manager restores the content fragment from saved state, so
        // the replace below runs only on a first creation.
        if (savedInstanceState != null) {
            return rootView;
        }

        // Uses getFragmentManager rather than a child manager, placing the shared content fragment
        // in the root frame inside this page's layout.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment contentFragment = getFragmentForIndex(index);
        fragmentTransaction.replace(getRootFrameId(index), contentFragment);
        fragmentTransaction.commitAllowingStateLoss();
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        final int index = args.getInt("fragmentIndex");

        // For a tab that should preload, a ViewReadyTask checks every 20 ms on the scheduler until
        // the content fragment has a view. It then posts a switch to that tab on the main thread.
        if (shouldPreload(index)) {
            ViewReadyTask viewReadyTask = new ViewReadyTask(this, index);
            Utilities.scheduler.schedule(viewReadyTask, 20L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Frame ids follow the same 0 to 7 order as getFragmentForIndex, and unknown indices fall back
     * to the translator frame. The layout that getLayoutId gives for an index must contain the
     * frame for that same index.
     */
    private static int getRootFrameId(int index) {
        switch(index) {
            case 0:
            default:
                return R.id.root_frame_translator;
            case 1:
                return R.id.root_frame_conversation;
            case 2:
                return R.id.root_frame_wotd;
            case 3:
                return R.id.root_frame_crossword;
            case 4:
                return R.id.root_frame_dorbeno;
            case 5:
                return R.id.root_frame_flashcards;
            case 6:
                return R.id.root_frame_dictionary;
            case 7:
                return R.id.root_frame_currency;
        }
    }

    /**
     * Gives the page layout for each index, in the same order and with the same translator
     * fallback as the frame ids.
     */
    private static int getLayoutId(int index) {
        switch(index) {
            case 0:
            default:
                return R.layout.pager_root_fragment_translator;
            case 1:
                return R.layout.pager_root_fragment_conversation;
            case 2:
                return R.layout.pager_root_fragment_wotd;
            case 3:
                return R.layout.pager_root_fragment_crossword;
            case 4:
                return R.layout.pager_root_fragment_dorbeno;
            case 5:
                return R.layout.pager_root_fragment_flashcards;
            case 6:
                return R.layout.pager_root_fragment_dictionary;
            case 7:
                return R.layout.pager_root_fragment_currency;
        }
    }
}
