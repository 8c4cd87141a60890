package com.elnomex.sudoku.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * This class is used to prepare font, do other helpful methods which are not related to data or storage
 */
public class utilities {
    /**
     * Cached apart from DrawAssest.myfont, though both read the same asset.
     */
    private static Typeface appFont;

    public static Typeface getFont(Context context) {
        if (appFont == null) {
            appFont = Typeface.createFromAsset(context.getAssets(), "fonts/comic.ttf");
        }
        return appFont;
    }

    /**
     * Converts the tick to a human readable time count down
     *
     * @param secLeft A value on the number of seconds to present on the output string
     * @return a human friendly countdown timer
     */
    public static String getTimeString(int secLeft) {
        String curentTime = "";
        // in seconds and minutes
        int mins, hr;
        // Only seconds pad to two digits: 3725 gives "1:2:05", 65 gives "1:05", 0 gives "00".
        mins = (int) Math.floor(secLeft / 60);
        hr = (int) Math.floor(mins / 60);
        secLeft = secLeft % 60;
        mins = mins % 60;
        curentTime += "" + secLeft;
        if (secLeft < 10)
            curentTime = "0" + curentTime;
        if (hr > 0) {
            curentTime = hr + ":" + mins + ":" + curentTime;
        } else if (mins > 0) {
            curentTime = mins + ":" + curentTime;
        }
        return curentTime;
    }
}
