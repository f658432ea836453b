/*
 * Speaks text with the device's text-to-speech engine through one lazily created shared wrapper
 * around AnyMemoTTS, and offers dialogs to set voice speed and to install missing language data.
 * speakText filters out unsupported locales, creates the engine if needed, sets the locale and
 * either speaks the whole text or, at slow speeds, splits it into tokens kept in static state and
 * speaks them one after another from completion callbacks. A locale the engine cannot use leads to
 * a fail event in analytics and, subject to a cooldown and a stored per-language answer, a
 * download prompt. releaseTts destroys the engine and clears the singleton, so the next speakText
 * builds a new one.
 */
package com.fenbevan.android.workers.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.tts.TextToSpeech.Engine;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.fenbevan.android.workers.GfContextManager;
import com.fenbevan.android.workers.TranslatorPreferences;
import com.fenbevan.android.workers.language.TranslationLanguageManager;
import com.fenbevan.android.workers.tts.AnyMemoTTS;
import com.fenbevan.android.workers.tts.AnyMemoTTSImpl;
import com.fenbevan.android.workers.tts.Media;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GfTTSUtil {

	/**
	 * Prefix for per-language preference keys that record a Yes or No answer to the download
	 * prompt.
	 */
	private static final String TTSDownloadAlertShown = "TTSDownloadAlertShown";
	private static GfTTSUtil gfTTSUtil; 
	/**
	 * Further failed calls to wait before the download prompt may show again; shared by all
	 * languages.
	 */
	private static int coolDownCounter = 0;
	private AnyMemoTTS tts;
	/**
	 * Tokens for slow playback and the index of the next one to speak. Both are static and read by
	 * the completion listener, so a new slow call replaces them mid-sequence.
	 */
	private static String[] tokenizedText;
	private static int currentIndex = 0;

	/**
	 * Returns false when nothing is spoken: for null, "#auto", "ar" or a natively unsupported
	 * locale, or when the engine rejects the locale. Otherwise it starts speech and returns true
	 * without waiting for it to end.
	 */
	public static boolean speakText (String text, String locale) {
		if (Utilities.debug) Utilities.log("##### GfTTSUtil: speakText: locale = "+locale);
		if (locale==null || "#auto".equals(locale)
				|| locale.equals("ar")
				|| TranslationLanguageManager.nativeNotSupportedList.contains(locale)){
			return false;
		}
		if (gfTTSUtil == null){
			createTtsEngine();
		}
		int lang = gfTTSUtil.setLocale(locale);
		// Either of these results skips speech, logs a fail event and, except on Amazon installs,
		// may prompt for a language download.
		if (lang == -1 || lang == -2){
			if (!Utilities.isAmazonInstall()){
				askToDownloadLanguage(locale);
			}
			logFailEvent(text, locale, lang);
			return false;
		}

		{
			AnyMemoTTS.OnTextToSpeechCompletedListener completeListener = null;
			gfTTSUtil.tts.setSpeechRate(TranslatorPreferences.getPlaybackSpeed());
			// Example: a stored speed of 0.5 speaks the whole text in one call; 0.4 or lower takes
			// the token-by-token path.
			if (TranslatorPreferences.getPlaybackSpeed()>.4){
				gfTTSUtil.speakText(text, completeListener);
			} else {
				// Slow playback: speak one word (or one character for ja/zh) at a time
				splitText(text, locale);
				completeListener = getCompletedListener();
				// Only the first token is spoken here; the listener speaks the rest. Empty ja/zh
				// text has no token.
				if (tokenizedText.length > 0)
					gfTTSUtil.speakText(tokenizedText[currentIndex++], completeListener);
			}
		}
		return true;
	}

	/**
	 * Resets currentIndex before it replaces the tokens. Example: "good morning" gives two tokens
	 * and Japanese or Chinese text gives one per char. Splitting is on a single space, so "a  b"
	 * also yields an empty middle token.
	 */
	private static void splitText(String text, String locale) {
		currentIndex = 0;
		if (isAsianLocale(locale)){
			char[] tmp = text.toCharArray();
			tokenizedText = new String[tmp.length];
			for (int i = 0; i < tmp.length; i++) {
				tokenizedText[i] = String.valueOf(tmp[i]);
			}
		} else {
			tokenizedText = text.split(" ");
		}
	}
	public static boolean isAsianLocale(String locale){
		// Prefix test, so regional tags such as zh-TW also match; locale must be non-null.
		return locale.startsWith("ja") || locale.startsWith("zh");
	}

	private static AnyMemoTTS.OnTextToSpeechCompletedListener getCompletedListener() {
		AnyMemoTTS.OnTextToSpeechCompletedListener completeListener;
		float playbackSpeed = TranslatorPreferences.getPlaybackSpeed();
		if (playbackSpeed ==1){
			completeListener = null;
		} else {
			// Pause in milliseconds between the end of one token and the start of the next.
			final long delay = 10;
			if (Utilities.debug) Utilities.log("### GFTTSUtil: getCompletedListener: playbackSpeed = "+playbackSpeed+", delay = "+delay);
			completeListener = new AnyMemoTTS.OnTextToSpeechCompletedListener() {
				@Override
				public void onTextToSpeechCompleted(String utteranceId) {
					// Checked twice, here and again when the runnable runs, because a new slow
					// call may replace the tokens and the index in between.
					if (currentIndex < tokenizedText.length){
						Utilities.handler.postDelayed(new Runnable() {
							public void run() {
								if (currentIndex < tokenizedText.length){
									// Each token gets a fresh listener, which carries the chain on
									// until the last token is spoken.
									gfTTSUtil.speakText(tokenizedText[currentIndex++], getCompletedListener());
								}
							}
						}, delay);
					}
				}
			};
		}
		return completeListener;
	}

	/**
	 * Clears the shared map and fills seven entries, within the 11-entry limit that
	 * AnalyticsManager enforces in debug mode.
	 */
	private static void logFailEvent(String text, String lang, int langSupportedCode) {
		AnalyticsManager.flurryMap.clear();
		AnalyticsManager.flurryMap.put("text", text);
		AnalyticsManager.flurryMap.put("lang", lang);
		AnalyticsManager.flurryMap.put("engine", "Native");
		AnalyticsManager.flurryMap.put("langSupportedCode", ""+langSupportedCode);
		AnalyticsManager.flurryMap.put("availableEngines", gfTTSUtil.getAvailableEngines().toString());
		Set<Locale> availableLangs = gfTTSUtil.tts.getAvailableLanguages();
		AnalyticsManager.flurryMap.put("availableLanguages", availableLangs==null?"None":availableLangs.toString());
		AnalyticsManager.flurryMap.put("country", LocationProvider.getCountryCode());
		AnalyticsManager.logEvent("speakText-native-fail", AnalyticsManager.flurryMap);
	}

	/**
	 * Synchronized, with the null check inside, so concurrent callers create only one wrapper; it
	 * is built on the current activity as its context.
	 */
	public synchronized static void createTtsEngine() {
		if (gfTTSUtil == null){
			gfTTSUtil = new GfTTSUtil(GfContextManager.getActivity());
			if (Utilities.debug) Utilities.log("##### GfTTSUtil: createTtsEngine: not found, created: gfTTSUtil = "+gfTTSUtil);
		}
	}

	public static void releaseTts() {
		if (Utilities.debug) Utilities.log("### GfTTSUtil: releaseTts: release() must be called explicitly to clean up TTSUtil.");
		if (gfTTSUtil!=null){
			gfTTSUtil.release();
			gfTTSUtil = null;
		}
	}

	public static void addVoiceSpeedSeekBar(final Button speakButton) {
		// The background thread only posts the worker to the UI thread, where the dialog has to be
		// built.
		Thread thread = new Thread(){
			@Override
			public void run() {
				GfContextManager.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						GfTTSUtil.addVoiceSpeedSeekBarWorker(speakButton);
					}
				});
			}
		};
		thread.start();
	}

	public static void addVoiceSpeedSeekBarWorker(final View speakButton) {
		addVoiceSpeedSeekBarWorker(speakButton, false);
	}
	/**
	 * The bar runs from 0 to 100 and maps to speed progress/100, so a stored 0.75 shows as 75.
	 * With autoPlay the speak button is clicked right after the dialog opens, so the current speed
	 * is heard at once.
	 */
	public static void addVoiceSpeedSeekBarWorker(final View speakButton, boolean autoPlay) {
		AlertDialog.Builder popDialog = new AlertDialog.Builder(GfContextManager.getActivity());
		SeekBar seek = new SeekBar(GfContextManager.getActivity());
		seek.setMax(100);
		seek.setProgress((int) (100*TranslatorPreferences.getPlaybackSpeed()));
		popDialog.setTitle("Voice speed");
		popDialog.setView(seek);
		// Not cancelable, so only Close dismisses it.
		popDialog.setCancelable(false);
		popDialog.setNegativeButton("Close", null);
		popDialog.setPositiveButton("Play", null);

		final AlertDialog dialog = popDialog.create();
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Starts at the shown speed, so a touch that moves nothing saves that speed.
			float progress = seek.getProgress();
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// progress is a float, so 55/100 gives 0.55 rather than integer 0. The new speed
				// is stored, current speech is stopped and the speak button is clicked again to
				// replay at that speed.
				TranslatorPreferences.setPlaybackSpeed(progress/100);
				gfTTSUtil.stopSpeak();
				if (speakButton!=null){
					speakButton.callOnClick();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue,
					boolean fromUser) {
				progress = progressValue;
			}
		});
		dialog.show();
		if (autoPlay){
			if (speakButton!=null){
				speakButton.callOnClick();
			}
		}
		// Fetched after show(), once the buttons exist. A listener set here replaces the
		// builder's, so Play keeps the dialog open and can be pressed again.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (speakButton==null){
					Media.speakText("Testing voice speed of the best translator!","en");
				} else {
					speakButton.callOnClick();
				}
			}
		});
	}

	private GfTTSUtil(Context context){
		tts = new AnyMemoTTSImpl(context, new ArrayList<String>());
	}

	private int setLocale(String lang) {
		int result = tts.setLocale(lang);
		return result;
	}

	private void speakText(String text, AnyMemoTTS.OnTextToSpeechCompletedListener listener){
		// Stops any current utterance first, so each new text or token cuts off the one before.
		stopSpeak();
		tts.sayText(text, listener);
	}

	private void stopSpeak() {
		tts.stop();
	}

	public void release(){
		if (tts != null){
			tts.destroy();
			tts = null;
		}
	}

	@Override
	public void finalize() throws Throwable {
		try {
			// Releases the engine if the object is collected before release() has run.
			if (tts!=null) {
				if (Utilities.debug) Utilities.log("### GfTTSUtil: finalize: release() must be called explicitly to clean up TTSUtil.");
				release();
			}
		} finally {
			super.finalize();
		}
	}

	private int isLanguageAvailable(String locale) {
		return tts.isLanguageSupported(locale);
	}

	private List getAvailableEngines() {
		return tts.getAvailableEngines();
	}

	private static void downloadLanguage(String lang) {

		PackageManager pm = GfContextManager.getActivity().getPackageManager();
		Intent installTTSIntent = new Intent();
		installTTSIntent.setAction(Engine.ACTION_INSTALL_TTS_DATA);
		ResolveInfo ri = pm.resolveActivity(installTTSIntent, 
				PackageManager.MATCH_DEFAULT_ONLY);

		// No activity handles the install-data intent, so nothing is launched and the caller is
		// not told.
		if (ri == null) {
			return;
		}

		installTTSIntent.putExtra("availableVoices", lang);
		ArrayList<String> languageList = new ArrayList<String>();
		languageList.add(lang);
		installTTSIntent.putStringArrayListExtra("checkVoiceDataFor", languageList);

		GfContextManager.getActivity().startActivity(installTTSIntent);
	}

	private static void askToDownloadLanguage(final String lang) {
		final String key = TTSDownloadAlertShown + lang;
		boolean ttsDownloadAlertShown = TranslatorPreferences.getBoolean(key, false);
		// A stored answer short-circuits the test, so the counter only counts down for unanswered
		// languages. Trace: starting at 0, the first call shows the prompt and sets 15; the next
		// 14 calls see 15 down to 2 and skip it, and the 15th sees 1 and shows it again.
		if (!ttsDownloadAlertShown && coolDownCounter-- <= 1){
			coolDownCounter = 15;
			final CharSequence[] items = {"Yes, download now", "No", "Ask later"};
			String message = "Do you want to download Text To Speech Language pack,"
					+ " for better and faster Speech?";

			final AlertDialog.Builder builder = new AlertDialog.Builder(GfContextManager.getActivity());
			builder.setTitle(Html.fromHtml(message)).setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// Yes and No store the per-language key, so the prompt never returns for that
					// language; Ask later stores nothing and leaves it to the cooldown.
					if (0 == item){
						AnalyticsManager.flurryMap.clear();
						AnalyticsManager.flurryMap.put("lang", lang);
						AnalyticsManager.flurryMap.put("choice", "yes");
						AnalyticsManager.logEvent("tts-download", AnalyticsManager.flurryMap);
						dialog.dismiss();
						TranslatorPreferences.saveBoolean(key, true);
						try{
							downloadLanguage(lang);
						} catch (Exception e){
							AnalyticsManager.flurryMap.clear();
							AnalyticsManager.flurryMap.put("lang", lang);
							// A failure to start the installer is logged with the language as the
							// extra text.
							AnalyticsManager.logException("tts-download", lang, e);
						}
					}
					if (1 == item){
						AnalyticsManager.flurryMap.clear();
						AnalyticsManager.flurryMap.put("lang", lang);
						AnalyticsManager.flurryMap.put("choice", "no");

						AnalyticsManager.logEvent("tts-download", AnalyticsManager.flurryMap);
						TranslatorPreferences.saveBoolean(key, true);
						dialog.dismiss();
					}
					if (2 == item){
						AnalyticsManager.flurryMap.clear();
						AnalyticsManager.flurryMap.put("lang", lang);
						AnalyticsManager.flurryMap.put("choice", "ask-later");
						AnalyticsManager.logEvent("tts-download", AnalyticsManager.flurryMap);
						dialog.dismiss();
					}
				}
			});
			// The dialog is created and shown on the UI thread; if showing fails, the error is
			// printed and the prompt is dropped.
			GfContextManager.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					try{
						AlertDialog alert = builder.create();
						alert.show();
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}
}
