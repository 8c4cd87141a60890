/*
 * Holds one 81-cell puzzle array and its mode; the mode constructor fills the array from a new
 * SudokuCreator, while the empty constructor leaves 81 zeros and no mode for the setters to fill.
 */
package com.elnomex.sudoku.game;

public class Level {
    private SudokuCreator sudokuCreator;
    private int[] levelArray = new int[81];
    private GameMode gameMode;

    public Level() {

    }

    public Level(GameMode gameMode) {
        this.gameMode = gameMode;
        this.createNewLevel(gameMode);
    }

    public void createNewLevel(GameMode gameMode) {
        sudokuCreator = new SudokuCreator();
        this.levelArray = this.sudokuCreator.getGame(gameMode);
    }

    public void setLevelArray(int[] levelArray) {
        this.levelArray = levelArray;
    }

    public int[] getLevelArray() {
        return levelArray;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }
}
