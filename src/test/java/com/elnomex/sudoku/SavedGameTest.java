/*
 * Checks that a game comes back in three ways. After the app closes it returns through the
 * preferences onCreate reads. After recreation it returns through the instance-state bundle,
 * including an open window and one drawn before layout. It also survives a Parcel round trip of
 * LevelRestore.
 */
package com.elnomex.sudoku;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcel;

import com.elnomex.sudoku.game.GameStatus;
import com.elnomex.sudoku.game.LevelRestore;
import com.elnomex.sudoku.game.MainLayoutStatus;
import com.elnomex.sudoku.game.Undo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedGameTest {
    private GameDriver game;

    @After
    public void close() {
        game.close();
    }

    @Test
    public void gameContinuesAfterTheAppCloses() {
        game = new GameDriver();
        game.chooseLevel("Medium");
        int[] level = game.state().levelArray;
        int empty = GameBoardTest.firstEmpty(level);
        // next is the second open cell.
        int next = empty + 1;
        while (level[next] != 0) next++;
        game.pickDigit(2);
        game.tapCell(empty);
        game.pickDigit(3);
        game.tapCell(next);
        // A second digit on next gives it notes, so both the values and the note state must
        // survive, and 6 stays selected.
        game.pickDigit(6);
        game.tapCell(next);
        LevelRestore saved = game.state();
        // Closing runs pause, stop and destroy, and the next start finds the game stored.
        game.close();

        // A new process starts with no undo history.
        Undo.resetUndoStack();
        // A new driver has no bundle, so onCreate reads the stored game.
        game = new GameDriver();
        assertEquals(MainLayoutStatus.PLAY, game.activity.gameStatus);
        assertEquals(GameStatus.PLAY, game.board.gameStatus);
        LevelRestore restored = game.state();
        assertArrayEquals(saved.sudokuBoxes, restored.sudokuBoxes);
        assertArrayEquals(level, restored.levelArray);
        // Medium is stored as mode 2.
        assertEquals(2, restored.gameMode);
        assertEquals(6, restored.selected);
        // The clock does not go backwards across the restart.
        assertTrue(restored.time >= saved.time);
        assertTrue(game.frame().contains("Medium"));

        int last = next + 1;
        while (level[last] != 0) last++;
        // The restored selection of 6 is placed by a plain tap.
        game.tapCell(last);
        assertEquals(6, game.cell(last).getNumber());
    }

    @Test
    public void recreationKeepsBoardAndWindow() {
        game = new GameDriver();
        game.chooseLevel("Hard");
        game.pickDigit(9);
        game.tapCell(GameBoardTest.firstEmpty(game.state().levelArray));
        game.click(R.id.pause_button);
        LevelRestore before = game.state();

        // recreate passes the activity's saved bundle, so onCreate restores from "restore".
        game = new GameDriver(game.controller.recreate());
        assertEquals(GameStatus.PAUSE_WINDOW, game.board.gameStatus);
        LevelRestore after = game.state();
        assertArrayEquals(before.sudokuBoxes, after.sudokuBoxes);
        // Hard is stored as mode 3.
        assertEquals(3, after.gameMode);
        assertEquals(9, after.selected);
        assertTrue(after.time >= before.time);
        assertTrue(game.frame().containsAll(Arrays.asList("Resume", "Restart", "Settings")));

        // Drawn before it is laid out, the window waits for the board's size and shows once it
        // has one.
        Bundle state = new Bundle();
        game.controller.saveInstanceState(state);
        game.close();
        // create only: the board is drawn before start, resume and visible give it a layout.
        game = new GameDriver(Robolectric.buildActivity(GameBoard.class).create(state));
        game.board.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        game.controller.start().resume().visible();
        assertTrue(game.frame().containsAll(Arrays.asList("Resume", "Restart", "Settings")));
    }

    /**
     * Android parcels the saved state, and the Parcel constructor reads what writeToParcel wrote.
     */
    @Test
    public void savedStateSurvivesParcelling() {
        game = new GameDriver();
        game.chooseLevel("Easy");
        game.click(R.id.pause_button);
        LevelRestore before = game.state();
        Parcel parcel = Parcel.obtain();
        before.writeToParcel(parcel, 0);
        // Rewinds, so the read begins at the first written field.
        parcel.setDataPosition(0);
        LevelRestore after = LevelRestore.CREATOR.createFromParcel(parcel);

        // Restoring onto the same board brings back its window status along with the fields.
        game.board.restore(after);
        assertEquals(GameStatus.PAUSE_WINDOW, game.board.gameStatus);
        LevelRestore restored = game.state();
        assertArrayEquals(before.sudokuBoxes, restored.sudokuBoxes);
        assertArrayEquals(before.levelArray, restored.levelArray);
        assertEquals(before.gameMode, restored.gameMode);
        assertEquals(before.selected, restored.selected);
    }
}
