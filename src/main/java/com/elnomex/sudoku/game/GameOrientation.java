/*
 * Two screen orientations, vertical and horizontal, with no extra data.
 */
package com.elnomex.sudoku.game;

public enum GameOrientation {
    VERTICAL, HORIZONTAL


}
