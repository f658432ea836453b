// Stand-in for the crossword app's puzzle model (an outside app's code): reads an Across Lite
// .puz file - header, grid size, solution grid, title, author, copyright, notes and the clues,
// numbered across and down from the grid.
package com.adamrosenfield.wordswithcrosses.puz;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class Puzzle {
    private static final int HEADER_SIZE = 0x34;
    private static final String MAGIC = "ACROSS&DOWN\0";
    private static final Charset CHARSET = Charset.forName("ISO-8859-1");

    public int width;
    public int height;
    /** Row by row; '.' is a black square. */
    public String solution;
    public boolean scrambled;
    public String title;
    public String author;
    public String copyright;
    public String notes;
    public final List<Clue> across = new ArrayList<>();
    public final List<Clue> down = new ArrayList<>();

    public static class Clue {
        public final int number;
        public final String text;

        Clue(int number, String text) {
            this.number = number;
            this.text = text;
        }
    }

    public static Puzzle load(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return load(in);
        }
    }

    public static Puzzle load(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return parse(out.toByteArray());
    }

    static Puzzle parse(byte[] b) throws IOException {
        if (b.length < HEADER_SIZE || !MAGIC.equals(new String(b, 2, MAGIC.length(), CHARSET)))
            throw new IOException("not a .puz file");
        Puzzle p = new Puzzle();
        p.width = b[0x2C] & 0xff;
        p.height = b[0x2D] & 0xff;
        int clueCount = (b[0x2E] & 0xff) | (b[0x2F] & 0xff) << 8;
        p.scrambled = ((b[0x32] & 0xff) | (b[0x33] & 0xff) << 8) != 0;
        int cells = p.width * p.height;
        if (cells == 0 || b.length < HEADER_SIZE + 2 * cells)
            throw new IOException("truncated .puz grid");
        p.solution = new String(b, HEADER_SIZE, cells, CHARSET);

        // Skips the player's fill-in grid that follows the solution, so answers saved in the file
        // are not loaded, unlike the crossword app's model, which keeps each square's entry.
        int[] pos = {HEADER_SIZE + 2 * cells};
        p.title = readString(b, pos);
        p.author = readString(b, pos);
        p.copyright = readString(b, pos);
        List<String> clues = new ArrayList<>();
        for (int i = 0; i < clueCount; i++) {
            if (pos[0] >= b.length) throw new IOException("truncated .puz clues");
            clues.add(readString(b, pos));
        }
        p.notes = pos[0] < b.length ? readString(b, pos) : "";
        p.numberClues(clues);
        return p;
    }

    private static String readString(byte[] b, int[] pos) {
        int start = pos[0];
        int end = start;
        while (end < b.length && b[end] != 0) end++;
        pos[0] = Math.min(end + 1, b.length);
        return new String(b, start, end - start, CHARSET);
    }

    public boolean isBlack(int row, int col) {
        return row < 0 || col < 0 || row >= height || col >= width || solution.charAt(row * width + col) == '.';
    }

    /** Clues come in grid order; a cell starting both words takes its across clue first. */
    private void numberClues(List<String> clues) {
        int number = 0;
        int next = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (isBlack(row, col)) continue;
                boolean startsAcross = isBlack(row, col - 1) && !isBlack(row, col + 1);
                boolean startsDown = isBlack(row - 1, col) && !isBlack(row + 1, col);
                if (!startsAcross && !startsDown) continue;
                number++;
                if (startsAcross && next < clues.size()) across.add(new Clue(number, clues.get(next++)));
                if (startsDown && next < clues.size()) down.add(new Clue(number, clues.get(next++)));
            }
        }
    }
}
