/*
 * Keeps two lists of WordEntry: the catalogue, read once from a raw resource by the constructor,
 * and the device list, serialized to dictionaries.list inside the dictionary folder. load rereads
 * the device list and drops entries whose file is gone. An entry's word is the id that ties the
 * three together: it is compared to find an entry on the device, and it names the dictionary's
 * file in the folder. addEntry and removeEntry change the device list and save it straight away.
 * getInstance hands out one shared instance, and open replaces the indices kept for the lookup
 * screen.
 */
package com.fenbevan.android.translator.offline;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.translator.offline.dictionary.Index;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The offline dictionaries: those on the device (a saved list of catalogue entries whose files
 * are in the dictionary folder), those that can be downloaded (the catalogue, a raw resource of
 * {@link WordEntry} lines), and the dictionary open in the lookup screen.
 */
public class DictionaryManager {
    /**
     * Created by the first getInstance call and kept from then on; contexts passed in later calls
     * are ignored.
     */
    private static DictionaryManager instance;

    /**
     * Holds each dictionary file, named by its entry's word, and the saved list; it is
     * package-visible because unpacking writes into it.
     */
    final File dictionaryDir;
    private final File listFile;
    /**
     * Filled only in the constructor, in the resource's line order, and never changed afterwards.
     */
    private final List<WordEntry> catalogue = new ArrayList<WordEntry>();
    /**
     * Changed only under this object's lock; addEntry keeps out a second entry with the same word.
     */
    private final List<WordEntry> onDevice = new ArrayList<WordEntry>();

    /** The indices of the dictionary open in the lookup screen. */
    public List<Index> indices = new ArrayList<Index>();

