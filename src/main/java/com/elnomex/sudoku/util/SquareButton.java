/*
 * Button that measures itself square by reusing the width constraint for height, and applies the
 * shared asset font.
 */
package com.elnomex.sudoku.util;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class SquareButton extends AppCompatButton {
    public SquareButton(Context context) {
        super(context);
    }

    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows width to keep the button square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // Runs on every measure pass; the font is cached in utilities, so only the first call
        // loads it.
        this.setTypeface(utilities.getFont(getContext()));
    }

}
