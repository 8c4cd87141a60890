/*
 * Holds a GameBoard built by Robolectric and turns board cells, strip digits and window rows into
 * screen points for touch events. Positions come from the board's width and height. Every input
 * ends with idle, so posted work runs before the caller checks. frame keeps each drawn string in
 * texts and the pixels in screen, and state and cell read the board back through its restore
 * object. solved, fill and fits solve a level by backtracking to give the tests their answers.
 */
package com.elnomex.sudoku;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnomex.sudoku.game.GamePlayBoard;
import com.elnomex.sudoku.game.LevelRestore;
import com.elnomex.sudoku.game.SudokuBox;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays GameBoard as a person would: taps on the board, its windows and its buttons. Robolectric
 * draws no frames by itself, so frame() draws the screen as the display would.
 */
class GameDriver {
    final ActivityController<GameBoard> controller;
    final GameBoard activity;
    final GamePlayBoard board;
    Bitmap screen;
    final List<String> texts = new ArrayList<>();

    GameDriver() {
        // setup runs create, start and resume, and makes the activity visible.
        this(Robolectric.buildActivity(GameBoard.class).setup());
    }

    GameDriver(ActivityController<GameBoard> controller) {
        this.controller = controller;
        activity = controller.get();
        board = activity.findViewById(R.id.game_play_board);
    }

    List<TextView> levelButtons() {
        List<TextView> buttons = new ArrayList<>();
        ViewGroup levels = activity.findViewById(R.id.level_layout);
        for (int i = 0; i < levels.getChildCount(); i++) buttons.add((TextView) levels.getChildAt(i));
        return buttons;
    }

