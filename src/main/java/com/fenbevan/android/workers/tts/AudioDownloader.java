/*
 * Downloads speech audio for a URL into a cache file and reports whether the file can be played.
 * submitDownload places the text, language and target file in a StreamDownloadTask on the shared
 * scheduler. That task builds the URL, calls downloadAudio, and plays cacheFile when true comes
 * back. writeStream copies the response body in 4096-byte chunks and stops with false as soon as a
 * chunk decodes to text containing "html".
 */
package com.fenbevan.android.workers.tts;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.HttpManager;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class AudioDownloader {
    /**
     * LANG and TEXT are placeholders that StreamDownloadTask replaces before the request is made.
     */
    static String ttsUrlTemplate = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&client=tw-ob&tl=LANG&q=TEXT";
    /**
     * Set by each downloadAudio call; StreamDownloadTask reads it afterwards to find the file to
     * play.
     */
    File cacheFile;

    final boolean downloadAudio(String url, File cacheFile) throws IOException {
        this.cacheFile = cacheFile;
        if (cacheFile.exists()) this.cacheFile.delete();
        boolean shouldPlay = writeStream(HttpManager.getResponse(url).body().byteStream(), this.cacheFile);
        if (Logger.enabled)
            Logger.log(" #### StreamingMediaPlayer: downloadAudioIncrements: buffered file length: " + this.cacheFile.length());
        return shouldPlay;
    }

    private static boolean writeStream(InputStream is, File cacheFile) throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(cacheFile)));
        byte[] buf = new byte[4096];
        int c;

        // read returns -1 only at end of stream, so a 0-byte read just loops again.
        while ((c = is.read(buf)) >= 0) {
            if (Logger.enabled) Logger.log(" #### StreamingMediaPlayer: writeToFile: c = " + c);
            String s = new String(buf);
            if (s.contains("html")) {
                if (Logger.enabled) Logger.log(" #### StreamingMediaPlayer: writeToFile: buf = " + s);
                AnalyticsManager.logEvent("speakText-voice-denied");
                return false;
            }
            out.write(buf, 0, c);
        }

        is.close();
        out.close();
        return true;
    }

    void submitDownload(String text, String lang, File file) {
        StreamDownloadTask task = new StreamDownloadTask(this, lang, text, file);
        Utilities.scheduler.submit(task);
    }
}
