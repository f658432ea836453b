// Stand-in for the crossword app's play screen (an outside app's code): opens the chosen puzzle
// file and shows its title, author, grid size, grid and clues.
package com.adamrosenfield.wordswithcrosses;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adamrosenfield.wordswithcrosses.io.PuzzleManager;
import com.adamrosenfield.wordswithcrosses.puz.Puzzle;
import com.adamrosenfield.wordswithcrosses.puz.PuzzleMeta;

public class PlayActivity extends Activity {
    public static final String EXTRA_PUZZLE_ID = "puzzle_id";

    /** The puzzle shown, or null when it could not be opened. */
    Puzzle puzzle;

    public static void launchPlayActivity(long puzzleId, Activity activity) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra(EXTRA_PUZZLE_ID, puzzleId);
        activity.startActivity(intent);
    }

    /**
     * Unlike the crossword app's own play screen, where the user fills in and solves the grid,
     * this one only shows the puzzle as read-only text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);

        PuzzleMeta meta = PuzzleManager.getPuzzle(getIntent().getLongExtra(EXTRA_PUZZLE_ID, -1));
        try {
            if (meta == null) throw new IllegalStateException("no such puzzle");
            puzzle = Puzzle.load(meta.file);
        } catch (Exception e) {
            addText(column, "This puzzle could not be opened.", 16, false);
            return;
        }
        setTitle(puzzle.title);
        addText(column, puzzle.title, 20, true);
        if (!puzzle.author.isEmpty()) addText(column, puzzle.author, 14, false);
        addText(column, puzzle.width + " \u00d7 " + puzzle.height, 14, false);

        StringBuilder grid = new StringBuilder();
        for (int row = 0; row < puzzle.height; row++) {
            for (int col = 0; col < puzzle.width; col++)
                grid.append(puzzle.isBlack(row, col) ? '\u25a0' : '\u25a1').append(' ');
            grid.append('\n');
        }
        TextView gridView = addText(column, grid.toString(), 18, false);
        gridView.setTypeface(Typeface.MONOSPACE);

        addText(column, "Across", 16, true);
        for (Puzzle.Clue c : puzzle.across) addText(column, c.number + ". " + c.text, 14, false);
        addText(column, "Down", 16, true);
        for (Puzzle.Clue c : puzzle.down) addText(column, c.number + ". " + c.text, 14, false);
        if (!puzzle.notes.isEmpty()) addText(column, puzzle.notes, 12, false);
    }

    private TextView addText(LinearLayout column, String text, int sp, boolean bold) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sp);
        if (bold) view.setTypeface(null, Typeface.BOLD);
        column.addView(view);
        return view;
    }
}
