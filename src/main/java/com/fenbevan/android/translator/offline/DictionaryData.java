package com.fenbevan.android.translator.offline;

import android.text.TextUtils;

import com.fenbevan.android.translator.offline.dictionary.DictionaryLinks;
import com.fenbevan.android.translator.offline.dictionary.Index;
import com.fenbevan.android.translator.offline.dictionary.IndexEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A dictionary file and the rows the lookup screen shows. The file (e.g. EN-ES.tsv, the two
 * language codes in its name) has one line per translation:
 * {@code word \t translation [\t part of speech [\t see-also words, comma separated]]}; lines
 * starting with '#' are comments. Each language gets an index: per headword a sense row, a
 * translation row with all its pairs, and a row per see-also link.
 */
public class DictionaryData {

    /** A language of a dictionary. */
    public static class Language {
        final String code;

        Language(String code) {
            this.code = code;
        }

        public String getName() {
            return new Locale(code).getDisplayLanguage(Locale.ENGLISH);
        }
    }

    /** The rows of one index; reversed indices show the second language first. */
    public static class Dictionary {
        public final List<Row> rows = new ArrayList<Row>();
        public final boolean reversed;
        public final String languageCode;

        Dictionary(boolean reversed, String languageCode) {
            this.reversed = reversed;
            this.languageCode = languageCode;
        }
    }

    public abstract static class Row {
        final int id;
        final SenseRow sense;

        Row(int id, SenseRow sense) {
            this.id = id;
            this.sense = sense;
        }

        /** The position of the row in its index's rows. */
        public long getId() {
            return id;
        }

        /** The sense (headword) row this row belongs to. */
        public SenseRow findSense(boolean exact) {
            return sense;
        }
    }

    public static class SenseContent {
        public final String text;
        public final List<RelatedLink> details;

        SenseContent(String text, List<RelatedLink> details) {
            this.text = text;
            this.details = details;
        }
    }

    /** A headword. */
    public static class SenseRow extends Row {
        final String text;
        final SenseContent content;
        public final boolean expandable = false;

        SenseRow(int id, String text, String heading) {
            super(id, null);
            this.text = text;
            this.content = new SenseContent(heading, Collections.<RelatedLink>emptyList());
        }

        @Override
        public SenseRow findSense(boolean exact) {
            return this;
        }

        public String getText() {
            return text;
        }

        public SenseContent getContent() {
            return content;
        }
    }

    public static class TranslationPair {
        public final String lang1;
        public final String lang2;

        TranslationPair(String lang1, String lang2) {
            this.lang1 = lang1;
            this.lang2 = lang2;
        }
    }

    public static class TranslationList {
        public final List<TranslationPair> pairs = new ArrayList<TranslationPair>();
    }

    /** The translations of a headword; lang1 is always the first language, lang2 the second. */
    public static class TranslationEntry extends Row {
        final TranslationList translations = new TranslationList();

        TranslationEntry(int id, SenseRow sense) {
            super(id, sense);
        }

        public TranslationList getTranslations() {
            return translations;
        }
    }

    /** A "see also" link to another headword. */
    public static class RelatedLink {
        public final String name;
        public final Language language;
        final File dictFile;
        final String indexShortName;

        RelatedLink(String name, Language language, File dictFile, String indexShortName) {
            this.name = name;
            this.language = language;
            this.dictFile = dictFile;
            this.indexShortName = indexShortName;
        }

        /** The links as an HTML list whose links open the lookup. */
        public static String format(List<RelatedLink> links, String languageCode) {
            StringBuilder html = new StringBuilder("<ul>");
            for (RelatedLink link : links) {
                html.append("<li><a href=\"")
                        .append(TextUtils.htmlEncode(DictionaryLinks.makeUrl(link.dictFile, link.indexShortName, link.name)))
                        .append("\">").append(TextUtils.htmlEncode(link.name)).append("</a> (")
                        .append(TextUtils.htmlEncode(link.language.getName())).append(")</li>");
            }
            return html.append("</ul>").toString();
        }
    }

    public static class RelatedRow extends Row {
        final RelatedLink link;

