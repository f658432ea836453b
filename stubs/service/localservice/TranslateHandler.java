// Stands in for Google Translate's web RPC endpoint
// POST https://translate.google.com/_/TranslateWebserverUi/data/batchexecute?rpcids=MkEWBc&...
// (the request GoogleRpcRequest builds, the reply GoogleResponseParser reads). It hands the work on
// to Debian's engines: apertium translates (`apertium -u MODE`, the mode Debian names for the pair,
// as eng-spa, spa-cat or es-fr; through Spanish in two steps where the pair has none), aspell
// detects the language (`aspell list`: of en, es, ca and fr, the dictionary that leaves the fewest
// words unknown) and suggests the spelling (`aspell -a`). Needs Debian's apertium, apertium-en-es,
// apertium-es-ca, apertium-fr-es, cg3, aspell, aspell-en, aspell-es, aspell-ca and aspell-fr.
// A pair that apertium has no route for gets 400 naming the pair.
package localservice;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers a MkEWBc POST by cutting the text, source and target out of f.req, letting aspell pick
 * or confirm the source, running the text through one or two apertium modes, and wrapping the
 * translation, the detected language and any spelling suggestion in one rt=c chunk. Unlike Google
 * Translate, which detects and translates far more languages, detection here only chooses among
 * en, es, ca and fr, and translation only covers the pairs apertium can route.
 */
final class TranslateHandler {
    /** The decoded f.req value, up to the text. */
    private static final String PREFIX = "[[[\"MkEWBc\",\"[[\\\"";
    /** The decoded f.req value after the text: from, to, then the fixed rest. */
    private static final Pattern TAIL = Pattern.compile(
            "\\\\\",\\\\\"([^\"\\\\]*)\\\\\",\\\\\"([^\"\\\\]*)\\\\\",true\\],\\[null\\]\\]\","
                    + "null,\"generic\"\\]\\]\\]&*$");

    /** The languages that detection chooses from. */
    private static final List<String> DETECTED = List.of("en", "es", "ca", "fr");

    private TranslateHandler() {
    }

