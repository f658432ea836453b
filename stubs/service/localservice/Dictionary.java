// Stands in for the translation engine behind Google Translate: a phrase table read from
// DATA/translate/<a>-<b>.tsv (one "phrase in a<TAB>phrase in b" per line, usable both ways).
// Longest phrase first, unknown words passed through, simple capitalisation kept.
package localservice;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Dictionary {
    /** "en>es" -> (lower-case phrase -> translation); first line wins. */
    private final Map<String, Map<String, String>> tables = new HashMap<>();
    /** The same with accents removed from the phrases, tried when the exact one misses. */
    private final Map<String, Map<String, String>> folded = new HashMap<>();
    /** language -> every lower-case word of its phrases. */
    private final Map<String, Set<String>> vocab = new HashMap<>();

    static Dictionary load() throws IOException {
        Dictionary d = new Dictionary();
        Path dir = LocalService.dataDir().resolve("translate");
        if (!Files.isDirectory(dir)) return d;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*-*.tsv")) {
            for (Path f : files) {
                String name = f.getFileName().toString();
                String[] langs = name.substring(0, name.length() - 4).split("-", 2);
                for (String[] row : LocalService.readTsv(f)) {
                    if (row.length < 2 || row[0].isEmpty() || row[1].isEmpty()) continue;
                    d.add(langs[0], langs[1], row[0], row[1]);
                    d.add(langs[1], langs[0], row[1], row[0]);
                }
            }
        }
        return d;
    }

    private void add(String from, String to, String phrase, String translation) {
        String key = String.join(" ", words(phrase.toLowerCase(Locale.ROOT)));
        tables.computeIfAbsent(from + ">" + to, k -> new HashMap<>()).putIfAbsent(key, translation);
        folded.computeIfAbsent(from + ">" + to, k -> new HashMap<>())
                .putIfAbsent(fold(key), translation);
        Set<String> v = vocab.computeIfAbsent(from, k -> new TreeSet<>());
        for (String w : key.split(" ")) {
            v.add(w);
            v.add(fold(w));
        }
    }

    /**
     * The language whose word list holds more of the text's words. Ties (also no match) go to
     * the hint, else to "en".
     */
    String detect(String text, String hint) {
        String best = hint == null ? "en" : hint;
        int bestCount = count(text, best);
        for (String lang : new TreeSet<>(vocab.keySet())) {
            int c = count(text, lang);
            if (c > bestCount) {
                best = lang;
                bestCount = c;
            }
        }
        return best;
    }

    private int count(String text, String lang) {
        Set<String> v = vocab.getOrDefault(lang, Set.of());
        int n = 0;
        for (String w : words(text.toLowerCase(Locale.ROOT))) {
            if (v.contains(w) || v.contains(fold(w))) n++;
        }
        return n;
    }

    /**
     * Word by word from the left, the longest phrase (up to 6 words, separated only by spaces)
     * found in the table is replaced; other words and all separators are kept as they are.
     */
    String translate(String text, String from, String to) {
        Map<String, String> table = tables.get(from + ">" + to);
        Map<String, String> loose = folded.get(from + ">" + to);
        if (table == null || from.equals(to)) return text;
        List<int[]> spans = wordSpans(text);
        StringBuilder out = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < spans.size(); ) {
            int start = spans.get(i)[0];
            out.append(text, pos, start);
            int taken = 0;
            String hit = null;
            for (int n = Math.min(6, spans.size() - i); n >= 1 && hit == null; n--) {
                if (!onlySpacesBetween(text, spans, i, n)) continue;
                String key = text.substring(start, spans.get(i + n - 1)[1]).toLowerCase(Locale.ROOT)
                        .replaceAll("\\s+", " ");
                hit = table.get(key);
                if (hit == null) hit = loose.get(fold(key));
                if (hit != null) taken = n;
            }
            if (hit == null) {
                taken = 1;
                hit = text.substring(start, spans.get(i)[1]);
            } else {
                hit = matchCase(text.substring(start, spans.get(i)[1]), hit);
            }
            out.append(hit);
            pos = spans.get(i + taken - 1)[1];
            i += taken;
        }
        out.append(text.substring(pos));
        return out.toString();
    }

    /**
     * The text with each unknown word of 4+ letters that is one edit away from a known word
     * replaced by it, marked as Google marks corrections ("<b><i>word</i></b>"); null when
     * nothing changes.
     */
    String suggestSpelling(String text, String lang) {
        Set<String> v = vocab.get(lang);
        if (v == null) return null;
        StringBuilder out = new StringBuilder();
        int pos = 0;
        boolean changed = false;
        for (int[] s : wordSpans(text)) {
            String word = text.substring(s[0], s[1]);
            String lower = word.toLowerCase(Locale.ROOT);
            out.append(text, pos, s[0]);
            String fix = null;
            if (lower.length() >= 4 && !v.contains(lower) && !v.contains(fold(lower))) {
                for (String known : v) {
                    if (oneEditApart(lower, known)) {
                        fix = known;
                        break;
                    }
                }
            }
            if (fix == null) {
                out.append(word);
            } else {
                out.append("<b><i>").append(matchCase(word, fix)).append("</i></b>");
                changed = true;
            }
            pos = s[1];
        }
        out.append(text.substring(pos));
        return changed ? out.toString() : null;
    }

    private static boolean oneEditApart(String a, String b) {
        if (Math.abs(a.length() - b.length()) > 1 || a.equals(b)) return false;
        int i = 0;
        while (i < a.length() && i < b.length() && a.charAt(i) == b.charAt(i)) i++;
        if (a.length() == b.length()) {
            return a.substring(i + 1).equals(b.substring(i + 1))
                    || (i + 1 < a.length() && a.charAt(i) == b.charAt(i + 1)
                        && a.charAt(i + 1) == b.charAt(i)
                        && a.substring(i + 2).equals(b.substring(i + 2)));
        }
        return a.length() > b.length() ? a.substring(i + 1).equals(b.substring(i))
                : a.substring(i).equals(b.substring(i + 1));
    }

    /** ALL CAPS source (2+ letters) gives all caps; a capital first letter gives one. */
    private static String matchCase(String source, String translation) {
        if (source.length() > 1 && source.equals(source.toUpperCase(Locale.ROOT))
                && !source.equals(source.toLowerCase(Locale.ROOT))) {
            return translation.toUpperCase(Locale.ROOT);
        }
        if (!translation.isEmpty() && Character.isUpperCase(source.codePointAt(0))) {
            int first = translation.offsetByCodePoints(0, 1);
            return translation.substring(0, first).toUpperCase(Locale.ROOT)
                    + translation.substring(first);
        }
        return translation;
    }

    private static boolean onlySpacesBetween(String text, List<int[]> spans, int i, int n) {
        for (int k = i; k < i + n - 1; k++) {
            String gap = text.substring(spans.get(k)[1], spans.get(k + 1)[0]);
            if (!gap.isBlank() || gap.contains("\n")) return false;
        }
        return true;
    }

    /** [start, end) of each word: letters and digits, with inner apostrophes and hyphens. */
    private static List<int[]> wordSpans(String text) {
        List<int[]> spans = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            if (!isWordChar(text.charAt(i))) {
                i++;
                continue;
            }
            int start = i;
            while (i < text.length() && (isWordChar(text.charAt(i))
                    || ((text.charAt(i) == '-' || text.charAt(i) == '\'') && i + 1 < text.length()
                        && isWordChar(text.charAt(i + 1))))) {
                i++;
            }
            spans.add(new int[]{start, i});
        }
        return spans;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || Character.getType(c) == Character.NON_SPACING_MARK;
    }

    private static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        for (int[] s : wordSpans(text)) out.add(text.substring(s[0], s[1]));
        return out;
    }

    /** Without accents, so "buenos dias" finds "buenos días". */
    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
