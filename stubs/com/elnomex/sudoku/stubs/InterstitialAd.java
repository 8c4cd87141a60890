package com.elnomex.sudoku.stubs;

import android.util.Log;

/**
 * Stand-in for the interstitial ad service: it shows no ad and reports it closed at once.
 */
public class InterstitialAd {

    public static void show(Runnable onClosed) {
        Log.i("InterstitialAd", "no ad shown, reported closed");
        onClosed.run();
    }
}
