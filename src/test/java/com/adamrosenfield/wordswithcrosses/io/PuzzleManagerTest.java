package com.adamrosenfield.wordswithcrosses.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adamrosenfield.wordswithcrosses.puz.Puzzle;
import com.adamrosenfield.wordswithcrosses.puz.PuzzleMeta;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class PuzzleManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final FilenameFilter PUZ = (dir, name) -> name.endsWith(".puz");

    /** A 3x3 Across Lite file: CAT / A.O / BED. */
    public static byte[] puz(String title, String author, String... clues) {
        String grid = "CATA.OBED";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = new byte[0x34];
        System.arraycopy("ACROSS&DOWN\0".getBytes(StandardCharsets.ISO_8859_1), 0, header, 2, 12);
        System.arraycopy("1.3\0".getBytes(StandardCharsets.ISO_8859_1), 0, header, 0x18, 4);
        header[0x2C] = 3;
        header[0x2D] = 3;
        header[0x2E] = (byte) clues.length;
        out.writeBytes(header);
        out.writeBytes(grid.getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(grid.replaceAll("[A-Z]", "-").getBytes(StandardCharsets.ISO_8859_1));
        for (String s : concat(title, author, "(c) 2024", clues, "notes"))
            out.writeBytes((s + "\0").getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }

    private static List<String> concat(String a, String b, String c, String[] clues, String d) {
        List<String> all = new java.util.ArrayList<>(Arrays.asList(a, b, c));
        all.addAll(Arrays.asList(clues));
        all.add(d);
        return all;
    }

    @Test
    public void readsHeaderGridAndCluesInGridOrder() throws Exception {
        File f = tmp.newFile("a.puz");
        Files.write(f.toPath(), puz("Pets", "Ana", "Pet that purrs", "Taxi", "Fox tail", "Place to sleep"));
        Puzzle p = Puzzle.load(f);
        assertEquals(3, p.width);
        assertEquals(3, p.height);
        assertEquals("Pets", p.title);
        assertTrue(p.isBlack(1, 1));
        // 1 starts both words (across first), 2 starts down only, 3 across only.
        assertEquals("Pet that purrs", p.across.get(0).text);
        assertEquals(3, p.across.get(1).number);
        assertEquals("Place to sleep", p.across.get(1).text);
        assertEquals(2, p.down.get(1).number);
        assertEquals("Fox tail", p.down.get(1).text);
    }

    @Test
    public void syncListsPuzzlesBySourceAndFollowsTheFolder() throws Exception {
        File dir = tmp.newFolder("crosswords");
        Files.write(new File(dir, "a.puz").toPath(), puz("Pets", "Ana", "1a", "1d", "2d", "3a"));
        Files.write(new File(dir, "b.puz").toPath(), puz("Beds", "Ben", "1a", "1d", "2d", "3a"));
        Files.write(new File(dir, "bad.puz").toPath(), "not a puzzle".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "c.txt").toPath(), puz("Other", "Cy", "1a", "1d", "2d", "3a"));

        assertEquals(2, PuzzleManager.sync(dir, PUZ));
        List<String> sources = PuzzleManager.getSources();
        sources.sort(null);
        assertEquals(Arrays.asList("Ana", "Ben"), sources);
        PuzzleMeta meta = PuzzleManager.getPuzzles("Ben").get(0);
        assertEquals("Beds", meta.title);
        assertEquals(4, meta.clueCount);
        assertEquals(meta, PuzzleManager.getPuzzle(meta.id));

        assertTrue(new File(dir, "b.puz").delete());
        assertEquals(1, PuzzleManager.sync(dir, PUZ));
        assertEquals(Arrays.asList("Ana"), PuzzleManager.getSources());

        assertEquals(0, PuzzleManager.sync(tmp.newFolder("empty"), PUZ));
        assertTrue(PuzzleManager.getSources().isEmpty());
    }
}
