// Stands in for the word-of-the-day hosts (word-hostN.example / wotdN.example)
// GET /fetch_word?langfrom=FROM&langto=TO&date=yyyy-MM-dd (app.peldania.WordManager and the older
// com.fenbevan.android.wotd.WordManager). The word comes from DATA/wotd/FROM-TO.tsv, or from
// DATA/wotd/TO-FROM.tsv read the other way round, one row per word:
//   word<TAB>type<TAB>translation<TAB>example phrase<TAB>phrase translation
// The row for a date is its day number since 1970-01-01 modulo the number of rows. Unknown pairs
// get 404 (the app then keeps what it has).
package localservice;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks the row for the requested date from the pair's TSV file, swapping the columns when only
 * the reverse file exists, and returns it as one JSON object whose four romanization fields are
 * always empty strings.
 */
final class WordOfDayHandler {
    private WordOfDayHandler() {
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = LocalService.params(ex.getRequestURI().getRawQuery());
        String from = query.getOrDefault("langfrom", "");
        String to = query.getOrDefault("langto", "");
        String date = query.getOrDefault("date", "");
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            LocalService.sendText(ex, 400, "date must be yyyy-MM-dd: " + date);
            return;
        }
        List<String[]> rows = words(from, to);
        if (rows.isEmpty()) {
            LocalService.sendText(ex, 404, "no words for " + from + "-" + to);
            return;
        }
        // columns: fromWord, type, toWord, fromPhrase, toPhrase
        String[] r = rows.get((int) Math.floorMod(day.toEpochDay(), (long) rows.size()));
        String json = "{"
                + "\"wotdDate\":" + LocalService.q(date)
                + ",\"wordType\":" + LocalService.q(r[1])
                + ",\"langFrom\":" + LocalService.q(from)
                + ",\"langFromWord\":" + LocalService.q(r[0])
                + ",\"langFromPhrase\":" + LocalService.q(r[3])
                + ",\"langFromWordRom\":\"\""
                + ",\"langFromPhraseRom\":\"\""
                + ",\"langTo\":" + LocalService.q(to)
                + ",\"langToWord\":" + LocalService.q(r[2])
                + ",\"langToPhrase\":" + LocalService.q(r[4])
                + ",\"langToWordRom\":\"\""
                + ",\"langToPhraseRom\":\"\""
                + "}";
        LocalService.send(ex, 200, "application/json; charset=utf-8",
                json.getBytes(StandardCharsets.UTF_8));
    }

    /** Rows as fromWord, type, toWord, fromPhrase, toPhrase; empty for an unknown pair. */
    private static List<String[]> words(String from, String to) throws IOException {
        List<String[]> out = new ArrayList<>();
        if (!from.matches("[A-Za-z-]+") || !to.matches("[A-Za-z-]+")) return out;
        Path dir = LocalService.dataDir().resolve("wotd");
        Path direct = dir.resolve(from + "-" + to + ".tsv");
        Path reverse = dir.resolve(to + "-" + from + ".tsv");
        boolean swap = !Files.isRegularFile(direct);
        Path file = swap ? reverse : direct;
        if (!Files.isRegularFile(file)) return out;
        for (String[] c : LocalService.readTsv(file)) {
            if (c.length < 5) continue;
            out.add(swap ? new String[]{c[2], c[1], c[0], c[4], c[3]} : c);
        }
        return out;
    }
}
