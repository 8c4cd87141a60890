/*
 * Adds no members to View.OnClickListener; implementers supply only onClick(View).
 */
package com.elnomex.sudoku.util;

import android.view.View;

public interface ButtonClickListener extends View.OnClickListener {
}
