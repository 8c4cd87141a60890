/*
 * Runs the launcher screen. It builds one button per GameMode into the level row. It then either
 * restores a game into GamePlayBoard and shows the play area, or shows the level row. Clicks from
 * the level buttons, undo and pause all come back to onClick, which starts a level, undoes, or
 * opens the pause window. Lifecycle callbacks pause and restart the board, and while a game shows
 * they save it into the instance state for recreation. updateAchivAndLeaderBrd and showInterstAd
 * are public and take no part in this flow.
 */
package com.elnomex.sudoku;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.elnomex.sudoku.db.GameData;
import com.elnomex.sudoku.game.GameMode;
import com.elnomex.sudoku.game.GamePlayBoard;
import com.elnomex.sudoku.game.GameStatus;
import com.elnomex.sudoku.game.Level;
import com.elnomex.sudoku.game.LevelRestore;
import com.elnomex.sudoku.game.MainLayoutStatus;
import com.elnomex.sudoku.stubs.GameServices;
import com.elnomex.sudoku.stubs.InterstitialAd;
import com.elnomex.sudoku.util.ButtonClickListener;
import com.elnomex.sudoku.util.SquareButton;

import java.util.Arrays;
import java.util.Set;

/**
 * The launcher activity. One layout holds the level buttons and the board, and switchGameViews
 * shows one of them at a time.
 */
public class GameBoard extends Activity implements ButtonClickListener {

    /**
     * Tells which of the two layouts shows. It is set only through switchGameViews, read by
     * onBackPressed and onSaveInstanceState, and applied again when the ad closes.
     */
    public MainLayoutStatus gameStatus;
    public GameData gameData;