    static void handle(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            LocalService.sendText(ex, 405, "POST only");
            return;
        }
        Map<String, String> query = LocalService.params(ex.getRequestURI().getRawQuery());
        if (!"MkEWBc".equals(query.get("rpcids"))) {
            LocalService.sendText(ex, 400, "unknown rpcids: " + query.get("rpcids"));
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String freq = LocalService.params(body).get("f.req");
        Matcher m = freq == null ? null : TAIL.matcher(freq);
        if (m == null || !freq.startsWith(PREFIX) || !m.find() || m.start() < PREFIX.length()) {
            LocalService.sendText(ex, 400, "bad f.req: " + freq);
            return;
        }
        // The text is a JSON string inside a JSON string, so it is unescaped twice.
        String text = unescape(unescape(freq.substring(PREFIX.length(), m.start())));
        String from = m.group(1);
        String to = m.group(2);

        String detected = detect(text, "auto".equals(from) ? null : from);
        String source = "auto".equals(from) ? detected : from;
        List<String> modes = route(source, to);
        if (modes == null) {
            LocalService.sendText(ex, 400, "no translation from " + source + " to " + to);
            return;
        }
        String translation = text;
        for (String mode : modes) {
            translation = run(translation, "apertium", "-u", mode);
            if (translation == null) throw new IOException("apertium " + mode + " failed");
        }
        String typo = suggestSpelling(text, source);

        // Inner JSON I, of length 2:
        //   I[0] = [source romanization, [[[null, typo suggestion]] | null, [detected language]]]
        //   I[1] = [[[null, target romanization, null, null, null, [[translation]]]], target]
        // Latin-script pairs have no romanization, so both are null.
        String typoJson = typo == null ? "null" : "[[null," + LocalService.q(typo) + "]]";
        String inner = "[[null,[" + typoJson + ",[" + LocalService.q(detected) + "]]],"
                + "[[[null,null,null,null,null,[[" + LocalService.q(translation) + "]]]],"
                + LocalService.q(to) + "]]";
        String chunk = "[[\"wrb.fr\",\"MkEWBc\"," + LocalService.q(inner)
                + ",null,null,null,\"generic\"]]";
        // rt=c framing: the anti-XSSI prefix, a blank line, the chunk's length, the chunk.
        String reply = ")]}'\n\n" + (chunk.length() + 1) + "\n" + chunk + "\n";
        LocalService.send(ex, 200, "application/json; charset=utf-8",
                reply.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The apertium modes that take the text from one language to the other: the pair's own mode,
     * else the two through Spanish; none for the same language, null when there is no route.
     */
    private static List<String> route(String from, String to) throws IOException {
        if (from.equals(to)) return List.of();
        List<String> modes = run("", "apertium", "-l").lines().map(String::trim).toList();
        String direct = mode(modes, from, to);
        if (direct != null) return List.of(direct);
        String first = mode(modes, from, "es");
        String second = mode(modes, "es", to);
        return first == null || second == null ? null : List.of(first, second);
    }

    /** The mode's name as Debian gives it: ISO 639-3 codes (eng-spa) or two letters (es-fr). */
    private static String mode(List<String> modes, String from, String to) {
        for (String mode : List.of(iso3(from) + "-" + iso3(to), from + "-" + to)) {
            if (modes.contains(mode)) return mode;
        }
        return null;
    }

    private static String iso3(String code) {
        try {
            return Locale.forLanguageTag(code).getISO3Language();
        } catch (MissingResourceException e) {
            return code;
        }
    }

    /**
     * Of DETECTED, the language whose aspell dictionary leaves the fewest of the text's words
     * unknown. Ties go to the hint, else to "en".
     */
    private static String detect(String text, String hint) throws IOException {
        String best = hint == null ? "en" : hint;
        int fewest = unknownWords(text, best);
        for (String lang : DETECTED) {
            if (lang.equals(best)) continue;
            int unknown = unknownWords(text, lang);
            if (unknown < fewest) {
                best = lang;
                fewest = unknown;
            }
        }
        return best;
    }

    /** How many of the text's words aspell's dictionary for lang lacks; MAX_VALUE without one. */
    private static int unknownWords(String text, String lang) throws IOException {
        String unknown = run(text, "aspell", "list", "--encoding=utf-8", "-l", lang);
        return unknown == null ? Integer.MAX_VALUE : (int) unknown.lines().count();
    }

    /**
     * The text with each word that `aspell -a` flags replaced by its first suggestion, marked as
     * Google marks corrections ("<b><i>word</i></b>"); null when nothing changes.
     */
    private static String suggestSpelling(String text, String lang) throws IOException {
        String[] lines = text.split("\n", -1);
        StringBuilder input = new StringBuilder();
        // '^' keeps a line from being read as a command.
        for (String line : lines) input.append('^').append(line).append('\n');
        String output = run(input.toString(), "aspell", "-a", "--encoding=utf-8", "-l", lang);
        if (output == null) return null;
        // After aspell's banner, one reply per flagged word, and a blank line ending each line's.
        String[] replies = output.split("\n", -1);
        StringBuilder fixed = new StringBuilder();
        boolean changed = false;
        int line = 0;
        int pos = 0;
        for (int i = 1; i < replies.length && line < lines.length; i++) {
            String reply = replies[i];
            if (reply.isEmpty()) {
                fixed.append(lines[line].substring(pos)).append(line + 1 < lines.length ? "\n" : "");
                line++;
                pos = 0;
            } else if (reply.startsWith("& ")) {
                // "& word count offset: first, second, ...", the offset counting the '^'.
                int colon = reply.indexOf(':');
                String[] head = reply.substring(0, colon).split(" ");
                int at = Integer.parseInt(head[3]) - 1;
                fixed.append(lines[line], pos, at).append("<b><i>")
                        .append(reply.substring(colon + 2).split(", ")[0]).append("</i></b>");
                pos = at + head[1].length();
                changed = true;
            }
        }
        return changed ? fixed.toString() : null;
    }

    /** The command's output for the input, or null when it fails. */
    private static String run(String input, String... command) throws IOException {
        // The input goes in through a file, so a long text cannot block both pipes at once.
        File file = File.createTempFile("translate", ".txt");
        try {
            Files.writeString(file.toPath(), input);
            Process process = new ProcessBuilder(command).redirectInput(file)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return process.waitFor() == 0 ? output : null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(command[0] + " interrupted", e);
        } finally {
            file.delete();
        }
    }

    /** The inside of a JSON string literal, unescaped. */
    static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) {
                sb.append(c);
                continue;
            }
            char e = s.charAt(++i);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    if (i + 4 < s.length()) {
                        sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                        i += 4;
                        break;
                    }
                    sb.append(e);
                    break;
                default: sb.append(e);
            }
        }
        return sb.toString();
    }
}
