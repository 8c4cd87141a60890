package com.elnomex.sudoku.util;

/**
 * This interface is used to notify subscribers after data changes
 */
public interface EventNotifyListener {
    /**
     * Called after data changes; carries no data, so subscribers re-read state themselves.
     */
    void onDataChange();
}
