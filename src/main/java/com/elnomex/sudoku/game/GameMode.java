/*
 * Three difficulty modes, each with display text returned by toString and an int code 1 to 3 for
 * saving state; getFromRestored maps a code back, with any unknown code giving EASY_MODE.
 */
package com.elnomex.sudoku.game;

public enum GameMode {
    EASY_MODE("Easy"), MEDIUM_MODE("Medium"), HARD_MODE("Hard");

    private final String text;

    GameMode(String s) {
        this.text = s;
    }

    public int getRestoreValue() {
        switch (this) {
            case EASY_MODE:
                return 1;
            case MEDIUM_MODE:
                return 2;
            case HARD_MODE:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Instance method, so it needs a receiver: EASY_MODE.getFromRestored(3) returns HARD_MODE.
     */
    public GameMode getFromRestored(int restored) {
        switch (restored) {
            case 1:
                return EASY_MODE;
            case 2:
                return MEDIUM_MODE;
            case 3:
                return HARD_MODE;
            default:
                return EASY_MODE;
        }
    }

    @Override
    public String toString() {
        return this.text;
    }
}
