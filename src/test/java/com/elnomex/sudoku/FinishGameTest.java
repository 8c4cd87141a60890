/*
 * Plays games to their end through GameDriver and checks what a finish gives. It covers the
 * status, the stored times, the coins and stars read from GameWindows' statics, the staged score
 * window, the reports to GameServices and the return to the level row. finishNearlySolved builds
 * boards one digit from done, so the mode and clock can be chosen.
 */
package com.elnomex.sudoku;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnomex.sudoku.db.GameData;
import com.elnomex.sudoku.game.GameStatus;
import com.elnomex.sudoku.game.Level;
import com.elnomex.sudoku.game.LevelRestore;
import com.elnomex.sudoku.game.MainLayoutStatus;
import com.elnomex.sudoku.game.window.GameWindows;
import com.elnomex.sudoku.stubs.GameServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishGameTest {
    private GameDriver game;

    @After
    public void close() {
        game.close();
    }

    @Test
    public void solvedGameIsScoredAndKept() throws Exception {
        game = new GameDriver();
        // COINS is static and can carry totals over from earlier tests, so the award is checked as
        // a difference.
        int coinsBefore = GameData.COINS;
        game.chooseLevel("Easy");
        // The solution is worked out from the puzzle's own givens by GameDriver's backtracking
        // fill.
        game.solve(GameDriver.solved(game.state().levelArray));

        assertEquals(GameStatus.FINISH, game.board.gameStatus);
        SharedPreferences prefs = game.activity.getSharedPreferences("sudoku", Context.MODE_PRIVATE);
        int time = prefs.getInt("lasttime", -1);
        assertEquals(time, prefs.getInt("easytime", -1));
        // The Easy award: a finish at 10 s gives 1000 - 30 = 970 coins.
        int coins = 1000 - 3 * time;
        assertEquals(coins, GameWindows.scoreCoins);
        assertEquals(3, GameWindows.scoreStars);
        // Right after the finish the top-time line shows, but Continue does not yet. awaitText
        // lets the background ticks move the window on.
        assertTrue(game.shows("New top time"));
        assertFalse(game.texts.contains("Continue"));

        game.awaitText("Continue");
        assertTrue(game.texts.contains("" + coins));
        // By the time Continue shows, the award has been added to the total and written where a
        // new GameData reads it.
        assertEquals(coinsBefore + coins, GameData.COINS);
        assertEquals(GameData.COINS, new GameData(game.activity).getCoins());
        assertEquals(GameData.COINS, (long) GameServices.scores.get("coins"));
        assertEquals(time, (long) GameServices.scores.get("easy_time"));
        assertTrue(GameServices.achievements.contains("easy_solved"));

        // Continue goes back to the level row.
        game.tapWindow(5);
        assertEquals(MainLayoutStatus.LEVEL, game.activity.gameStatus);
        assertTrue(game.levelButtons().get(0).isShown());

        // The coins outlive the app, and a solved game is not offered again.
        game.close();
        // Zeroing the static proves that the restart reloads the total from storage.
        GameData.COINS = 0;
        game = new GameDriver();
        assertEquals(coinsBefore + coins, GameData.COINS);
        assertEquals(MainLayoutStatus.LEVEL, game.activity.gameStatus);
    }

    /**
     * Medium at 700 s: the coins fall to the floor of 50 per tier, and the time earns two stars.
     */
    @Test
    public void slowGameGetsTheFloorAndFewerStars() throws Exception {
        game = new GameDriver();
        // Mode code 2 is Medium, as SavedGameTest reads it back from a restored Medium game.
        finishNearlySolved(2, 700);
        assertEquals(100, GameWindows.scoreCoins);
        assertEquals(2, GameWindows.scoreStars);
        // Runs the reward window to its end before @After closes the activity.
        game.awaitText("Continue");
    }

    @Test
    public void slowerFinishIsNoNewTopTime() throws Exception {
        game = new GameDriver();
        // The first finish sets the Easy top time. The second run shares the same preferences
        // because it is in the same test, and it must fail to beat that time.
        finishNearlySolved(1, 100);
        assertTrue(GameWindows.isNewTopTime);
        game.awaitText("Continue");
        game.close();

        game = new GameDriver();
        finishNearlySolved(1, 200);
        assertFalse(GameWindows.isNewTopTime);
        assertTrue(game.shows("Time"));
        int topTime = game.activity.getSharedPreferences("sudoku", Context.MODE_PRIVATE).getInt("easytime", 0);
        // The clock may run on a little between the restore and the finish, so the stored time is
        // at least 100 and stays below the slower 200.
        assertTrue(topTime >= 100 && topTime < 200);
        game.awaitText("Continue");
    }

    /**
     * Plays a solved board with its first cell left empty, from the given mode code and time,
     * and places the last digit.
     */
    private void finishNearlySolved(int mode, int time) {
        String[] cells = new String[81];
        int[] level = new int[81];
        for (int i = 0; i < 81; i++) {
            // Each row shifts by three and each band by one more, which gives a full valid grid.
            // Row 0 begins 1, row 1 begins 4, and row 3, in the second band, begins (9 + 1) % 9 +
            // 1 = 2, so cell 0's digit is 1.
            level[i] = (i / 9 * 3 + i / 27 + i % 9) % 9 + 1;
            cells[i] = "100000000000" + level[i];
        }
        level[0] = 0;
        cells[0] = "0000000000000";
        // As in onCreate, the board gets a fresh Level before restore.
        game.board.setGameLevel(new Level());
        game.board.restore(new LevelRestore(1, mode, time, 0, cells, level));
        // Restoring the board directly does not go through onCreate, so the play area is switched
        // on here.
        game.activity.switchGameViews(MainLayoutStatus.PLAY);
        // Runs the layout and posted work before the taps.
        GameDriver.idle();
        game.pickDigit(1);
        game.tapCell(0);
        // Twenty frames give the board draws in which to notice the full grid, as solve does.
        for (int i = 0; i < 20; i++) game.frame();
        assertEquals(GameStatus.FINISH, game.board.gameStatus);
    }
}
