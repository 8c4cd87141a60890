/*
 * Parcelable snapshot of a game in progress: status and mode codes, time, selected index, 81 box
 * strings and the puzzle array. One constructor takes ints, another parses strings, and the Parcel
 * constructor reads back what writeToParcel wrote.
 */
package com.elnomex.sudoku.game;

import android.os.Parcel;
import android.os.Parcelable;

public class LevelRestore implements Parcelable {
    public String[] sudokuBoxes = new String[81];
    public int time, selected, gameMode;
    public int[] levelArray;
    int gameStatus;

    public LevelRestore(int gameStatus, int gameMode, int time, int selected, String[] sudokuBoxes, int[] levelArray) {
        this.gameStatus = gameStatus;
        this.gameMode = gameMode;
        this.time = time;
        this.selected = selected;
        this.sudokuBoxes = sudokuBoxes;
        this.levelArray = levelArray;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    protected LevelRestore(Parcel in) {
        gameStatus = in.readInt();
        gameMode = in.readInt();
        time = in.readInt();
        selected = in.readInt();
        // Fills the existing 81-slot array, so the written array must also have 81 entries.
        in.readStringArray(sudokuBoxes);
        levelArray = in.createIntArray();
    }

    public static final Creator<LevelRestore> CREATOR = new Creator<LevelRestore>() {
        @Override
        public LevelRestore createFromParcel(Parcel in) {
            return new LevelRestore(in);
        }

        @Override
        public LevelRestore[] newArray(int size) {
            return new LevelRestore[size];
        }
    };

    public LevelRestore(String gameStatus, String gameMode, String time, String selected, String[] sudokuBoxes, int[] levelArray) {
        // Integer.parseInt throws NumberFormatException on any non-numeric or null argument.
        this.gameStatus = Integer.parseInt(gameStatus);
        this.gameMode = Integer.parseInt(gameMode);
        this.time = Integer.parseInt(time);
        this.selected = Integer.parseInt(selected);
        this.sudokuBoxes = sudokuBoxes;
        this.levelArray = levelArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameStatus);
        dest.writeInt(gameMode);
        dest.writeInt(time);
        dest.writeInt(selected);
        dest.writeStringArray(sudokuBoxes);
        dest.writeIntArray(levelArray);
    }
}