        RelatedRow(int id, SenseRow sense, RelatedLink link) {
            super(id, sense);
            this.link = link;
        }

        public RelatedLink getLink() {
            return link;
        }
    }

    private static class Line {
        final String[] words = new String[2];
        String partOfSpeech = "";
        final List<String> seeAlso = new ArrayList<String>();
    }

    /** Reads a dictionary file into one index per language, the file's first language first. */
    public static List<Index> load(File file) throws IOException {
        String base = file.getName().replaceFirst("\\.[^.]*$", "");
        String[] shortNames = base.split("-");
        if (shortNames.length != 2) {
            throw new IOException("Not a dictionary file name: " + file.getName());
        }
        List<Line> lines = new ArrayList<Line>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
            String text;
            while ((text = reader.readLine()) != null) {
                if (text.trim().isEmpty() || text.startsWith("#")) {
                    continue;
                }
                String[] cols = text.split("\t");
                if (cols.length < 2) {
                    continue;
                }
                Line line = new Line();
                line.words[0] = cols[0].trim();
                line.words[1] = cols[1].trim();
                if (cols.length > 2) {
                    line.partOfSpeech = cols[2].trim();
                }
                if (cols.length > 3) {
                    for (String word : cols[3].split(",")) {
                        if (!word.trim().isEmpty()) {
                            line.seeAlso.add(word.trim());
                        }
                    }
                }
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        List<Index> indices = new ArrayList<Index>();
        for (int side = 0; side < 2; side++) {
            indices.add(buildIndex(file, shortNames, side, lines));
        }
        return indices;
    }

    private static Index buildIndex(File file, String[] shortNames, int side, List<Line> lines) {
        String shortName = shortNames[side];
        Language language = new Language(shortName.toLowerCase(Locale.ROOT));
        // Headwords in index order (folded form, then as written), each with its lines.
        Map<String, Map<String, List<Line>>> byKey = new TreeMap<String, Map<String, List<Line>>>();
        for (Line line : lines) {
            String word = line.words[side];
            Map<String, List<Line>> forms = byKey.get(Index.normalize(word));
            if (forms == null) {
                forms = new TreeMap<String, List<Line>>();
                byKey.put(Index.normalize(word), forms);
            }
            List<Line> group = forms.get(word);
            if (group == null) {
                group = new ArrayList<Line>();
                forms.put(word, group);
            }
            group.add(line);
        }
        Dictionary dictionary = new Dictionary(side == 1, language.code);
        List<IndexEntry> entries = new ArrayList<IndexEntry>();
        for (Map<String, List<Line>> forms : byKey.values()) {
            for (Map.Entry<String, List<Line>> form : forms.entrySet()) {
                List<Line> group = form.getValue();
                Map<String, Boolean> partsOfSpeech = new LinkedHashMap<String, Boolean>();
                for (Line line : group) {
                    if (!line.partOfSpeech.isEmpty()) {
                        partsOfSpeech.put(line.partOfSpeech, true);
                    }
                }
                String heading = partsOfSpeech.isEmpty() ? form.getKey()
                        : form.getKey() + " (" + TextUtils.join(", ", partsOfSpeech.keySet()) + ")";
                SenseRow sense = new SenseRow(dictionary.rows.size(), form.getKey(), heading);
                entries.add(new IndexEntry(form.getKey(), sense.id));
                dictionary.rows.add(sense);
                TranslationEntry translations = new TranslationEntry(dictionary.rows.size(), sense);
                for (Line line : group) {
                    translations.translations.pairs.add(new TranslationPair(line.words[0], line.words[1]));
                }
                dictionary.rows.add(translations);
                for (Line line : group) {
                    for (String word : line.seeAlso) {
                        // See-also words are in the file's first language.
                        RelatedLink link = new RelatedLink(word, new Language(shortNames[0].toLowerCase(Locale.ROOT)), file, shortNames[0]);
                        dictionary.rows.add(new RelatedRow(dictionary.rows.size(), sense, link));
                    }
                }
            }
        }
        return new Index(shortName, entries, dictionary);
    }
}
