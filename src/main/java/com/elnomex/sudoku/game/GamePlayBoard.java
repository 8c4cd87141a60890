/*
 * Runs a Sudoku round inside a custom Android view: it lays out a 9x9 board and a strip of nine
 * number buttons, takes taps to place numbers, flags clashes, times the game and scores it at the
 * end. A board tap changes a box, re-checks errors for one digit and pushes an undo snapshot,
 * which is also written to the "sudoku" SharedPreferences. The move never checks whether the game
 * is finished; that check happens during drawing. Once every digit appears nine times without
 * errors, finish() stops the timer, and finishGame() follows a few redraws later to score coins
 * and stars and show the result windows. The Level passed to setGameLevel must be set before
 * restart(), restore() or any drawing, because all of them read it.
 */
package com.elnomex.sudoku.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elnomex.sudoku.GameBoard;
import com.elnomex.sudoku.R;
import com.elnomex.sudoku.db.GameData;
import com.elnomex.sudoku.game.timer.Timer;
import com.elnomex.sudoku.game.window.GameWindows;
import com.elnomex.sudoku.util.DrawAssest;
import com.elnomex.sudoku.util.GameImages;
import com.elnomex.sudoku.util.SoundControl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class GamePlayBoard extends View {

    /**
     * Last non-zero view size in pixels, set in onSizeChanged and used to fit the board.
     */
    public int width, height;

    /**
     * unit is the side of one cell in pixels. leftGap and upGap centre the grid in the vertical
     * and horizontal layouts.
     */
    float leftGap, upGap, unit;

    /**
     * Screen areas for the 9x9 grid and the number strip; processTouch hit-tests against them and
     * the draw methods place content from them.
     */
    private RectF zoneBoard, zoneSelector;

    public Level gameLevel;
    GameOrientation gameOrientation = GameOrientation.VERTICAL;

    int sizeChanges = 0;

    private float wideSlots;
    private float longSlots;
    private float defaultWideSlots = 15;
    private float defaultLongSlots = 10;

    /**
     * Maps "x1".."x9" (columns), "y1".."y9" (rows) and "s1".."s9" (3x3 squares) to the 0-based box
     * indices in each group; errorChecker walks these lists.
     */
    HashMap<String, Vector<Integer>> gameData = new HashMap<>();
    SudokuBox[] sudokuBoxes = new SudokuBox[81];

    int[] sudokuColors = {-1393550, -2249642, -3893424, -2243431, -7898794, -3893424, -2243431, -7898794, -1061224};
    int boxBackColor = -5395795;
    int errorColor = Color.RED;

    /**
     * Number chosen in the strip, 1 to 9, or 0 when none is chosen; board taps do nothing while it
     * is 0.
     */
    private int selected = 0;
    private boolean isNewTopTime = false;
    private boolean isFinished = false;

    /**
     * Every constructor ends in setGame(), so the grouping table is filled however the view is
     * inflated.
     */
    public GamePlayBoard(Context context) {
        super(context);
        setGame();
    }

    public GamePlayBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGame();
    }

    public GamePlayBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGame();
    }

    private void setGame() {
        if (gameImage == null) gameImage = new GameImages(getContext());
        populateGameData();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Android can report a zero size before layout; skipping it keeps a later unit from
        // becoming 0, which would break the divisions in processTouch.
        if (w > 0 && h > 0) {
            width = w;
            height = h;
            calculateGameDimension();
        }

        sizeChanges++;
    }

    private boolean smallerThan13unit;

    /**
     * Picks portrait when width <= height and fits nine cells across the shorter side. Example:
     * width 1085 gives 1085 % 9 = 5, unit 120, and leftGap ceil(2.5) = 3.
     */
    private void calculateGameDimension() {
        smallerThan13unit = false;
        if (width <= height) {
            gameOrientation = GameOrientation.VERTICAL;
        } else {
            gameOrientation = GameOrientation.HORIZONTAL;
        }


        if (gameOrientation == GameOrientation.VERTICAL) {
            leftGap = width % 9;
            unit = (width - leftGap) / 9;

            // The remainder becomes a half-margin only when it exceeds 1, so a remainder of 1
            // stays as a 1-pixel offset.
            if (leftGap > 1) leftGap = (float) Math.ceil(leftGap / 2);

            // A portrait screen shorter than 13 cells cannot fit the board, the strip and the
            // header text around a centred grid. The board is then moved down half a cell, and
            // drawControls puts the timer beside the mode name instead of under it.
            if (height < 13 * unit) smallerThan13unit = true;

            float choice = 4.5f;
            if (smallerThan13unit) choice = 5;

            // Example: height 1500 with unit 120 is under 1560, so choice is 5. top = 750 - 600 =
            // 150 and bottom = 750 + 480 = 1230. The top uses integer halving of height while the
            // bottom uses float halving, so for odd heights they differ by half a pixel.
            zoneBoard = new RectF(leftGap, (height / 2) - (choice * unit), leftGap + (9 * unit), (height / 2f) + ((9 - choice) * unit));
            // The strip is one cell tall and sits one empty cell below the board.
            zoneSelector = new RectF(zoneBoard.left, zoneBoard.bottom + unit, zoneBoard.right, zoneBoard.bottom + (unit * 2));

        } else {
            upGap = height % 9;
            // Example: height 1000 gives upGap 1 and unit 111. The gap is not halved because it is
            // not greater than 1.
            unit = (height - upGap) / 9;

            if (upGap > 1) upGap = (float) Math.ceil(upGap / 2);

            zoneBoard = new RectF((width - (9 * unit)) / 2, upGap, (width + (9 * unit)) / 2, upGap + (9 * unit));
            // In landscape the strip is a one-cell-wide column, one cell to the right of the
            // board.
            zoneSelector = new RectF(zoneBoard.right + unit, upGap, zoneBoard.right + (unit * 2), zoneBoard.bottom);
        }

    }

    /**
     * Walks positions 1..81 row by row. Example: i = 10 gives x = 1, y = ceil(10 / 9) = 2 and s =
     * 1, so box index 9 joins "x1", "y2" and "s1".
     */
    private void populateGameData() {
        for (int i = 1; i < 82; i++) {
            int x = i % 9;
            // i % 9 is 0 for the last box of each row, so it is mapped to column 9.
            if (x == 0) x = 9;
            int y = (int) Math.ceil((double) i / 9);
            int s = getBigSquare(x, y);

            if (gameData.get("x" + x) == null) gameData.put("x" + x, new Vector<Integer>());
            if (gameData.get("y" + y) == null) gameData.put("y" + y, new Vector<Integer>());
            if (gameData.get("s" + s) == null) gameData.put("s" + s, new Vector<Integer>());

            gameData.get("x" + x).add(i - 1);
            gameData.get("y" + y).add(i - 1);
            gameData.get("s" + s).add(i - 1);

        }
    }

    /**
     * Converts a 1-based column and row into a square number 1..9, counted row by row. Example:
     * (5, 7) gives sx = 2 and sy = 3, so s = 6 + 2 = 8.
     */
    private int getBigSquare(int x, int y) {
        int sx = (int) Math.ceil((double) x / 3);
        int sy = (int) Math.ceil((double) y / 3);
        int s = (((sy - 1) * 3) + sx);
        return s;
    }

    /**
     * Rebuilds all 81 boxes from the level array. Non-zero entries become fixed clues, and zero
     * entries stay as empty boxes the player can change.
     */
    private void initializeSudokuBoxes() {
        for (int i = 0; i < 81; i++) {
            sudokuBoxes[i] = new SudokuBox();
            if (gameLevel.getLevelArray()[i] != 0) {
                sudokuBoxes[i].setNumber(gameLevel.getLevelArray()[i]);
                sudokuBoxes[i].setPerminate(true);
            }
        }
    }

    /**
     * Clears the finished state and the board, and seeds the undo stack with the clean starting
     * position. start() runs only when the game is not already playing; otherwise a redraw is
     * enough.
     */
    public void restart() {
        isFinished = false;
        finishCounter = 0;
        initializeSudokuBoxes();

        gameTimer = new Timer();
        Undo.resetUndoStack();
        Undo.addToUndo(getUndoRestoreObject());

        if (gameStatus != GameStatus.PLAY) {
            start();
        } else {
            invalidate();
        }

    }

    /**
     * The boxes must exist before restoreSudokuBoxes writes into them, so initializeSudokuBoxes
     * runs first. It still uses the level's current array, which is replaced only afterwards.
     */
    public void restore(LevelRestore levelRestore) {
        gameStatus = GameStatus.PAUSE.getFromRestored(levelRestore.gameStatus);

        initializeSudokuBoxes();

        gameTimer = new Timer();
        gameTimer.setTime(levelRestore.time);

        restoreSudokuBoxes(levelRestore.sudokuBoxes);
        selected = levelRestore.selected;
        gameLevel.setLevelArray(levelRestore.levelArray);
        // When there is no undo history, one baseline snapshot of the restored board is pushed so
        // the player can still undo back to it.
        if (Undo.isEmpty()) {
            Undo.resetUndoStack();
            Undo.addToUndo(new LevelRestore(0, 0, 0, selected, levelRestore.sudokuBoxes, null));
        }

        gameLevel.setGameMode(GameMode.EASY_MODE.getFromRestored(levelRestore.gameMode));

        // Result windows are shown only for saved states other than PLAY and PAUSE. A paused game
        // is redrawn and waits for a later start().
        if (gameStatus != GameStatus.PLAY && gameStatus != GameStatus.PAUSE) showMessageWindows(false);
        if (gameStatus == GameStatus.PLAY) start();

        invalidate();

    }

    public void restoreUndo(LevelRestore levelRestore) {
        restoreSudokuBoxes(levelRestore.sudokuBoxes);
        selected = levelRestore.selected;
        // each undo while playing adds five seconds to the timer
        if (gameStatus == GameStatus.PLAY) gameTimer.setTime(gameTimer.getTime() + 5);

    }

    /**
     * Builds a full snapshot, with status, mode, time, selection, box strings and level array, for
     * saving the game.
     */
    public LevelRestore getRestoreObject() {
        return new LevelRestore(gameStatus.getRestoreValue(),
                gameLevel.getGameMode().getRestoreValue(),
                gameTimer.getTime(),
                selected,
                getRestoreSudokuBoxes(),
                gameLevel.getLevelArray());
    }

    private String[] getRestoreSudokuBoxes() {
        String[] strings = new String[81];
        for (int i = 0; i < 81; i++) {
            strings[i] = sudokuBoxes[i].getRestoreString();
        }
        return strings;
    }

    private void restoreSudokuBoxes(String[] strings) {
        for (int i = 0; i < 81; i++) {
            sudokuBoxes[i].restoreFromString(strings[i]);
        }
    }

    /**
     * Besides building the undo snapshot, this writes the whole game to SharedPreferences on every
     * call. Slots R1 to R4 hold fixed header values, so box strings take R5 onwards and the level
     * array follows them. The suffix also keeps equal values as separate entries in the HashSet.
     */
    public LevelRestore getUndoRestoreObject() {
        String[] sudokuBoxesString = getRestoreSudokuBoxes();
        SharedPreferences prefs = getContext().getSharedPreferences("sudoku", Context.MODE_PRIVATE);
        // every entry carries its position as an "R<index>" suffix, since the set is unordered
        Set<String> set = new HashSet<>();
        int i = 5;
        set.add("1R1");
        set.add(gameLevel.getGameMode().getRestoreValue() + "R2");
        if (gameTimer != null) set.add(gameTimer.getTime() + "R3");
        else set.add("0R3");
        set.add(selected + "R4");
        for (String s : sudokuBoxesString) set.add(s + "R" + i++);
        for (int s : gameLevel.getLevelArray()) set.add(s + "R" + i++);
        prefs.edit().putStringSet("restore", set).apply();
        // The undo snapshot carries only the box strings and selection, with zeros and a null
        // level array. restoreUndo reads nothing else.
        return new LevelRestore(0, 0, 0, selected, sudokuBoxesString, null);
    }

    public void start() {
        getSound().playOrResumeTrack();
        gameStatus = GameStatus.PLAY;
        // The Gear is created once and reused on later starts. Its callback, gameLoop, only
        // requests a redraw.
        if (gameGear == null) gameGear = new Gear(new Action() {
            @Override
            public void playAction() {
                gameLoop();
            }
        });
        gameGear.runGear();
        invalidate();
    }

    public void start(boolean restart) {
        if (restart) restart();
        else start();
    }

    /**
     * Undo is blocked once the puzzle is solved, so the finished board cannot be changed during
     * the closing animation.
     */
    public void undo() {
        if (isFinished) return;

        LevelRestore levelRestore = Undo.getUndo();
        if (levelRestore == null) return;
        restoreUndo(levelRestore);
        getSound().playSound(SoundControl.CLICK_SOUND);
        invalidate();
    }


    /**
     * The status passed in decides what onDraw and onTouchEvent do next. The null checks allow
     * pausing before any start.
     */
    public void pause(GameStatus gameStatus) {
        getSound().pauseTrack();
        this.gameStatus = gameStatus;
        if (gameGear != null) gameGear.stopGear();
        if (gameTimer != null) gameTimer.pauseTimer();
    }

    public void showMessageWindows(boolean show) {
        if (gameWindows == null) gameWindows = new GameWindows(this);
        gameWindows.show(show);
    }

    private void gameLoop() {
        invalidate();
    }

    /**
     * Scores the finished game. Example: mode value 2 and 300 seconds give coins 1000 - 600 = 400,
     * above the floor of 50 * 2 = 100. Stars are 3, because 300 < 5 * 60 * 2.
     */
    private void finishGame() {

        getSound().stopPlayback();
        int tierValue = gameLevel.getGameMode().getRestoreValue();

        int coinsScore = 0;
        int starsScore = 0;

        int max = 1000;
        int min = 50;
        if (tierValue == 1) coinsScore = max - finishTime * 3;
        if (tierValue == 2) coinsScore = max - finishTime * 2;
        if (tierValue == 3) coinsScore = max - finishTime * 1;

        min *= tierValue;
        // Slow games would give negative coins. Example: value 1 and 900 seconds give 1000 - 2700,
        // which is raised to the floor of 50.
        if (coinsScore < min) coinsScore = min;

        if (finishTime < 5 * 60 * tierValue) starsScore = 3;
        else if (finishTime < 10 * 60 * tierValue) starsScore = 2;
        else starsScore = 1;

        saveCoinsAndStars(starsScore, coinsScore);
        // Switching to FINISH stops onDraw from calling drawAll, so drawControls cannot call
        // finishGame again for this round.
        pause(GameStatus.FINISH);
        GameWindows.scoreCoins = coinsScore;
        GameWindows.scoreStars = starsScore;
        GameWindows.time = finishTime;
        GameWindows.isNewTopTime = isNewTopTime;
        showMessageWindows(true);

    }

    private void saveCoinsAndStars(int scoreStars, int scoreCoins){
        saveGameLevelToDatabase(scoreStars, scoreCoins);
        ((GameBoard)getContext()).updateAchivAndLeaderBrd(GameData.COINS ,finishTime, gameLevel.getGameMode().getRestoreValue());
    }

    GameBoard parentActivity;

    public void saveGameLevelToDatabase(int scoreStars, int scoreCoins){
        // The host context must be a GameBoard activity; it is cast once and cached.
        if(parentActivity == null) parentActivity = (GameBoard) getContext();
        parentActivity.gameData.updateAddCoins(scoreCoins);
    }

    /**
     * While playing, the board is drawn. In any other status, only the message windows are drawn,
     * if they exist.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gameStatus == GameStatus.PLAY) {
            drawAll(canvas);
        } else {
            if (gameWindows != null) gameWindows.draw(canvas);
        }
    }

    public void drawAll(Canvas canvas) {
        if (gameStatus == GameStatus.PLAY) {
            canvas.drawColor(getResources().getColor(R.color.game_background));
            drawStatics(canvas);
            drawLevel(canvas);
            drawDynamics(canvas);
        }
    }

    /**
     * checkFinished runs before the loop so the finishing colours appear on the same frame in
     * which the last number is placed.
     */
    private void drawDynamics(Canvas canvas) {
        boolean correctNumberSelected = false;
        // When the selected digit is complete and clash-free, its boxes take that digit's colour
        // instead of the plain highlight.
        if (selected != 0) correctNumberSelected = isNumberFullWithNoErrors(selected);
        if (!isFinished) checkFinished();

        for (int i = 0; i < 81; i++) {
            SudokuBox sb = sudokuBoxes[i];
            // Empty single-value boxes draw nothing during play. Once finished, every box is
            // painted.
            if (!sb.isMulti() && sb.getNumber() == 0 && !isFinished) continue;
            float indexX = i % 9;
            float indexY = (float) Math.floor((float) i / 9);
            float x = indexX * unit + zoneBoard.left;
            float y = indexY * unit + zoneBoard.top;

            int strokeSize;
            int textColor;
            // Clues are black without an outline. Player entries are white with a 6-pixel outline.
            if (!sudokuBoxes[i].isPerminate()) {
                strokeSize = 6;
                textColor = Color.WHITE;
            } else {
                strokeSize = 0;
                textColor = Color.BLACK;
            }
            float fontSize = (float) (unit * 1.25);
            float offset = (float) (unit * 0.07);

            if (!sb.isMulti() && selected == sb.getNumber()) {
                int color = boxBackColor;
                if (sb.isError()) color = errorColor;
                if (correctNumberSelected) color = sudokuColors[selected - 1];
                DrawAssest.DrawRect(canvas, color, x, y, unit, unit, 0, 0, Color.TRANSPARENT, 2, 255);
            }

            if (isFinished) {
                int color = sudokuColors[sb.getNumber() - 1];
                DrawAssest.DrawRect(canvas, color, x, y, unit, unit, 0, 0, Color.TRANSPARENT, 2, 255);
            }

            if (!sb.isMulti()){
                DrawAssest.DrawBoardText_withcolor(canvas, x - (offset * 2), y - offset, fontSize, strokeSize, "" + sudokuBoxes[i].getNumber(), textColor, getContext());
            }
            if (sb.isMulti()) drawMulti(canvas, x, y, sb);
        }
    }

    /**
     * Draws each stored candidate in a 3x3 sub-grid of the cell. Example: candidate 5 gives pos 4,
     * which is the middle third across and down.
     */
    private void drawMulti(Canvas canvas, float x, float y, SudokuBox sudokuBox) {
        for (int i : sudokuBox.getMultiNumbers()) {
            if (i == 0) continue;
            int pos = i - 1;
            float x2 = x + ((pos % 3) * unit / 3);
            float y2 = y + (float) (Math.floor(pos / 3) * unit / 3.0);
            DrawAssest.DrawBoardText_withcolor(canvas, x2 - 5, y2 - 4, unit / 3 * 1.5f, 1, "" + i, Color.BLACK, getContext());
        }

    }

    private void drawStatics(Canvas canvas) {
        drawControls(canvas);
        drawBoard(canvas);
        drawSelector(canvas);
    }

    private void drawSelector(Canvas canvas) {

        for (int i = 0; i < 9; i++) {
            int alpha = 200;
            // The selected digit's button is fully opaque and gets a second rectangle inset by 5
            // pixels. The others are drawn at alpha 200.
            if (i == selected - 1) alpha = 255;

            if (gameOrientation == GameOrientation.VERTICAL) {
                DrawAssest.DrawRect(canvas, sudokuColors[i], 1 + unit * i, zoneSelector.top, unit - 1, unit - 1, 15, 15, Color.BLACK, 2, alpha);
                if (i == selected - 1)
                    DrawAssest.DrawRect(canvas, sudokuColors[i], 5 + unit * i, zoneSelector.top + 5, unit - 10, unit - 10, 15, 15, Color.BLACK, 2, alpha);

                DrawAssest.DrawBoardText(canvas, i * unit, zoneSelector.top, unit, 4, "" + (i + 1), getContext());
            } else {
                DrawAssest.DrawRect(canvas, sudokuColors[i], zoneSelector.left, 1 + i * unit, unit - 1, unit - 1, 15, 15, Color.BLACK, 2, alpha);
                if (i == selected - 1)
                    DrawAssest.DrawRect(canvas, sudokuColors[i], zoneSelector.left + 5, 5 + i * unit, unit - 10, unit - 10, 15, 15, Color.BLACK, 2, alpha);
                DrawAssest.DrawBoardText(canvas, zoneSelector.left, i * unit, unit, 4, "" + (i + 1), getContext());
            }
        }

    }

    private void drawBoard(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        for (int i = 0; i < 10; i++) {
            paint.setStrokeWidth(1);
            if (i == 3 || i == 6) paint.setStrokeWidth(4);

            //vertical
            canvas.drawLine(zoneBoard.left + (unit * i), zoneBoard.top, zoneBoard.left + (unit * i), zoneBoard.bottom, paint);
            if (i == 0 || i == 9) paint.setStrokeWidth(2);
            //horizontal
            canvas.drawLine(zoneBoard.left, zoneBoard.top + (unit * i), zoneBoard.right, zoneBoard.top + (unit * i), paint);
        }
    }

    private int finishCounter;

    /**
     * After finishing, this counts frames instead of drawing the header and calls finishGame once
     * the counter passes 6, giving a short delay. The return skips only the header; the board and
     * boxes are still drawn.
     */
    private void drawControls(Canvas canvas) {

        if (isFinished) {
            finishCounter++;
            if (finishCounter > 6) {
                finishGame();
            }
            return;
        }

        DrawAssest.DrawCustomTextWithStrock(canvas, Color.WHITE, 4, unit * 0.3f, unit * 0.1f, 0, unit, gameLevel.getGameMode().toString(), getContext(),false);
        if (smallerThan13unit) {
            DrawAssest.DrawCustomTextWithStrock(canvas, Color.WHITE, 4, unit * 2.3f, unit * 0.1f, 0, unit, gameTimer.getTimeString(), getContext(),false);
        } else {
            DrawAssest.DrawCustomTextWithStrock(canvas, Color.WHITE, 4, unit * 0.3f, unit * 1.1f, 0, unit, gameTimer.getTimeString(), getContext(),false);
        }
    }


    public void setGameLevel(Level level) {
        gameLevel = level;
    }


    public GameStatus gameStatus;
    public GameWindows gameWindows;

    /**
     * Every event is consumed so the view keeps getting the rest of the gesture. During play, only
     * ACTION_UP acts as a tap. PAUSE ignores touches, and other statuses send them to the windows.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {


        if (gameStatus == null) return true;
        if (gameStatus == GameStatus.PLAY) {
            if (e.getAction() == MotionEvent.ACTION_UP) processTouch(e.getX(), e.getY());
        } else if (gameStatus != GameStatus.PLAY && gameStatus != GameStatus.PAUSE) {
            if (gameWindows != null) gameWindows.onTouch(e);
        }

        return true;
    }


    private Timer gameTimer;
    Gear gameGear;
    public GameImages gameImage;

    private int finishTime;
    private String finishTimeString;

    public SoundControl getSound(){
        return SoundControl.getSoundController(getContext());
    }

    /**
     * True only when exactly nine boxes hold the number and none of them is flagged as an error.
     */
    private boolean isNumberFullWithNoErrors(int number) {
        int found = 0;

        for (int i = 0; i < 81; i++) {
            SudokuBox sb = sudokuBoxes[i];
            if (sb.getNumber() == number) {
                found++;
                if (sb.isError()) return false;
            }
        }
        if (found == 9) return true;
        return false;
    }

    /**
     * The puzzle counts as solved once all digits 1 to 9 pass the full-and-clean test.
     */
    private void checkFinished() {
        if (isFinished) return;
        for (int i = 1; i < 10; i++) {
            if (!isNumberFullWithNoErrors(i)) return;
        }
        finish();
    }

    private void finish() {

        selected = 0;
        finishTime = gameTimer.getTime();
        updateTopTime(finishTime);
        finishTimeString = gameTimer.getTimeString();
        finishCounter = 0;
        gameTimer.pauseTimer();
        isFinished = true;
        // Passing null to putStringSet removes the saved "restore" entry, so a solved game is not
        // offered for resuming. commit writes it at once.
        getContext().getSharedPreferences("sudoku", Context.MODE_PRIVATE).edit().putStringSet("restore", null).commit();
        getSound().stopPlayback();
        getSound().playSound(SoundControl.EXIT_SOUND);
    }

    private void updateTopTime(int timeInSeconds) {
        SharedPreferences prefs = getContext().getSharedPreferences("sudoku", Context.MODE_PRIVATE);
        // The best time is stored per mode, and 0 means no record yet. Example: a stored 400 and a
        // finish of 350 make 350 the new best.
        int topTime = prefs.getInt(gameLevel.getGameMode().toString().toLowerCase() + "time", 0);
        if (timeInSeconds < topTime || topTime == 0) {
            isNewTopTime = true;
            topTime = timeInSeconds;
        } else isNewTopTime = false;
        prefs.edit().putInt("lasttime", timeInSeconds).putInt(gameLevel.getGameMode().toString().toLowerCase() + "time", topTime).commit();
    }

    public boolean getIsNewTopTime() {
        return isNewTopTime;
    }

    private void removeAllErrors(int number) {

        for (SudokuBox s : sudokuBoxes) {
            if (s.getNumber() == number) s.setError(false);
        }
    }

    /**
     * Scans every row, column and square for the number. Whenever a second box with it turns up,
     * both that box and the last one seen are flagged. Example: three 4s in one row flag all
     * three.
     */
    private void errorChecker(int number) {
        for (int i = 1; i < 10; i++) {

            int x = -1;
            int y = -1;
            int s = -1;

            for (int j = 0; j < 9; j++) {
                int v = gameData.get("x" + i).elementAt(j);
                SudokuBox sdx = sudokuBoxes[v];
                if (sdx.getNumber() == number) {
                    if (x != -1) {
                        sudokuBoxes[x].setError(true);
                        sdx.setError(true);
                    }
                    x = v;
                }

                v = gameData.get("y" + i).elementAt(j);
                SudokuBox sdy = sudokuBoxes[v];
                if (sdy.getNumber() == number) {
                    if (y != -1) {
                        sudokuBoxes[y].setError(true);
                        sdy.setError(true);
                    }
                    y = v;
                }

                v = gameData.get("s" + i).elementAt(j);
                SudokuBox sds = sudokuBoxes[v];
                if (sds.getNumber() == number) {
                    if (s != -1) {
                        sudokuBoxes[s].setError(true);
                        sds.setError(true);
                    }
                    s = v;
                }
            }
        }
    }

    /**
     * Flags for this number are cleared before the re-scan, so boxes that no longer clash lose
     * their error flag.
     */
    private void errorProcessing(int number) {
        removeAllErrors(number);
        errorChecker(number);
    }

    /**
     * Strip taps choose a number. Board taps apply it to a box, update the error flags and push an
     * undo snapshot.
     */
    private void processTouch(float xCoordinate, float yCoordinate) {

        if (zoneSelector.contains(xCoordinate, yCoordinate)) {
            float gap = 0;

            if (gameOrientation == GameOrientation.HORIZONTAL) gap = yCoordinate - zoneSelector.top;
            if (gameOrientation == GameOrientation.VERTICAL) gap = xCoordinate - zoneSelector.left;

            // Example: a tap 250 pixels along with unit 120 gives ceil(2.08) = 3. A gap of exactly
            // 0 gives 0 and is ignored.
            int v = (int) Math.ceil(gap / unit);

            if (v < 1 || v > 9) return;

            // Tapping the selected number again clears the selection.
            if (selected == v)
                selected = 0;
            else selected = v;

            getSound().playSound(SoundControl.CLICK_SOUND);


        } else if (zoneBoard.contains(xCoordinate, yCoordinate)) {
            if (selected == 0) return;
            int ix = (int) Math.floor((xCoordinate - zoneBoard.left) / (unit));
            int iy = (int) Math.floor((yCoordinate - zoneBoard.top) / (unit));
            int position = (iy * 9) + ix;
            // Guards the array index when floor rounding at the board's right or bottom edge gives
            // a column or row of 9.
            if (position > 80 || position < 0) return;
            int prevValue = sudokuBoxes[position].getNumber();

            sudokuBoxes[position].processNumber(selected);

            int afterValue = sudokuBoxes[position].getNumber();

            // Errors are re-checked for the old value when it was a digit, and for the new value
            // otherwise. Values 0 and 10 are skipped.
            if (prevValue != 0 && prevValue != 10) errorProcessing(prevValue);
            else if (afterValue != 0 && afterValue != 10) errorProcessing(afterValue);
            getSound().playSound(SoundControl.CLICK_SOUND);
            // A snapshot is pushed after every board tap made with a number selected, so undo
            // steps back one tap at a time.
            Undo.addToUndo(getUndoRestoreObject());
        }
    }

    private void drawLevel(Canvas canvas) {

    }

    public void openSettings() {

    }
}
