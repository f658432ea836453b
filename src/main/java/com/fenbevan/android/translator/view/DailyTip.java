/*
 * Builds the next daily tip from a fixed rotation of fourteen entries whose position is kept in
 * app preferences. createNextTip asks nextTipIndex for an index, which also advances the stored
 * index and, on each wrap, raises the wait multiplier that DailyTipHelper uses to space tips
 * apart. Each tip carries a title, a message and a drawable id.
 */
package com.fenbevan.android.translator.view;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Utilities;

class DailyTip {

/**
 * Index values 0 to 13 are used in turn; at 14 the rotation restarts.
 */
private static int cycleLength = 14;
String title;
String message;
/**
 * Drawable resource id for the dialog icon; -1 tells DailyTipHelper.showTipDialog to set no icon.
 */
int iconRes;

/**
 * Stores the next index, then returns the current one. Example: stored 13 returns 13 and stores
 * 14. The next call resets to 0 and raises the wait multiplier from 1 to 2, so tips then come
 * every two days.
 */
private static int nextTipIndex() {
  int tipIndex = AppPreferences.getDailyTipsIndex();
  // Any stored value of 14 or more restarts the rotation, so a larger value saved elsewhere is
  // handled like 14.
  if (tipIndex >= cycleLength) { // start again
    tipIndex = 0;
    // The multiplier defaults to 1 when unset, so the first wrap saves 2, the next saves 3, and it
    // rises by one with each full pass.
    AppPreferences.putInt("DailyTipsTimeToWaitMultiplier",
        AppPreferences.getInt("DailyTipsTimeToWaitMultiplier", 1) + 1);
  }
  // Index 1 is skipped on Amazon devices: a stored 1 returns 2 and stores 3, so those devices
  // never get the 'Ad free credits' tip.
  if (Utilities.isAmazonDevice() && tipIndex == 1) {
    tipIndex++;
  }
  // The following index is saved before the tip is built or shown, so a tip whose dialog fails to
  // appear is not repeated.
  AppPreferences.setDailyTipsIndex(tipIndex + 1);
  return tipIndex;
}

/**
 * Returns a new tip for the next index, or null for an index outside 0 to 13, which showDailyTip
 * treats as nothing to show.
 */
static DailyTip createNextTip() {
  DailyTip tip = new DailyTip();
  switch (nextTipIndex()) {
    case 0:
      tip.title = "Long press on speaker";
      tip.message
          = "Speech too fast? To change the speed of text to speech, long press on the speaker button.";
      tip.iconRes = R.drawable.ic_volume_down_black_24dp;
      break;

    case 1:
      tip.title = "Ad free credits";
      tip.message
          = "Check out 'Ad-Free credits' tab to earn Ad free time. No ads will be shown for the credits you earn!";
      tip.iconRes = -1;
      break;

    case 2:
      tip.title = "Dorbeno";
      tip.message
          = "Learning a new language? Check out the 'Dorbeno' tab to brush up!";
      tip.iconRes = -1;
      break;

    case 3:
      tip.title = "Preferences";
      tip.message
          = "Check out the 'Preferences' menu in the top right corner! You can configure the app via Preferences screen.";
      tip.iconRes = -1;
      break;

    case 4:
      tip.title = "Contact Us";
      tip.message
          = ("Have feedback, or a suggestion for us? Use the 'Contact Us' option from the top right three-dot menu!");
      tip.iconRes = -1;
      break;

    case 5:
      tip.title = "Favorites";
      tip.message
          = "You can save a translation by tapping on the Favorite icon. You can access your favorites from the bottom left 'Plus' button menu.";
      tip.iconRes = R.drawable.ic_favorite_border_black_24dp;
      break;

    case 6:
      tip.title = "History";
      tip.message
          = "All your translation history is automatically stored, and available via the bottom left 'Plus' button menu.";
      tip.iconRes = R.drawable.ic_history_black_24dp;
      break;

    case 7:
      tip.title = "Change language";
      tip.message
          = "You can change the source and target language for Translation, Dorbeno, as well as Word of the Day via the Language drop downs available in the top of the header bar of the screen.";
      tip.iconRes = -1;
      break;

    case 8:
      tip.title = "Translate button";
      tip.message
          = "After you type in few words, press the 'Translate' button to perform the translation. Note that the app will try to automatically pick up any input text to translate. This is there for convenience.";
      tip.iconRes = R.drawable.ic_translate_black_24dp;
      break;

    case 9:
      tip.title = "Copy/Paste translation";
      // The message uses \n line breaks, which the dialog shows through setMessage.
      tip.message = "To 'Paste' text to translate: \n"
          + "1. long press on 'Type text to translate'.\n"
          + "2. Choose 'Paste text' option from bottom right blue 'Plus' button.\n\n"
          + "To Copy translation, use 'Copy' button.";
      tip.iconRes = R.drawable.copy;
      break;

    case 10:
      tip.title = "Pronounce words";
      tip.message = "You can tap on any word in source or translated text to hear the pronunciation!";
      tip.iconRes = R.drawable.ic_translate_black_24dp;
      break;

    case 11:
      tip.title = "Crossword";
      tip.message = "Test and build your vocabulary by solving a crossword!";
      tip.iconRes = -1;
      break;

    case 12:
      tip.title = "Voice Gender";
      tip.message = "Change gender of the voice - long press on the speaker button";
      tip.iconRes = R.drawable.speakermain;
      break;

    case 13:
      tip.title = "Speech is not natural or robotic?";
      tip.message = "Long press on the speaker button, and change the engine";
      tip.iconRes = R.drawable.ic_volume_down_black_24dp;
      break;

    default:
      return null;
  }
  return tip;
}

}
