/*
 * One Sudoku cell holding either a single number or a set of pencil marks. processNumber toggles a
 * digit, addNumber and removeNumber switch between the two forms, and a permanent cell ignores
 * input. getRestoreString and restoreFromString turn the whole state into a digit string and back.
 */
package com.elnomex.sudoku.game;

import java.io.Serializable;

public class SudokuBox implements Serializable {

    boolean perminate = false, multi = false, error = false;
    /**
     * The mark for digit d sits at index d-1 and holds d, or 0 when absent.
     */
    int[] multiNumbers = new int[9];
    /**
     * 0 means empty, 1 to 9 a single digit, and 10 means the marks are in use.
     */
    int number = 0;


    public void processNumber(int num) {

        if (perminate)
            return;

        // Digits must be 1 to 9; 0 does nothing and larger values index past the marks.
        if (num != 0) {
            if (number == num || multiNumbers[num - 1] == num) {
                removeNumber(num);
            } else {
                addNumber(num);
            }
        }

    }


    private void addNumber(int num) {
        if (number == 0)
            number = num;
        else {
            // Example: number 4, then 7 gives marks at indexes 3 and 6 and number 10; the first
            // digit moves into the marks only on the switch.
            if (!multi)
                multiNumbers[number - 1] = number;
            multiNumbers[num - 1] = num;
            number = 10;
            setMulti(true);
            setError(false);
        }

    }


    private void removeNumber(int num) {
        int index = 0, count = 0;
        if (!multi) {
            number = 0;
            setError(false);
        }
        if (multi) {

            multiNumbers[num - 1] = 0;
            for (int i = 0; i < multiNumbers.length; i++) {
                if (multiNumbers[i] != 0) {
                    count++;
                    index = i;
                }
            }
            // With marks 4 and 7, removing 7 leaves one mark, so the cell becomes a single 4 and
            // that mark is cleared.
            if (count == 1) {
                setMulti(false);
                number = multiNumbers[index];
                multiNumbers[index] = 0;

            }
        }

    }


    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        if (perminate)
            return;

        this.multi = multi;
    }

    public int[] getMultiNumbers() {
        return multiNumbers;
    }

    public void setMultiNumbers(int[] multiNumbers) {
        if (perminate)
            return;
        this.multiNumbers = multiNumbers;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        if (perminate)
            return;
        this.number = number;
    }

    public boolean isPerminate() {
        return perminate;
    }

    public void setPerminate(boolean perminate) {
        this.perminate = perminate;
    }

    /**
     * Gives 13 characters, or 14 when number is 10; a single 5 yields 000, nine zeros, then 5.
     */
    public String getRestoreString() {
        StringBuilder string = new StringBuilder("");

        string.append(perminate?"1":"0");
        string.append(multi?"1":"0");
        string.append(error?"1":"0");
        for (int c :
                multiNumbers) {
            string.append(c);
        }
        string.append(number);
        return string.toString();
    }

    /**
     * Reverses getRestoreString: flags and notes are one char each; the number is the rest, two
     * chars when it is 10. Needs at least 13 characters.
     */
    public void restoreFromString(String restore) {
        char[] chars = restore.toCharArray();
        perminate = chars[0] == '1';
        multi = chars[1] == '1';
        error = chars[2] == '1';
        for (int i =3;i<12;i++){
            multiNumbers[i-3] = chars[i]-'0';
        }
        number = Integer.parseInt(restore.substring(12));
    }
}