    private GamePlayBoard gamePlayBoard;
    private View levelLayout, playLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_board);
        // Between them these calls load GameData.COINS from storage: FinishGameTest zeroes the
        // static, starts the activity again, and sees the saved total come back.
        GameData.intialize(this);
        gameData = new GameData(this);

        gamePlayBoard = findViewById(R.id.game_play_board);
        levelLayout = findViewById(R.id.level_layout);
        playLayout = findViewById(R.id.play_layout);
        findViewById(R.id.undo_button).setOnClickListener(this);
        findViewById(R.id.pause_button).setOnClickListener(this);
        // The tag carries the mode to onClick. Width 0 with weight 1 gives each button an equal
        // share of the row, in the enum's order.
        for (GameMode mode : GameMode.values()) {
            SquareButton button = new SquareButton(this);
            button.setText(mode.toString());
            button.setTag(mode);
            button.setOnClickListener(this);
            ((LinearLayout) levelLayout).addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        LevelRestore levelRestore;
        // A fresh start reads the game kept in preferences, and a recreation reads the bundle. The
        // bundle holds "restore" only if the play area was showing, so otherwise getParcelable
        // gives null and the level row returns.
        if (savedInstanceState == null) levelRestore = readSavedGame();
        else levelRestore = savedInstanceState.getParcelable("restore");
        if (levelRestore != null) {
            gamePlayBoard.setGameLevel(new Level());
            // The board's own status comes back from the restore, so a recreated pause window
            // stays open.
            gamePlayBoard.restore(levelRestore);
            switchGameViews(MainLayoutStatus.PLAY);
        } else switchGameViews(MainLayoutStatus.LEVEL);
    }

    /**
     * Rebuilds the game that GamePlayBoard saved under "restore". Each entry is the value, "R",
     * then its position: 1 status, 2 mode, 3 time, 4 selected, 5 to 85 the cells and 86 to 166
     * the level. Without a saved game this gives null.
     */
    private LevelRestore readSavedGame() {
        Set<String> set = getSharedPreferences("sudoku", MODE_PRIVATE).getStringSet("restore", null);
        if (set == null) return null;
        // Positions run from 1 to 166, so slot 0 stays unused.
        String[] values = new String[167];
        for (String entry : set) {
            // The split is at the first R, so a stored value must not hold one itself. For example
            // "7R90" puts "7" in slot 90, which becomes levelArray[4].
            int r = entry.indexOf('R');
            values[Integer.parseInt(entry.substring(r + 1))] = entry.substring(0, r);
        }
        int[] levelArray = new int[81];
        // A missing or non-numeric level entry leaves null or bad text for parseInt, which then
        // throws.
        for (int i = 0; i < 81; i++) levelArray[i] = Integer.parseInt(values[86 + i]);
        // Only the level is parsed to int. The header fields and cells go to LevelRestore as
        // strings, and copyOfRange's end of 86 is exclusive.
        return new LevelRestore(values[1], values[2], values[3], values[4], Arrays.copyOfRange(values, 5, 86), levelArray);
    }

    /**
     * GONE, not INVISIBLE, so the hidden layout takes no room and no touches. LEVEL shows only the
     * level row, PLAY only the play area, and any other status hides both.
     */
    public void switchGameViews(MainLayoutStatus status) {
        gameStatus = status;
        levelLayout.setVisibility(status == MainLayoutStatus.LEVEL ? View.VISIBLE : View.GONE);
        playLayout.setVisibility(status == MainLayoutStatus.PLAY ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every other registered view is a level button whose tag must hold a GameMode. The level
        // is set and the play area shown before start(true) runs, so the board starts out visible.
        if (v.getId() == R.id.undo_button) gamePlayBoard.undo();
        else if (v.getId() == R.id.pause_button) openWindow(GameStatus.PAUSE_WINDOW);
        else {
            gamePlayBoard.setGameLevel(new Level((GameMode) v.getTag()));
            switchGameViews(MainLayoutStatus.PLAY);
            gamePlayBoard.start(true);
        }
    }

    /**
     * Only a playing board opens a window, so an open window or a finished game stays as it is.
     */
    private void openWindow(GameStatus windowStatus) {
        if (gamePlayBoard.gameStatus != GameStatus.PLAY) return;
        // pause takes the window's status, so onPause and onResume, which act only on PLAY and
        // PAUSE, leave the window open.
        gamePlayBoard.pause(windowStatus);
        gamePlayBoard.showMessageWindows(false);
    }

    @Override
    public void onBackPressed() {
        // While playing, back opens the return window instead of leaving. On the level row it
        // finishes the activity.
        if (gameStatus == MainLayoutStatus.PLAY) openWindow(GameStatus.RETURN_WINDOW);
        else super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing board is paused here. An open window or a finished game keeps its status,
        // and onResume restarts only a board in PAUSE.
        if (gamePlayBoard.gameStatus == GameStatus.PLAY) gamePlayBoard.pause(GameStatus.PAUSE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gamePlayBoard.gameStatus == GameStatus.PAUSE) gamePlayBoard.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The game is saved only while the play area shows. With no "restore" key, the recreated
        // activity opens on the level row.
        if (gameStatus == MainLayoutStatus.PLAY) outState.putParcelable("restore", gamePlayBoard.getRestoreObject());
    }

    /**
     * Hands the total coins and the finish time to the leaderboards, and unlocks the mode's
     * solved achievement.
     */
    public void updateAchivAndLeaderBrd(int coins, int finishTime, int mode) {
        // getFromRestored maps the stored mode code to a GameMode through an EASY_MODE instance.
        // An Easy game gives the keys easy_time and easy_solved, as FinishGameTest checks.
        String modeName = GameMode.EASY_MODE.getFromRestored(mode).toString().toLowerCase();
        // coins is the running total, not this game's award: FinishGameTest finds the submitted
        // value equal to GameData.COINS.
        GameServices.submitScore("coins", coins);
        GameServices.submitScore(modeName + "_time", finishTime);
        GameServices.unlock(modeName + "_solved");
    }

    /**
     * When the ad closes, the part named in gameStatus shows.
     */
    public void showInterstAd() {
        InterstitialAd.show(new Runnable() {
            @Override
            public void run() {
                // The callback applies whatever gameStatus holds when the ad closes, not its value
                // when the ad opened.
                switchGameViews(gameStatus);
            }
        });
    }
}
