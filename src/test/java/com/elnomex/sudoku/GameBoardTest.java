/*
 * Plays GameBoard through GameDriver's taps and frames. The tests cover the opening level row, a
 * new game's setup, placing digits and notes, conflict colouring, undo and its time cost, the
 * pause and return windows, and the landscape layout. Each test builds its own driver, and @After
 * closes it.
 */
package com.elnomex.sudoku;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.elnomex.sudoku.game.GameStatus;
import com.elnomex.sudoku.game.MainLayoutStatus;
import com.elnomex.sudoku.game.SudokuBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameBoardTest {
    private GameDriver game;

    @After
    public void close() {
        game.close();
    }

    /**
     * The README's start command: starts the app and saves its screen to target/screen.png.
     */
    @Test
    public void start() throws Exception {
        game = new GameDriver();
        // frame draws the screen bitmap that is then written out. The target directory must
        // already exist.
        game.frame();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            game.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        List<String> labels = new ArrayList<>();
        for (TextView button : game.levelButtons()) {
            labels.add(button.getText().toString());
            assertTrue(button.isShown());
        }
        // The labels follow GameMode's declaration order.
        assertEquals(Arrays.asList("Easy", "Medium", "Hard"), labels);
        assertEquals(MainLayoutStatus.LEVEL, game.activity.gameStatus);
    }

    @Test
    public void newGame() {
        game = new GameDriver();
        game.chooseLevel("Medium");

        assertTrue(game.board.isShown());
        assertEquals(GameStatus.PLAY, game.board.gameStatus);
        int givens = 0;
        for (int i = 0; i < 81; i++) if (game.cell(i).isPerminate()) givens++;
        // Medium gives 33 givens, the same count PuzzleRulesTest expects from the generator.
        assertEquals(33, givens);
        assertTrue(game.frame().contains("Medium"));
        // A fresh clock draws as 00, getTimeString's padded seconds.
        assertTrue(game.texts.contains("00"));

        // Leaving the app pauses the board, and coming back plays on.
        game.controller.pause();
        assertEquals(GameStatus.PAUSE, game.board.gameStatus);
        game.controller.resume();
        assertEquals(GameStatus.PLAY, game.board.gameStatus);
    }

    @Test
    public void placingDigits() {
        game = new GameDriver();
        game.chooseLevel("Easy");
        int[] level = game.state().levelArray;
        int empty = firstEmpty(level);

        // The first digit fills the cell. A second, different digit turns the cell into notes
        // holding both, indexed by digit minus one.
        game.pickDigit(4);
        game.tapCell(empty);
        assertEquals(4, game.cell(empty).getNumber());

        game.pickDigit(7);
        game.tapCell(empty);
        SudokuBox notes = game.cell(empty);
        assertTrue(notes.isMulti());
        assertEquals(4, notes.getMultiNumbers()[3]);
        assertEquals(7, notes.getMultiNumbers()[6]);

        // 7 is still selected, so this tap removes the 7 note. With one note left, the cell falls
        // back to holding 4.
        game.tapCell(empty);
        assertFalse(game.cell(empty).isMulti());
        assertEquals(4, game.cell(empty).getNumber());

        // Tapping 4 again empties the cell; then a given digit of its row placed there turns both
        // red while it is selected.
        game.pickDigit(4);
        game.tapCell(empty);
        assertEquals(0, game.cell(empty).getNumber());
        // Starts at the first cell of empty's row and scans forward to the first given. With empty
        // at 12, the scan begins at 9.
        int given = empty - empty % 9;
        while (level[given] == 0) given++;
        game.pickDigit(level[given]);
        game.tapCell(empty);
        // The colour is read from a freshly drawn frame.
        game.frame();
        assertEquals(Color.RED, game.cellPixel(empty));
        assertEquals(Color.RED, game.cellPixel(given));

        // Taking the digit out clears the conflict from the given as well.
        game.tapCell(empty);
        assertFalse(game.cell(given).isError());
    }

    @Test
    public void undo() {
        game = new GameDriver();
        game.chooseLevel("Hard");
        int empty = firstEmpty(game.state().levelArray);
        game.pickDigit(5);
        game.tapCell(empty);
        int time = game.state().time;

        game.click(R.id.undo_button);
        assertEquals(0, game.cell(empty).getNumber());
        // An undo costs at least 5 seconds on the clock.
        assertTrue(game.state().time >= time + 5);

        // The fresh board is as far back as undo goes.
        int afterUndo = game.state().time;
        // With nothing left to undo, a second press adds less than the 5-second cost.
        game.click(R.id.undo_button);
        assertTrue(game.state().time < afterUndo + 5);
    }

    @Test
    public void pauseWindow() {
        game = new GameDriver();
        game.chooseLevel("Easy");

        game.click(R.id.pause_button);
        assertEquals(GameStatus.PAUSE_WINDOW, game.board.gameStatus);
        assertTrue(game.frame().containsAll(Arrays.asList("Resume", "Restart", "Settings")));

        // Row 1 is Resume, and the level name shows again once play resumes.
        game.tapWindow(1);
        assertEquals(GameStatus.PLAY, game.board.gameStatus);
        assertTrue(game.frame().contains("Easy"));
    }

    @Test
    public void returnWindow() {
        game = new GameDriver();
        game.chooseLevel("Easy");

        game.activity.onBackPressed();
        assertEquals(GameStatus.RETURN_WINDOW, game.board.gameStatus);
        assertTrue(game.frame().containsAll(Arrays.asList("Resume", "Levels", "Quit")));

        // 2.5 is the middle button, Levels here. The board's parent is the play area, which is now
        // hidden.
        game.tapWindow(2.5f);
        assertEquals(MainLayoutStatus.LEVEL, game.activity.gameStatus);
        assertTrue(game.levelButtons().get(0).isShown());
        assertEquals(View.GONE, ((View) game.board.getParent()).getVisibility());

        // On the level row, back finishes the activity.
        game.activity.onBackPressed();
        assertTrue(game.activity.isFinishing());
    }

    /**
     * In landscape the strip stands one unit right of the centred board, digit 1 at the top, and
     * the buttons leave it free for touches.
     */
    @Test
    @Config(qualifiers = "land")
    public void landscape() {
        game = new GameDriver();
        game.chooseLevel("Medium");
        // In landscape the unit comes from the board's height, with the leftover pixels split
        // above and below. The grid is centred across the width, so its right edge is at middle +
        // 4.5 units. One free unit later, the strip's column centre sits at middle + 6.
        float unit = game.board.height / 9, top = (game.board.height % 9 + 1) / 2, middle = game.board.width / 2f;
        for (int digit = 1; digit < 10; digit++) {
            game.tap(middle + 6 * unit, top + unit * (digit - 0.5f));
            assertEquals(digit, game.state().selected);
        }

        int empty = firstEmpty(game.state().levelArray);
        // Column 4 is the middle, so x is middle + (column - 4) units. The last digit selected is
        // 9, which this tap places.
        game.tap(middle + unit * (empty % 9 - 4), top + unit * (empty / 9 + 0.5f));
        assertEquals(9, game.cell(empty).getNumber());
        // touch goes through the window's dispatch, so a button receives it only if nothing stands
        // over it.
        game.touch(R.id.undo_button);
        assertEquals(0, game.cell(empty).getNumber());
        game.touch(R.id.pause_button);
        assertEquals(GameStatus.PAUSE_WINDOW, game.board.gameStatus);
    }

    /**
     * Gives the first 0 in the level. With no empty cell, the scan runs past 80 and throws.
     */
    static int firstEmpty(int[] level) {
        int i = 0;
        while (level[i] != 0) i++;
        return i;
    }
}
