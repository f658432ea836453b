/*
 * Picks and prepares text-to-speech voices for a language. A saved voice name is resolved against
 * the engine's voices through a static name cache. The chooser dialog lists one language's voices
 * with their install status and variant. A pick either starts voice-data installation, or saves
 * the name, resets that language's playback and may speak the text again. Dialogs are built on the
 * calling thread and shown through the current activity's runOnUiThread.
 */
package com.fenbevan.android.workers.tts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.fenbevan.android.workers.languages.LanguageCodes;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.ToastHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class TtsVoiceManager {

    /**
     * Keyed by voice name only. A miss is stored as null, and get also returns null for it, so
     * that name is scanned again on the next call.
     */
    private static final Map<String, Voice> voiceCache = new HashMap<>(4);
    /**
     * While true, showVoiceChooser shows a toast and returns without building the dialog.
     */
    static boolean voiceBroken = false;

    /**
     * Any exception from launching the installer is reported as a "tts-download" error with the
     * language, so this method never throws.
     */
    static void installVoiceData(String language) {
        try {
            launchVoiceDataInstall(language);
        } catch (Exception e) {
            AnalyticsManager.logErrorWithException("tts-download", language, e);
        }
    }

    /**
     * Returns null when the voice set is null or no name is saved for lang; otherwise returns a
     * cached Voice or the first voice with exactly that name.
     */
    static Voice getSelectedVoice(String lang, Set<Voice> voices) {
        if (voices == null) {
            return null;
        }

        String voiceName = AppPreferences.getTtsVoiceName(lang);
        if (Logger.enabled) {
            Logger.log("#### TtsVoiceManager: getSelectedVoice: twoLetterLangName = " + lang + ", name = " + voiceName);
        }

        if (voiceName == null) {
            return null;
        }

        Voice voiceItem = voiceCache.get(voiceName);

        if (voiceItem != null) {
            return voiceItem;
        }

        Voice result = findVoiceByName(voiceName, voices);
        voiceCache.put(voiceName, result);
        return result;
    }

    /**
     * A null voice counts as not installed, so it goes to installation and getName is never called
     * on null.
     */
    static void onVoiceSelected(String twoLetterLangCode, Voice selectedVoice, String toRead) {
        if (Logger.enabled) {
            Logger.log("#### TtsVoiceManager: showChangeVoiceDialog: onClick: twoLetterLangCode = " + twoLetterLangCode + ", selectedVoice = " + selectedVoice);
        }

        if (isVoiceNotInstalled(selectedVoice)) {
            TtsVoiceManager.installVoiceData(twoLetterLangCode);
        } else {
            AppPreferences.setTtsVoiceName(selectedVoice.getName(), twoLetterLangCode);
            TtsManager.getInstance(twoLetterLangCode).resetPlayback();
            // With a null toRead the choice is only saved and playback reset; otherwise a toast is
            // shown and the text is spoken again in that language.
            if (toRead != null) {
                ToastHelper.showToast("Working...");
                TtsManager.speakText(toRead, twoLetterLangCode);
            }
        }
    }

    /**
     * Opens the system TTS settings screen as a new task, then calls TtsManager.releaseAll.
     */
    static void openTtsSettings(List<TextToSpeech.EngineInfo> engines, String lang, String toRead) {
        Intent intent = new Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getCurrentActivity().startActivity(intent);
        TtsManager.releaseAll();
    }

    /**
     * Keeps voices whose locale language code contains lang as a substring, not by exact equality,
     * then sorts them with VoiceComparator; when nothing matches, the list is empty.
     */
    private static List<Voice> filterVoicesByLanguage(Collection<Voice> voices, String lang) {
        List<Voice> result = new LinkedList<>();

        for (Voice voice : voices) {
            if (!voice.getLocale().getLanguage().contains(lang)) {
                continue;
            }
            result.add(voice);
        }

        Collections.sort(result, new VoiceComparator());
        return result;
    }

    private static String describeVoice(Voice voice) {
        return needsInstallPrefix(voice) + voice.getLocale().getDisplayName() + " " + extractVoiceVariant(voice);
    }

    // Voice names look like "<locale>#<variant>-<suffix>"; returns the variant part.
    private static String extractVoiceVariant(Voice voice) {
        String name = voice.getName();
        String typeStr = "";

        int typeStart = name.indexOf('#');
        // This runs before the typeStart check; with no '#', indexOf treats the negative start as
        // 0, and its result is thrown away by the early return.
        int typeEnd = name.indexOf('-', typeStart);

        if (typeStart < 0) {
            return typeStr;
        }
        // A name with no suffix ends with its variant.
        if (typeEnd < 0) {
            typeEnd = name.length();
        }
        // Example: "en-us#female_2-local" has '#' at 5 and the next '-' at 14, which gives
        // "female_2" and the result "- female 2".
        typeStr = name.substring(typeStart + 1, typeEnd);

        return "- " + typeStr.replace('_', ' ');
    }

    /**
     * Labels are built in the same order as availableVoices, which is also passed to
     * VoiceSelectListener. selected stays -1, so no item is checked, when no saved name matches.
     */
    static void showVoiceChooser(String lang, String toRead) {
        if (voiceBroken) {
            ToastHelper.showLongToast("The voice did not work. Please try another voice.");
            return;
        }

        Collection<Voice> voices = TtsManager.availableVoices(lang);
        List<Voice> availableVoices = filterVoicesByLanguage(voices, lang);

        List<String> voiceNames = new ArrayList<>();
        int index = 0;
        int selected = -1;
        String selectedVoiceName = AppPreferences.getTtsVoiceName(lang);

        for (Voice voiceItem : availableVoices) {
            voiceNames.add(describeVoice(voiceItem));
            if (selectedVoiceName != null && selectedVoiceName.equals(voiceItem.getName())) {
                selected = index;
            }
            ++index;
        }

        Activity currentActivity = AppContext.getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setOnDismissListener(new DialogResetListener());
        builder.setTitle("Choose a voice (some may not be available)")
                .setSingleChoiceItems(voiceNames.toArray(new String[0]), selected, new VoiceSelectListener(lang, availableVoices, toRead))
                .setNegativeButton("Ok", null);

        currentActivity.runOnUiThread(new ShowDialogTask(builder));
    }

    private static Voice findVoiceByName(final String voiceName, final Set<Voice> sets) {
        for (final Voice voiceInstance : sets) {
            if (voiceInstance.getName().equals(voiceName)) {
                return voiceInstance;
            }
        }
        return null;
    }

    private static void launchVoiceDataInstall(String language) {
        PackageManager pkgManager = AppContext.getCurrentActivity().getPackageManager();

        Intent installIntent = new Intent();
        installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");

        // Returns quietly when no activity handles the install action, so startActivity is never
        // called without a target.
        if (pkgManager.resolveActivity(installIntent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return;
        }

        installIntent.putExtra("availableVoices", language);
        ArrayList<String> targetLanguage = new ArrayList<>();
        targetLanguage.add(language);

        installIntent.putStringArrayListExtra("checkVoiceDataFor", targetLanguage);
        AppContext.getCurrentActivity().startActivity(installIntent);
    }

    /**
     * One counter shared by every language; it starts at 0, so the first eligible call shows the
     * prompt.
     */
    private static int downloadPromptCountdown = 0;

    static void showDownloadPrompt(final String lang) {
        String key = "TTSDownloadAlertShown" + lang;

        // Checked before the countdown, so calls for a language whose flag is already set do not
        // use up the countdown.
        if (AppPreferences.getBoolean(key, false)) {
            return;
        }

        // Only prompt once every 15 calls.
        if (downloadPromptCountdown-- <= 1) {
            downloadPromptCountdown = 15;
        } else {
            return;
        }

        final CharSequence[] options = {
                "Yes, download now",
                "No",
                "Ask later"
        };

        String dialogTitle = "Download Text To Speech Language pack for " + LanguageCodes.getLanguageName(lang);

        final Activity activity = AppContext.getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setOnDismissListener(new ActivityDismissHandler(activity));
        builder.setTitle(dialogTitle)
                .setItems(options, new DownloadChoiceListener(lang, key));
        AppContext.getCurrentActivity().runOnUiThread(new ShowDialogSafeTask(builder));
    }

    /**
     * Null counts as not installed. Otherwise the string form of the feature set is searched
     * without regard to case, so a feature "notInstalled" gives true.
     */
    static boolean isVoiceNotInstalled(Voice v) {
        if (v == null) {
            return true;
        }

        String features = String.valueOf(v.getFeatures());
        return features.toLowerCase().contains("notinstalled");
    }

    /**
     * Unlike isVoiceNotInstalled, a null engine or a null current voice gives false here.
     */
    static boolean isResultNotInstalled(TtsEngine ttsEngine) {
        return ttsEngine != null && ttsEngine.getCurrentVoice() != null
                && isVoiceNotInstalled(ttsEngine.getCurrentVoice());
    }

    private static String needsInstallPrefix(Voice v) {
        return isVoiceNotInstalled(v) ? "Needs Install " : "";
    }
}