    void chooseLevel(String name) {
        // Clicks each button whose label matches exactly, so "Easy" finds only the Easy button.
        for (TextView button : levelButtons()) if (button.getText().toString().equals(name)) button.performClick();
        idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    // The board is nine units wide, centred, and upright on Robolectric's 320x470 screen: the
    // selector strip is the row one unit below the board.
    private float unit() {
        // Integer division comes first. A 320-wide board gives a unit of 35, and boardLeft centres
        // the 5 leftover pixels as (5 + 1) / 2 = 3.
        return board.width / 9;
    }

    private float boardLeft() {
        return (board.width % 9 + 1) / 2;
    }

    private float boardTop() {
        // The board's middle less four and a half units gives the top of the grid.
        return board.height / 2f - 4.5f * unit();
    }

    void tapCell(int i) {
        tap(boardLeft() + unit() * (i % 9 + 0.5f), boardTop() + unit() * (i / 9 + 0.5f));
    }

    /**
     * Selects the digit; a tap on the selected one would clear the selection instead.
     */
    void pickDigit(int digit) {
        // Row 10.5 is the middle of the strip, one unit below the nine rows, and digit d sits in
        // column d - 1.
        if (state().selected != digit) tap(boardLeft() + unit() * (digit - 0.5f), boardTop() + unit() * 10.5f);
    }

    int cellPixel(int i) {
        // Samples five pixels in from the cell's top-left corner. It reads screen, so frame must
        // have run since the last change.
        return screen.getPixel((int) (boardLeft() + unit() * (i % 9)) + 5, (int) (boardTop() + unit() * (i / 9)) + 5);
    }

    /**
     * Window buttons stand in sixths of the frame: 1 resume, 2.5 the middle one, 4 the lower one
     * and 5 continue.
     */
    void tapWindow(float row) {
        // The frame height follows the board's width: a 320-wide board gives 310 * 786 / 1125 =
        // 216 in integer division. The frame is centred vertically, and row r's middle lies (r +
        // 0.5) sixths down it.
        int frameHeight = (board.width - 10) * 786 / 1125;
        tap(board.width / 2f, (board.height - frameHeight) / 2 + frameHeight * (row + 0.5f) / 6);
    }

    void tap(float x, float y) {
        touch(board, x, y);
    }

    /**
     * Touches the middle of the view, where it stands on the screen.
     */
    void touch(int id) {
        View view = activity.findViewById(id);
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /**
     * Gives the touch to the activity's window as the screen gives it, so whatever stands over
     * the point takes it.
     */
    private void touch(View view, float x, float y) {
        int[] at = new int[2];
        // Converts view coordinates to window coordinates, so the event lands where the view is
        // drawn.
        view.getLocationInWindow(at);
        // A down and an up at the same point make a tap, and both carry time 0.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        idle();
    }

    List<String> frame() {
        // Idles first, so pending layout and posted changes are drawn.
        idle();
        View decor = activity.getWindow().getDecorView();
        screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // texts holds only the strings of the last frame.
        texts.clear();
        // Only the drawText(String, float, float, Paint) overload is recorded.
        decor.draw(new Canvas(screen) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        return texts;
    }

    boolean shows(String text) {
        // A prefix match, so a line that goes on past the text still counts.
        for (String t : frame()) if (t.startsWith(text)) return true;
        return false;
    }

    /**
     * Waits, drawing, until the text shows: the gear ticks on a background thread every 30 ms.
     */
    void awaitText(String text) throws InterruptedException {
        // Gives up without failing after 400 tries, about 12 seconds, so callers assert what they
        // need afterwards.
        for (int i = 0; i < 400 && !shows(text); i++) Thread.sleep(30);
    }

    LevelRestore state() {
        return board.getRestoreObject();
    }

    SudokuBox cell(int i) {
        SudokuBox box = new SudokuBox();
        // Parses the cell's saved string into a new SudokuBox, which shows the board as it was at
        // the call.
        box.restoreFromString(state().sudokuBoxes[i]);
        return box;
    }

    /**
     * Places every missing digit of the solution, one digit at a time, and draws until the board
     * sees itself solved.
     */
    void solve(int[] solution) {
        // The level is read once, and only its open cells are tapped.
        int[] level = state().levelArray;
        // Grouping the taps by digit needs one strip tap per digit, and pickDigit skips the tap if
        // the digit is already selected.
        for (int digit = 1; digit < 10; digit++) {
            pickDigit(digit);
            for (int i = 0; i < 81; i++) if (level[i] == 0 && solution[i] == digit) tapCell(i);
        }
        // The frames let the board notice that it is solved.
        for (int i = 0; i < 20; i++) frame();
    }

    void close() {
        // pause runs onPause, so a playing board is paused before stop and destroy.
        controller.pause().stop().destroy();
    }

    static void idle() {
        // Runs everything queued on the main looper, which Robolectric's paused looper leaves
        // waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int[] solved(int[] level) {
        // clone leaves the caller's level as it is.
        int[] grid = level.clone();
        fill(grid);
        return grid;
    }

    private static boolean fill(int[] grid) {
        // Finds the first open cell, tries each digit that fits, and recurses. When no digit leads
        // to a full grid, the cell goes back to 0 and false makes the caller try its next digit.
        // With no open cell left, the grid is full and true returns.
        for (int i = 0; i < 81; i++) {
            if (grid[i] != 0) continue;
            for (int digit = 1; digit < 10; digit++) {
                if (!fits(grid, i, digit)) continue;
                grid[i] = digit;
                if (fill(grid)) return true;
            }
            grid[i] = 0;
            return false;
        }
        return true;
    }

    static boolean fits(int[] grid, int i, int digit) {
        // square is the index of the box's top-left cell. Cell 40 is row 4, column 4, so square =
        // 27 + 3 = 30.
        int row = i / 9, column = i % 9, square = row / 3 * 27 + column / 3 * 3;
        for (int k = 0; k < 9; k++) {
            // For k from 0 to 8 these walk the row, the column and the box. For cell 40 the box
            // indices are 30, 31, 32, 39, 40, 41, 48, 49 and 50.
            int[] others = {row * 9 + k, k * 9 + column, square + k / 3 * 9 + k % 3};
            // The cell itself is skipped, so a filled grid can check its own digits.
            for (int other : others) if (other != i && grid[other] == digit) return false;
        }
        return true;
    }
}
