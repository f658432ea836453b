// Stands in for Google Translate's web RPC endpoint
// POST https://translate.google.com/_/TranslateWebserverUi/data/batchexecute?rpcids=MkEWBc&...
// (the request GoogleRpcRequest builds, the reply GoogleResponseParser reads). It translates the
// text with the word lists in DATA/translate/*.tsv (see Dictionary).
package localservice;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TranslateHandler {
    /** The decoded f.req value, up to the text. */
    private static final String PREFIX = "[[[\"MkEWBc\",\"[[\\\"";
    /** The decoded f.req value after the text: from, to, then the fixed rest. */
    private static final Pattern TAIL = Pattern.compile(
            "\\\\\",\\\\\"([^\"\\\\]*)\\\\\",\\\\\"([^\"\\\\]*)\\\\\",true\\],\\[null\\]\\]\","
                    + "null,\"generic\"\\]\\]\\]&*$");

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

        Dictionary dict = Dictionary.load();
        String detected = dict.detect(text, "auto".equals(from) ? null : from);
        String source = "auto".equals(from) ? detected : from;
        String translation = dict.translate(text, source, to);
        String typo = dict.suggestSpelling(text, source);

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
