/*
 * Two states of the main layout, LEVEL and PLAY.
 */
package com.elnomex.sudoku.game;

public enum  MainLayoutStatus {
    LEVEL, PLAY

}
