// Stands in for Google Translate's speech endpoint
// GET http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&client=tw-ob&tl=LANG&q=TEXT
// (AudioDownloader / StreamDownloadTask / SpeechPlayer; also the older "translate_tts?tl=&q=").
// Hands q to Debian's espeak-ng with the voice for tl (espeak-ng -v TL --stdout -- Q) and returns
// the WAV file of speech it writes. A tl espeak-ng has no voice for gets 400, as a missing q does.
package localservice;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Speaks q with espeak-ng and sends back its WAV, so the reply is audio/wav where Google's
 * endpoint gives MP3, and ie, total, idx and client are ignored.
 */
final class TtsHandler {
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
        byte[] wav = speak(text, lang);
        if (wav.length == 0) {
            LocalService.sendText(ex, 400, "espeak-ng has no voice for tl=" + lang);
            return;
        }
        LocalService.send(ex, 200, "audio/wav", wav);
    }

    /** espeak-ng's WAV of text in the voice for lang; empty when espeak-ng fails (no such voice). */
    private static byte[] speak(String text, String lang) throws IOException {
        Process process = new ProcessBuilder("espeak-ng", "-v", lang, "--stdout", "--", text)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        process.getOutputStream().close();
        byte[] wav;
        try (InputStream out = process.getInputStream()) {
            wav = out.readAllBytes();
        }
        try {
            return process.waitFor() == 0 ? wav : new byte[0];
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            throw new IOException("espeak-ng interrupted", e);
        }
    }
}
