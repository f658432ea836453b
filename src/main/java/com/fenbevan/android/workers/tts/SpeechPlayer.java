/*
 * Static text-to-speech playback with a fallback to downloaded audio. speak records the text and
 * language, starts the timed speakText analytics event and offers the text to TtsManager. If
 * TtsManager declines and the network is up, speak requests storage permission through
 * TtsPermissionCallback. speakChunked splits text into queued chunks and speaks the first;
 * speakChunk plays a cached file or hands it to AudioDownloader, and speakNextChunk pops the next
 * chunk. Files play through a new MediaPlayer at normal rate and through one shared SoundPool
 * otherwise, and all state is static and shared by every caller.
 */
package com.fenbevan.android.workers.tts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.Html;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.NetworkUtils;
import com.fenbevan.utils.PermissionUtils;
import com.fenbevan.utils.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class SpeechPlayer {

    /**
     * One retriever shared by every getAudioLength call.
     */
    private static MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * Last text given to speak; it is read only for analytics parameters.
     */
    private static String text;
    /**
     * Set by speak; speakNextChunk speaks later chunks in this language, not in the one passed to
     * speakChunked.
     */
    static String language;
    private static AudioDownloader downloader = new AudioDownloader();
    /**
     * Chunks not yet spoken, in order; the one at index 0 is spoken next.
     */
    static List<String> pendingChunks = new ArrayList<String>();
    /**
     * MediaPlayer volume; it stays -1 until speakChunked reads the preference.
     */
    static float volume = -1;
    /**
     * While this is still -1, isNormalRate is false and files go to SoundPool.
     */
    static float speechRate = -1;
    /**
     * Set by speak and read by logSpeakEvent to time the whole request.
     */
    private static long startTime = -1;
    static SoundPool soundPool = null;
    /**
     * Id of the last loaded sound; it is -1 before any load, which is why the unload in
     * playWithSoundPool is guarded.
     */
    static int soundId = -1;

    /**
     * Returns the duration metadata in milliseconds. Missing metadata makes parseInt throw, so
     * both that case and a file that can't be opened give the 1500 ms fallback after logging.
     */
    private static int getAudioLength(String fname) {
        String time = null;
        try {
            retriever.setDataSource(fname);

            time =
                retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            return Integer.parseInt(time);
        }
        catch (Exception e) {
            AnalyticsManager.logErrorWithException("getAudioLength", time, e);
            return 1500;
        }
    }

    /**
     * Returns null when there is no cache directory, and isDownloadedFile then reports false.
     * Example: language fr and text bonjour map to the hashCode of fr:bonjour followed by
     * .nomedia.
     */
    private static File getCacheFile(String urlEncodedText, String language) {
        File dir = Utilities.getRootDir("cache");
        if (dir == null) {
            if (Logger.enabled) {
                Logger.log("### Media: getFileToDownload: cache directory not found");
            }
            return null;
        }
        // The file name is the hashCode of the language and the encoded text. Two texts with the
        // same hash share one cache file.
        return new File(dir, (language + ":" + urlEncodedText).hashCode() + ".nomedia");
    }

    /**
     * Requests storage permission and gives TtsPermissionCallback the text and language.
     */
    private static void handlePermissionsForTts(String text, String lang) {
        if (Logger.enabled) {
            Logger.log("##### Media: TTS: handlePermissionsForTts: going to request");
        }
        PermissionUtils.ensureStoragePermissionCurrent(
            "Storage permission is required for voice to work",
            new TtsPermissionCallback(text, lang));
        if (Logger.enabled) {
            Logger.log("##### Media: TTS: handlePermissionsForTts: requested");
        }
    }

    static void showTtsFeedbackDialog(String ttsEngine) {
        // The dialog is skipped for English, once this language's flag is set, and for the Google
        // engine; a null engine name counts as not Google.
        if ("en".equals(language)) {
            return;
        }
        if (AppPreferences.getBoolean("samsungAlertShown" + language, false)) {
            return;
        }
        boolean isGoogle = false;
        if (ttsEngine != null && ttsEngine.equals("com.google.android.tts")) {
            isGoogle = true;
        }
        if (isGoogle) {
            return;
        }

        final CharSequence[] items = {"Worked fine!",
                "Did not work, change Engine (requires app restart)",
                "Ask later"};
        // The builder is made on the calling thread, but showing happens on the UI thread through
        // DialogShowRunnable.
        Activity activity = AppContext.getCurrentActivity();
        final AlertDialog.Builder builder =
            new AlertDialog.Builder(activity);
        builder.setOnDismissListener(new DialogDismissListener(activity));
        builder.setTitle(Html.fromHtml("Did the text to voice come out wrong?"))
            .setItems(items, new SamsungDialogClickListener());
        AppContext.getCurrentActivity().runOnUiThread(
            new DialogShowRunnable(builder));
    }

    private static boolean isDownloadedFile(File file) {
        // A file of 100 bytes or less, such as an empty one, counts as not downloaded, so
        // speakChunk fetches it again.
        return file != null && file.exists() && file.length() > 100;
    }

    static void logEngine(TtsEngine tts) {
        String engine = null;
        // With no default engine name, the engine's toString is logged instead; NoOpTtsEngine, for
        // one, returns null here.
        if (tts.getDefaultEngine() == null) {
            engine = tts + "";
        }
        else {
            engine = tts.getDefaultEngine();
        }
        logSpeakEvent(engine);
    }

    static void logSpeakEvent(String engine) {
        // Time elapsed since speak set startTime; resetLogParams then rebuilds the shared params
        // before the engine and time are added.
        long totalTime = System.currentTimeMillis() - startTime;
        resetLogParams();
        AnalyticsManager.params.put("engine", engine);
        AnalyticsManager.params.put("mediaPlayTime", "" + totalTime);
        AnalyticsManager.endTimedEvent("speakText", AnalyticsManager.params);
    }

    /**
     * Chooses the player by rate and never throws: any failure is logged with the language, the
     * text and which player was chosen. speakChunk passes the URL-encoded text here.
     */
    static void playFile(File mediaFile, String text) {
        try {
            if (isNormalRate()) {
                playWithMediaPlayer(mediaFile);
            }
            else {
                playWithSoundPool(mediaFile);
            }
        }
        catch (Exception e) {
            AnalyticsManager.params.clear();
            AnalyticsManager.params.put("lang", String.valueOf(language));
            AnalyticsManager.params.put("text", String.valueOf(text));
            AnalyticsManager.params.put("useMediaPlayer",
                String.valueOf(isNormalRate()));
            AnalyticsManager.addThrowableParams(e);
            AnalyticsManager.logEventWithParams("speakText-Exception",
                AnalyticsManager.params);
            if (Logger.enabled) {
                Logger.logException(e);
            }
        }
    }

    private static void playWithMediaPlayer(File mediaFile) throws IOException {
        if (Logger.enabled) {
            Logger.log("### Media: playMediaPlayer: mediaFile = " + mediaFile);
        }

        FileInputStream fis = new FileInputStream(mediaFile);
        if (Logger.enabled) {
            Logger.log("### Media: playMediaPlayer: fis.valid = "
                + fis.getFD().valid() + ", fis.available() = "
                + fis.available());
        }

        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(fis.getFD());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setVolume(volume, volume);
            // prepareAsync returns before preparation finishes; what follows preparation,
            // completion or errors is left to the listeners set by setPlayerListeners.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A file the player refuses, such as a partly downloaded one, leaks neither.
            player.release();
            fis.close();
            // Rethrown to playFile, which logs it.
            throw e;
        }
        setPlayerListeners(player);
        fis.close();
        if (Logger.enabled) {
            Logger
                .log("### Media: playMediaPlayer: listenTranslation: playMediaPlayer: done setup");
        }

    }

    /**
     * Takes the head of pendingChunks and speaks it in the static language; an empty queue or a
     * null entry does nothing. Only an encoding failure from speakChunk is caught and logged.
     */
    static void speakNextChunk() {
        String textNow = null;
        try {
            if (pendingChunks.size() > 0) {
                textNow = pendingChunks.remove(0);
                if (textNow != null) {
                    speakChunk(textNow, language);
                }
            }
        }
        catch (IOException e) {
            AnalyticsManager.params.clear();
            AnalyticsManager.params.put("text", textNow);
            AnalyticsManager.params.put("lang", language);
            AnalyticsManager.addThrowableParams(e);
            AnalyticsManager.logEventWithParams("speakText-Exception",
                AnalyticsManager.params);
            if (Logger.enabled) {
                Logger.logException(e);
            }
        }
    }

    private static void playWithSoundPool(File file) {
        if (soundPool == null) {
            // Built on first use with at most one stream, so that one sound plays at a time.
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        }
        try {
            // Frees the previous sound; on the first call soundId is -1, and any exception is only
            // logged.
            soundPool.unload(soundId);
        }
        catch (Exception e) {
            if (Logger.enabled) {
                Logger.logException(e);
            }
        }
        // load returns an id before the sound is ready; the load-complete listener set next
        // handles the ready sound.
        soundId = soundPool.load(file.getAbsolutePath(), 1);

        soundPool.setOnLoadCompleteListener(new TtsLoadCompleteListener());
        // TtsStopRunnable is scheduled after the file's duration, or after 1500 ms when that can't
        // be read.
        int length = getAudioLength(file.getAbsolutePath());
        Utilities.scheduler.schedule(new TtsStopRunnable(),
            length, TimeUnit.MILLISECONDS);
    }

    private static void resetLogParams() {
        AnalyticsManager.params.clear();
        // String.valueOf turns a null text or language into the string null instead of failing.
        AnalyticsManager.params.put("text", String.valueOf(text));
        AnalyticsManager.params.put("lang", String.valueOf(language));
    }

    
    private static void setPlayerListeners(MediaPlayer player) {
        player.setOnPreparedListener(new MediaPreparedListener());
        player.setOnCompletionListener(new ChunkCompletionListener());
        player.setOnErrorListener(new MediaErrorListener());
    }

    /**
     * Synchronized on the class, the same lock that speakChunk uses. A null text is ignored before
     * any state changes. The timed event starts even when nothing plays afterwards, as when
     * TtsManager declines and there is no network.
     */
    public synchronized static void speak(String text, String language) {
        if (text == null) {
            return;
        }
        SpeechPlayer.text = text;
        SpeechPlayer.language = language;
        startTime = System.currentTimeMillis();
        resetLogParams();
        AnalyticsManager.startTimedEvent("speakText", AnalyticsManager.params);
        if (TtsManager.speakText(text, language)) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable()) {
            handlePermissionsForTts(text, language);
        }
    }

    static void speakChunked(String text, String language) {
        // The music stream is raised to its maximum for setup, and the finally block puts it back
        // whatever happens.
        AudioManager audio =
            (AudioManager)AppContext.getCurrentActivity().getSystemService(
                Context.AUDIO_SERVICE);
        int oldVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        volume = AppPreferences.getPlaybackVolume();
        speechRate = AppPreferences.getDefaultSpeechRate();
        // Slow rates are raised: 0.3 becomes 0.75 and 0.5 becomes 0.85. A rate of 0.6 or more is
        // kept, so 1.0 plays through MediaPlayer.
        if (speechRate < 0.4f) {
            speechRate = 0.75f;
        }
        else if (speechRate < 0.6f) {
            speechRate = 0.85f;
        }
        String firstChunk = null;
        try {
            // Clearing first drops any chunks still queued from earlier text.
            pendingChunks.clear();
            // Each cut falls at the first space at index 70 or later, or at index 80 when there is
            // none, and that space starts the next chunk. Example: 200 characters with spaces only
            // at 72 and 150 give chunks of 72, 78 and 50 characters. A first space at 120 gives a
            // 120-character chunk.
            while (text.length() > 80) {
                int afterSpace = text.indexOf(' ', 70);
                if (afterSpace < 0) {
                    afterSpace = 80;
                }
                String front = text.substring(0, afterSpace);
                pendingChunks.add(front);
                text = text.substring(afterSpace);
            }
            pendingChunks.add(text);
            if (pendingChunks.size() > 0) {
                firstChunk = pendingChunks.remove(0);
                // A blank first chunk is not spoken, and the rest stay queued for speakNextChunk.
                if (!Utilities.isBlank(firstChunk)) {
                    speakChunk(firstChunk, language);
                }
            }
            else {
                logSpeakEvent("googleweb");
            }
        }
        catch (Exception e) {
            AnalyticsManager.params.clear();
            // Logs the first chunk once it has been taken, otherwise the remaining text.
            AnalyticsManager.params.put("text",
                String.valueOf(firstChunk != null ? firstChunk : text));
            AnalyticsManager.params.put("lang",
                String.valueOf(SpeechPlayer.language));
            AnalyticsManager.addThrowableParams(e);
            AnalyticsManager.logEventWithParams("speakText-Exception",
                AnalyticsManager.params);
            if (Logger.enabled) {
                Logger.logException(e);
            }
        }
        finally {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
        }
    }

    /**
     * The same text and language always map to the same cache file. A null file from getCacheFile
     * counts as not downloaded and goes to the downloader as it is.
     */
    private static synchronized void speakChunk(String text, String language)
            throws UnsupportedEncodingException {
        String urlEncodedText =
            URLEncoder.encode(text, "UTF-8").replace('\n', ' ');
        File mediaFile = getCacheFile(urlEncodedText, language);
        boolean isDownloadedFile = isDownloadedFile(mediaFile);
        if (Logger.enabled) {
            Logger.log("### Media: speakTextWorker: lang = " + language
                + ", fileToDownload = " + mediaFile
                + ", isDownloadedFile = " + isDownloadedFile);
        }

        if (isDownloadedFile) {
            SpeechPlayer.playFile(mediaFile, urlEncodedText);
        }
        else {
            downloader.submitDownload(urlEncodedText, language, mediaFile);
        }
    }

    private static boolean isNormalRate() {
        // An inclusive band around 1.0: 0.95 and 1.05 count as normal, while 0.85 and the initial
        // -1 do not.
        return speechRate >= 0.95 && speechRate <= 1.05;
    }
}
