package com.elnomex.sudoku.stubs;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game services' leaderboards and achievements, a sign-in service that is not
 * served here. It keeps what it is given, so that a run can read it back, and logs it.
 */
public class GameServices {
    public static final Map<String, Long> scores = new HashMap<>();
    public static final Set<String> achievements = new HashSet<>();

    public static void submitScore(String leaderboard, long score) {
        scores.put(leaderboard, score);
        Log.i("GameServices", "score " + score + " submitted to " + leaderboard);
    }

    public static void unlock(String achievement) {
        achievements.add(achievement);
        Log.i("GameServices", "achievement " + achievement + " unlocked");
    }
}
