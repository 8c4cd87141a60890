/*
 * Checks rules without an activity: each mode's generated puzzle against its solution, how a
 * SudokuBox answers digits, and the format of finish times.
 */
package com.elnomex.sudoku;

import com.elnomex.sudoku.game.GameMode;
import com.elnomex.sudoku.game.SudokuBox;
import com.elnomex.sudoku.game.SudokuCreator;
import com.elnomex.sudoku.util.utilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PuzzleRulesTest {

    @Test
    public void eachModeGivesItsGivensOfAValidSolution() {
        // Indexed by mode ordinal: Easy 40, Medium 33, Hard 27.
        int[] givens = {40, 33, 27};
        for (GameMode mode : GameMode.values()) {
            SudokuCreator creator = new SudokuCreator();
            int[] game = creator.getGame(mode).clone();
            int[] solution = creator.getSolution();
            int count = 0;
            for (int i = 0; i < 81; i++) {
                // On the full solution, fits checks that no peer repeats the cell's digit.
                assertTrue(GameDriver.fits(solution, i, solution[i]));
                if (game[i] == 0) continue;
                count++;
                assertEquals(solution[i], game[i]);
            }
            assertEquals(givens[mode.ordinal()], count);
        }
    }

    @Test
    public void givenCellsIgnoreTapsAndNotesFallBackToOneDigit() {
        SudokuBox given = new SudokuBox();
        given.setNumber(5);
        given.setPerminate(true);
        // A given ignores the digit.
        given.processNumber(3);
        assertEquals(5, given.getNumber());
        assertFalse(given.isMulti());

        SudokuBox box = new SudokuBox();
        box.processNumber(2);
        box.processNumber(4);
        box.processNumber(8);
        box.processNumber(4);
        assertTrue(box.isMulti());
        // While notes show, getNumber reports 10.
        assertEquals(10, box.getNumber());
        // Removing 2 leaves only the 8 note, so the cell holds 8 again.
        box.processNumber(2);
        assertFalse(box.isMulti());
        assertEquals(8, box.getNumber());
    }

    @Test
    public void finishTimesShowHoursMinutesAndPaddedSeconds() {
        // 3725 s is 1 h 2 min 5 s. Minutes stay unpadded, while seconds take two digits.
        assertEquals("1:2:05", utilities.getTimeString(3725));
        assertEquals("1:05", utilities.getTimeString(65));
        assertEquals("05", utilities.getTimeString(5));
    }
}
