/*
 * Keeps one shared, lazily created stack of LevelRestore states for stepping back.
 */
package com.elnomex.sudoku.game;

import java.util.Stack;

public class Undo {
    private static Stack<LevelRestore> undoStack;

    private static Stack<LevelRestore> getUndoStack() {
        if (undoStack == null)
            undoStack = new Stack<>();
        return undoStack;
    }

    public static void resetUndoStack(){
        undoStack = null;
    }

    public static boolean isEmpty(){
        return undoStack == null;
    }

    /**
     * The top entry is the current state: it is popped and the one below is returned but kept, so
     * after pushing A, B, C the calls yield B, then A, then null.
     */
    public static LevelRestore getUndo(){
        if(undoStack.empty())
            return null;
        if(undoStack.size()==1)
            return null;
        undoStack.pop();
        return undoStack.peek();

    }

    public static void addToUndo(LevelRestore lr){
        getUndoStack().push(lr);
    }

}
