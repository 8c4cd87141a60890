/*
 * Game states with int codes 1 to 5 in declaration order, used for saving state; getFromRestored
 * reverses the mapping and falls back to PLAY for any other code.
 */
package com.elnomex.sudoku.game;

public enum GameStatus {
    PLAY, PAUSE, RETURN_WINDOW, PAUSE_WINDOW, FINISH;

    public int getRestoreValue() {
        switch (this) {

            case PLAY:
                return 1;
            case PAUSE:
                return 2;
            case RETURN_WINDOW:
                return 3;
            case PAUSE_WINDOW:
                return 4;
            case FINISH:
                return 5;
            default:
                return 1;
        }
    }
    /**
     * Called on any constant: PAUSE.getFromRestored(5) returns FINISH, and 0 returns PLAY.
     */
    public GameStatus getFromRestored(int restored){
        switch (restored){
            case 1:
                return PLAY;
            case 2:
                return PAUSE;
            case 3:
                return RETURN_WINDOW;
            case 4:
                return PAUSE_WINDOW;
            case 5:
                return FINISH;
            default:
                return PLAY;
        }
    }
}
