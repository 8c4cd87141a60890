/*
 * Callback interface for one unit of work, run each time Gear ticks.
 */
package com.elnomex.sudoku.game;

public interface Action {
    void playAction();
}
