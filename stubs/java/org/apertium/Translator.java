// Stand-in for the Apertium offline machine-translation engine (lttoolbox / transfer runtime) that
// runs an installed language-pair package. Here a package is a folder holding words.tsv
// ("source<TAB>target" lines, '#' comments); the text is translated phrase by phrase with it,
// longest phrase first; words the list lacks are kept (marked with '*' when asked).
package org.apertium;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Translator {
    private final Map<String, String> phrases = new HashMap<>();
    private int longest = 1;

    /** Loads the word list of the package unpacked in dir. */
    public Translator(File dir) throws IOException {
        File list = new File(dir, "words.tsv");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(list), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("#")) continue;
                int tab = line.indexOf('\t');
                if (tab <= 0) continue;
                String key = line.substring(0, tab).trim().toLowerCase(Locale.ROOT);
                if (!phrases.containsKey(key)) phrases.put(key, line.substring(tab + 1).trim());
                longest = Math.max(longest, key.split("\\s+").length);
            }
        }
    }

    public String translate(String text, boolean markUnknown) {
        StringBuilder out = new StringBuilder();
        // Tokens: words (letters, digits, apostrophes) and everything between them.
        java.util.List<String> tokens = new java.util.ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[\\p{L}\\p{N}']+|[^\\p{L}\\p{N}']+").matcher(text);
        while (m.find()) tokens.add(m.group());
        int i = 0;
        while (i < tokens.size()) {
            String tok = tokens.get(i);
            if (!Character.isLetterOrDigit(tok.codePointAt(0)) && tok.charAt(0) != '\'') {
                out.append(tok);
                i++;
                continue;
            }
            int matched = 0;
            String translation = null;
            // Try the longest run of words first (words separated by plain spaces only).
            for (int n = longest; n >= 1 && translation == null; n--) {
                StringBuilder key = new StringBuilder();
                int j = i, words = 0;
                while (j < tokens.size() && words < n) {
                    String t = tokens.get(j);
                    boolean word = Character.isLetterOrDigit(t.codePointAt(0)) || t.charAt(0) == '\'';
                    if (word) {
                        key.append(t.toLowerCase(Locale.ROOT));
                        words++;
                        j++;
                    } else if (t.trim().isEmpty() && words < n) {
                        key.append(' ');
                        j++;
                    } else {
                        break;
                    }
                }
                if (words == n) {
                    String found = phrases.get(key.toString().trim());
                    if (found != null) {
                        translation = found;
                        matched = j - i;
                    }
                }
            }
            if (translation == null) {
                out.append(markUnknown ? "*" + tok : tok);
                i++;
            } else {
                if (Character.isUpperCase(tok.codePointAt(0)) && !translation.isEmpty()) {
                    translation = translation.substring(0, 1).toUpperCase(Locale.ROOT) + translation.substring(1);
                }
                out.append(translation);
                i += matched;
            }
        }
        return out.toString();
    }
}
