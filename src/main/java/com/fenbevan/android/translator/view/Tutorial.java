/*
 * Runs a two-stage walkthrough of the translator screen using the TourGuide library. start
 * switches to the translator page if needed, pauses ads for non-pro users and, after a short
 * delay, builds and shows a guide on the source text field. A tap on that guide's tooltip or
 * overlay moves on only once both source and translated text exist. goToNexStep then hides the
 * keyboard, builds one chained guide per available button and plays them in sequence. Every
 * chained guide shares one overlay whose click listener advances stepCounter; past the last guide,
 * the listener ends the tutorial and reattaches ads.
 */
package com.fenbevan.android.translator.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.ads.AdHandler;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.workers.tts.TtsManager;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.ToastHelper;
import com.fenbevan.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import tourguide.tourguide.ChainTourGuide;
import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.Sequence;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class Tutorial {
	private static boolean isInTutorial = false;
	private static TourGuide sourceEditTourGuide;
	private static ChainTourGuide[] guidesArray;
	/**
	 * Collects guides while createButtonGuide runs. It is cleared at the start of each build and
	 * then copied into guidesArray, and 15 is only the starting capacity.
	 */
	private static List<ChainTourGuide> guidesList = new ArrayList<>(15);
	/**
	 * Set to 1 when the chain starts and raised on every overlay tap; the chain ends once it
	 * exceeds the number of guides.
	 */
	private static int stepCounter = -1; // for guide
	private static Sequence.SequenceBuilder buttonsTourGuideSequenceBuilder;
	private static ChainTourGuide buttonsTourGuideHandler;

	/**
	 * One pointer instance shared by all chained guides.
	 */
	private final static Pointer pointer = new Pointer();
	/**
	 * Created once and shared by all chained guides, so its listener is the single place where the
	 * chain advances.
	 */
	private static Overlay overlay = null;

	public static void start() {
		AnalyticsManager.logEvent("tutorial");

		// 1 ms when the translator page is already showing, 300 ms after switching to it.
		int delayTimer = 1;
		if (MainActivity.getCurrentFragmentIndex() != 0) { // for the Translator fragment
			MainActivity.showTranslator();
			delayTimer = 300;
		}

		final int finalDelayTimer = delayTimer;
		// Posts onto the UI thread, then waits on the main handler before touching any views.
		AppContext.getCurrentActivity().runOnUiThread(new Runnable() {
			public void run() {
				Utilities.mainHandler.postDelayed(new Runnable() {
					public void run() {
						// Disable Ads during the tutorial
						if (!AppPreferences.isPro) {
							// ads are set up again upon completion of tutorial
							AdHandler.getInstance().disableAds();
						}

						setup();
						showSourceEditTextMessage();
					}
				}, finalDelayTimer);
			}
		});
	}

	/**
	 * Must run before the button guides are built, because setupListener creates the overlay that
	 * createButtonGuide attaches to each guide.
	 */
	private static void setup() {
		setupSourceEdit();
		setupAnimations();
		setupListener();
	}

	private static void setupButtonsGuide() {
		createButtonGuides();

		// Guides advance through the overlay listener rather than by tapping the target. The
		// default pointer is null because each guide sets the shared pointer itself.
		buttonsTourGuideSequenceBuilder = new Sequence.SequenceBuilder()
				.add(guidesArray)
				.setDefaultPointer(null)
				.setContinueMethod(Sequence.ContinueMethod.OverlayListener);
	}

	private static void setupListener() {
		// Only the first run creates the overlay; later runs reuse it with the same listener.
		if (overlay == null) {
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					stepCounter++;
					// With 3 guides, stepCounter starts at 1 and taps raise it to 2 and then 3,
					// calling next each time. The third tap makes it 4, which exceeds 3, so the
					// chain ends with cleanUp.
					if (stepCounter > guidesArray.length) {
						isInTutorial = false;
						// now re-create ads so we can show them
						AdHandler.getInstance().attachAds(AppContext.getCurrentActivity().findViewById(R.id.adview_bottom));

						buttonsTourGuideHandler.cleanUp();
					} else {
						buttonsTourGuideHandler.next();
					}
				}
			};

			overlay = new Overlay()
					.setBackgroundColor(Color.parseColor("#A0151515"))
					.setOnClickListener(listener);
		}
	}

	private static void setupAnimations() {
	}

	private static void showButtonGuide() {
		// The first guide is already showing when the chain starts, so counting begins at 1 rather
		// than 0.
		stepCounter = 1;
		buttonsTourGuideHandler = ChainTourGuide.init(AppContext.getCurrentActivity());
		Sequence sequence = buttonsTourGuideSequenceBuilder.build();
		buttonsTourGuideHandler.playInSequence(sequence);
	}

	/**
	 * Returns true only when both fields have text. A blank source shows a toast. A source with no
	 * translation hides the red pointer, starts a translation and returns false, so the user must
	 * tap again.
	 */
	private static boolean validateUI() {
		boolean isValid = false;
		if (Utilities.isBlank(PagerRootFragment.getTranslatorFragment().sourceText.getText().toString())) {
			ToastHelper.showToast("Please enter text to continue tutorial");
		} else {
			sourceEditTourGuide.mPointer.setColor(Color.TRANSPARENT); // this is to hide the pointer

			// at this point there must be some text in the Source
			if (Utilities.isBlank(PagerRootFragment.getTranslatorFragment().translationText.getText().toString())) {
				ToastHelper.showToast("Please tap again to continue...");
				PagerRootFragment.getTranslatorFragment().performTranslation();
			} else { // at this point, translated text is also there, so proceed.
				isValid = true;
			}
		}
		return isValid;
	}

	private static void createButtonGuides() {
		// Clearing keeps guides from a previous run out of this sequence.
		guidesList.clear();

		String title = "Translate";
		String description = "Let's go over the translator screen. After entering text to translate, tap this button to perform the translation.\nTap here to continue.";
		createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().translateButton);

		// Listen buttons are added only when text to speech supports that side's language, so the
		// length of the chain varies.
		if (TtsManager.getInstance(PagerRootFragment.getTranslatorFragment().entry.getLangFrom()).isTtsSupported()) {
			title = "Listen Source Text";
			description = "Listen to the input text.\nLong press to slow down the speech.\nTap here to continue.";
			createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().listenInputButton);
		}

		title = "Copy source";
		description = "Copy source text to clipboard.\nTap here to continue.";
		createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().copyFromButton);

		title = "Clear Text";
		description = "Clear text to start new translation.\nTap here to continue.";
		createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().clearButton);

		if (TtsManager.getInstance(PagerRootFragment.getTranslatorFragment().entry.getLangTo()).isTtsSupported()) {
			title = "Listen Translation";
			description = "Listen to the translated text. Note that not all languages support text to voice.\nTap here to continue.";
			createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().listenTranslationButton);
		}

		title = "Share Translation";
		description = "Send/share translation with other apps, or to copy. \nTap here to continue.";
		createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().shareButton);

		title = "Add to Favorites";
		description = "Save a translation for future. You can access all your favorites using the Favorites button.\nTap here to continue.";
		createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().addFavoriteButton);

		title = "Copy translation";
		description = "Copy translated text to clipboard.\nTap here to continue.";
		createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().copyToButton);

		title = "Visual Translator";
		description = "Perform translation via camera!\nTap here to continue.";
		createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().ocrButton);

		title = "Paste text";
		description = "Perform translation by pasting text from clipboard!\nTap here to continue.";
		createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().pasteButton);

		title = "Mic";
		description = "Speak text to translate.\nTap here to continue.";
		createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().micButton);

		title = "Favorites";
		description = "Access your favorites any time using this button.\nTap here to continue.";
		createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().favoritesButton);

		title = "History";
		description = "Access your translation history using this button.\nTap here to continue.";
		createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().historyButton);

		title = "Tap";
		description = "You can also tap on any word to listen to just that word.\nTap here to continue.";
		createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().translationText);

		title = "Set Language";
		description = "You can change the language for translation. You can switch between source and destination languages using the two-arrows button.\nTap here to continue. ";
		ChainTourGuide languageGuide = createButtonGuide(title, description, AppContext.getCurrentActivity().findViewById(R.id.spinnerFrom));
		languageGuide.mToolTip.setGravity(Gravity.BOTTOM); // show the tooltip below the view

		title = "Menu";
		description = "Use the menu to open 'Preferences' to customize the translator. Also, to contact us!\nTap here to continue. ";
		final View menuButtonPlaceholderForTutorial = AppContext.getCurrentActivity().findViewById(R.id.menuButtonPlaceholderForTutorial);
		createButtonGuide(title, description, menuButtonPlaceholderForTutorial).mToolTip.setGravity(Gravity.BOTTOM); // show the tooltip below the view

		title = "Thank you!";
		description = "We hope you enjoy using the app.\nYou can always reach out to us via 'Contact us' in top right menu.";
		createButtonGuide(title, description, PagerRootFragment.getTranslatorFragment().translationText);

		// guidesArray feeds both the sequence builder and the length check in the overlay
		// listener.
		guidesArray = guidesList.toArray(new ChainTourGuide[guidesList.size()]);
	}

	/**
	 * Creates a guide for the view and queues it in the guides list.
	 *
	 * @return the guide, or null if the view is null
	 */
	private static ChainTourGuide createButtonGuide(final String title, final String description, final View view) {
		// A null view is skipped and not queued, so guidesArray holds only guides that have a
		// target.
		ChainTourGuide guide = null;
		if (view != null) {
			guide = ChainTourGuide
					.init(AppContext.getCurrentActivity())
					.with(TourGuide.Technique.Click);

			guide.setPointer(pointer);
			guide.setToolTip(new ToolTip()
					.setTitle(title)
					.setDescription(description)
					.setGravity(Gravity.TOP));

			// overlay must already exist here; setupListener creates it.
			guide.setOverlay(overlay);

			// playLater ties the guide to the view without showing it; the sequence shows it
			// later.
			guide.playLater(view);
			guidesList.add(guide);
		}
		return guide;
	}

	private static void showSourceEditTextMessage() {
		// Set here and cleared in the overlay listener when the chain ends.
		isInTutorial = true;
		sourceEditTourGuide.playOn(PagerRootFragment.getTranslatorFragment().sourceText);
	}

	private static void setupSourceEdit() {
		String description = "To begin, tap the red dot to bring up the keyboard, and type few words.\nThen, press the Go/Enter key on the keyboard.\nTap here to continue.";

		// The entry guide has its own red pointer and its own overlay. validateUI later makes the
		// pointer transparent.
		sourceEditTourGuide = TourGuide
				.init(AppContext.getCurrentActivity())
				.with(TourGuide.Technique.Click)
				.setPointer(new Pointer()
						.setColor(Color.RED)
						.setGravity(Gravity.LEFT));

		// The tooltip and the overlay share this listener, so tapping either one validates the
		// screen.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (validateUI()) {
					goToNexStep();
				}
			}
		};

		sourceEditTourGuide.setToolTip(new ToolTip()
				.setTitle("Welcome!")
				.setDescription(description)
				.setOnClickListener(listener));

		sourceEditTourGuide.setOverlay(new Overlay()
				.setOnClickListener(listener)
				.setBackgroundColor(Color.parseColor("#A0101010")));
	}

	private static void goToNexStep() {
		// Waits 100 ms after hiding a visible keyboard before swapping guides, otherwise 1 ms.
		int delayTimer = 1;
		if (KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(AppContext.getCurrentActivity())) {
			delayTimer = 100;
			hideKeyboard();
		}
		final int finalDelayTimer = delayTimer;

		AppContext.getCurrentActivity().runOnUiThread(new Runnable() {
			public void run() {
				Utilities.mainHandler.postDelayed(new Runnable() {
					public void run() {
						// Removes the entry guide before the chained guides are built and played.
						sourceEditTourGuide.cleanUp();
						setupButtonsGuide();
						showButtonGuide();
					}
				}, finalDelayTimer);
			}
		});
	}

	private static void hideKeyboard() {
		View view = AppContext.getCurrentActivity().getCurrentFocus();
		// Hides the keyboard through the focused view's window token; with no focused view nothing
		// happens.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) AppContext.getCurrentActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