    /**
     * Synchronized so that two first callers cannot build two managers; the constructor takes only
     * the files folder and resources from the application context and does not keep it.
     */
    public static synchronized DictionaryManager getInstance(Context context) {
        if (instance == null) {
            instance = new DictionaryManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The whole catalogue is read before load runs. An unreadable resource makes construction fail
     * with IllegalStateException instead of leaving a partial catalogue.
     */
    DictionaryManager(Context context) {
        dictionaryDir = new File(context.getFilesDir(), "dictionaries");
        listFile = new File(dictionaryDir, "dictionaries.list");
        try {
            InputStream in = context.getResources().openRawResource(R.raw.offline_dictionaries);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only blank lines and lines whose very first character is # are skipped; the line
                // "  # note" is not blank after trim and does not start with #, so it becomes a
                // WordEntry.
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    catalogue.add(new WordEntry(line));
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        load();
    }

    @SuppressWarnings("unchecked")
    synchronized void load() {
        // Cleared first, so a missing list file leaves an empty device list rather than a stale
        // one.
        onDevice.clear();
        if (!listFile.isFile()) {
            return;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(listFile));
            try {
                onDevice.addAll((List<WordEntry>) in.readObject());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure while reading or casting the saved object, such as a damaged file, lands
            // here and empties the list instead of throwing.
            onDevice.clear();
        }
        // A dictionary whose file is gone is no longer on the device.
        for (int i = onDevice.size() - 1; i >= 0; i--) {
            // The loop runs from the end so that remove(i) does not shift entries still to be
            // checked. The shortened list is not saved here; the file keeps the old entries until
            // the next addEntry or removeEntry.
            if (!getDictionaryFile(onDevice.get(i).word).isFile()) {
                onDevice.remove(i);
            }
        }
    }

    /**
     * Only addEntry and removeEntry call this, both under the lock. It creates the folder, then
     * writes a copy of the list. An IOException becomes an IllegalStateException after the change
     * in memory has already been made.
     */
    private void save() {
        try {
            dictionaryDir.mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(listFile));
            try {
                out.writeObject(new ArrayList<WordEntry>(onDevice));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every filter word must occur, case-insensitively, in the word plus a space plus the
     * description. With filter {"eng", "spa"}, word "en-es" and description "English Spanish", the
     * text "en-es english spanish" contains both words, so the entry matches. An empty array
     * matches everything.
     */
    private static boolean matches(WordEntry entry, String[] filter) {
        if (filter == null) {
            return true;
        }
        String text = (entry.word + " " + entry.description).toLowerCase(Locale.ROOT);
        for (String word : filter) {
            if (!text.contains(word.toLowerCase(Locale.ROOT))) {
                return false;
            }
        }
        return true;
    }

    /** The dictionaries on the device that match every filter word (null: all). */
    public synchronized List<WordEntry> listDictionaries(String[] filter) {
        // A new list is returned, so callers can keep it while the device list changes.
        List<WordEntry> list = new ArrayList<WordEntry>();
        for (WordEntry entry : onDevice) {
            if (matches(entry, filter)) {
                list.add(entry);
            }
        }
        return list;
    }

    public List<WordEntry> getPrimaryEntries(String[] filter) {
        // Gives the same result as listDictionaries, taken under its lock.
        return listDictionaries(filter);
    }

    /** The catalogue's dictionaries that are not on the device. */
    public synchronized List<WordEntry> getSecondaryEntries(String[] filter) {
        List<WordEntry> list = new ArrayList<WordEntry>();
        for (WordEntry entry : catalogue) {
            // Presence is judged by word only: a catalogue entry is hidden when any device entry
            // has the same word, even if their other fields differ.
            if (findOnDevice(entry.word) == null && matches(entry, filter)) {
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * A linear search by word; all of its callers hold the lock.
     */
    private WordEntry findOnDevice(String id) {
        for (WordEntry entry : onDevice) {
            if (entry.word.equals(id)) {
                return entry;
            }
        }
        return null;
    }

    /** The catalogue entry downloaded from that address (a file name ending the URL), or null. */
    public WordEntry findByDownload(String fileName) {
        // Not synchronized: it only reads the catalogue, which is fixed after construction. The
        // first match wins. For "en-es.zip", a partOfSpeech ending "/dicts/en-es.zip" matches,
        // while one ending "/old-en-es.zip" does not, because "/" must come directly before the
        // name.
        for (WordEntry entry : catalogue) {
            if (entry.partOfSpeech.endsWith("/" + fileName)) {
                return entry;
            }
        }
        return null;
    }

    public synchronized void addEntry(WordEntry entry) {
        // A repeated add of the same word does nothing and writes nothing.
        if (findOnDevice(entry.word) == null) {
            onDevice.add(entry);
            save();
        }
    }

    /** Takes the dictionary off the device, with its file. */
    public synchronized void removeEntry(WordEntry entry) {
        // The device's own object is removed, so a caller's entry that matches only by word still
        // takes it off the list.
        WordEntry present = findOnDevice(entry.word);
        if (present != null) {
            onDevice.remove(present);
            getDictionaryFile(entry.word).delete();
            save();
        }
    }

    public File getDictionaryFile(String id) {
        // Only builds the path; the file may not exist.
        return new File(dictionaryDir, id);
    }

    /** The name shown for a dictionary: the first line of its description. */
    public String getDictionaryName(String id) {
        // The first catalogue entry with this id and a description wins; the description
        // "English-Spanish\nLarge" gives "English-Spanish". An id that is not in the catalogue, or
        // has no description, falls back to the id itself.
        for (WordEntry entry : catalogue) {
            if (entry.word.equals(id) && entry.description != null) {
                return entry.description.split("\n")[0];
            }
        }
        return id;
    }

    public CharSequence getLabel(String id) {
        // Returns the same text as getDictionaryName.
        return getDictionaryName(id);
    }

    /** A button naming one index of a dictionary. */
    public View createEntryView(Context context, WordEntry entry, DictionaryEntry index) {
        // No click listener is set here; the caller adds it.
        Button button = new Button(context);
        button.setText(index.label);
        return button;
    }

    /** Loads the dictionary file for the lookup screen. */
    public synchronized List<Index> open(File dictFile) throws IOException {
        // If DictionaryData.load throws, the assignment never happens and the previous indices
        // stay in place.
        indices = DictionaryData.load(dictFile);
        return indices;
    }
}
