/*
 * Holds a sprite's name, width, height and box number; GameWindows passes each one to
 * calculateBlockPositionInImage.
 */
package com.elnomex.sudoku.game.window;

public class WindowObject {
    public String name;
    public int width;
    public int height;
    public int boxNumber;
    public WindowObject(String name, int width, int height, int boxNumber) {
        this.name=name;
        this.width=width;
        this.height=height;
        this.boxNumber=boxNumber;
    }


}
