// Stands in for Google Translate's speech endpoint
// GET http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&client=tw-ob&tl=LANG&q=TEXT
// (AudioDownloader / StreamDownloadTask / SpeechPlayer; also the older "translate_tts?tl=&q=").
// Instead of speech it returns a WAV file (8 kHz, 16-bit mono) with one tone per word of q: the
// pitch comes from the word and the language, the length from the word's length.
package localservice;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

final class TtsHandler {
    private static final int RATE = 8000;
    private static final int MAX_WORDS = 100;

    private TtsHandler() {
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = LocalService.params(ex.getRequestURI().getRawQuery());
        String text = query.get("q");
        String lang = query.getOrDefault("tl", "");
        if (text == null || text.isBlank() || lang.isEmpty()) {
            LocalService.sendText(ex, 400, "q and tl are required");
            return;
        }
        LocalService.send(ex, 200, "audio/wav", wav(speak(text, lang)));
    }

    /** 16-bit samples: per word a tone of 70 ms per letter (150..700 ms) and 80 ms of silence. */
    static short[] speak(String text, String lang) {
        String[] words = text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        int total = RATE / 10;
        int count = 0;
        for (String w : words) {
            if (!w.isEmpty() && count++ < MAX_WORDS) total += toneLength(w) + RATE * 80 / 1000;
        }
        short[] samples = new short[total];
        int pos = RATE / 20;
        count = 0;
        for (String w : words) {
            if (w.isEmpty() || count++ >= MAX_WORDS) continue;
            int len = toneLength(w);
            double freq = 180 + Math.floorMod((w + "/" + lang).hashCode(), 420);
            int fade = RATE / 100;
            for (int i = 0; i < len; i++) {
                double env = Math.min(1.0, Math.min(i, len - 1 - i) / (double) fade);
                samples[pos + i] = (short) (9000 * env * Math.sin(2 * Math.PI * freq * i / RATE));
            }
            pos += len + RATE * 80 / 1000;
        }
        return samples;
    }

    private static int toneLength(String word) {
        int ms = Math.max(150, Math.min(700, 70 * word.length()));
        return RATE * ms / 1000;
    }

    /**
     * A RIFF/WAVE file. The app treats any 4 KB read containing "html" as a denial page, so a
     * sample whose bytes would spell it is nudged by one.
     */
    static byte[] wav(short[] samples) {
        int dataLen = samples.length * 2;
        byte[] b = new byte[44 + dataLen];
        put(b, 0, "RIFF");
        le(b, 4, 36 + dataLen, 4);
        put(b, 8, "WAVEfmt ");
        le(b, 16, 16, 4);           // fmt chunk size
        le(b, 20, 1, 2);            // PCM
        le(b, 22, 1, 2);            // mono
        le(b, 24, RATE, 4);
        le(b, 28, RATE * 2, 4);     // byte rate
        le(b, 32, 2, 2);            // block align
        le(b, 34, 16, 2);           // bits per sample
        put(b, 36, "data");
        le(b, 40, dataLen, 4);
        for (int i = 0; i < samples.length; i++) le(b, 44 + 2 * i, samples[i], 2);
        for (int i = 44; i + 3 < b.length; i++) {
            if (b[i] == 'h' && b[i + 1] == 't' && b[i + 2] == 'm' && b[i + 3] == 'l') b[i]++;
        }
        return b;
    }

    private static void put(byte[] b, int at, String ascii) {
        for (int i = 0; i < ascii.length(); i++) b[at + i] = (byte) ascii.charAt(i);
    }

    private static void le(byte[] b, int at, int value, int bytes) {
        for (int i = 0; i < bytes; i++) b[at + i] = (byte) (value >> (8 * i));
    }
}
