/*
 * Background job that turns text and language into a request URL, downloads the audio into the
 * given file through AudioDownloader, and plays it with SpeechPlayer. Network failures are dropped
 * silently. Any other exception is logged to analytics with the URL and reported to the user with
 * a toast.
 */
package com.fenbevan.android.workers.tts;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.ToastHelper;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

class StreamDownloadTask implements Runnable {
    final AudioDownloader downloader;
    final String lang;
    final String text;
    final File file;

    StreamDownloadTask(AudioDownloader downloader, String lang, String text, File file) {
        this.downloader = downloader;
        this.lang = lang;
        this.text = text;
        this.file = file;
    }

    @Override
    public void run() {
        // Declared outside the try so the generic handler can report it.
        String fileUrl = null;
        synchronized (this) {
            try {
                // Example: lang "fr" and text "bonjour" fill the LANG and TEXT placeholders;
                // AppPreferences.serviceUrl then maps the result to the URL that is actually
                // requested.
                fileUrl = AudioDownloader.ttsUrlTemplate.replace("LANG", lang);
                fileUrl = AppPreferences.serviceUrl(fileUrl.replace("TEXT", text));

                if (Logger.enabled) Logger.log(" #### StreamingMediaPlayer: startStreaming: url = " + fileUrl);
                // Plays only when the download returned true, meaning no read buffer contained
                // "html". downloader.cacheFile was just set to file by downloadAudio.
                if (downloader.downloadAudio(fileUrl, file)) {
                    SpeechPlayer.playFile(downloader.cacheFile, text);
                }
            } catch (SocketException | ConnectTimeoutException | UnknownHostException | SocketTimeoutException |
                    SSLException ioex) {
                // network errors are ignored
            } catch (Exception e) { // Catch the download exception
                // fileUrl is still null here if the failure happened before the URL was built.
                if (Logger.enabled)
                    Logger.log(" #### StreamingMediaPlayer: startStreaming: Unable to download for fileUrl = " + fileUrl);
                AnalyticsManager.logErrorWithException("speakText-Exception", fileUrl, e);
                ToastHelper.showLongToast("Unknown problem playing the sound. Please try again later.");
            }
        }
    }
}
