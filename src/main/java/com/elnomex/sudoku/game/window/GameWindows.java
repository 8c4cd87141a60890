/*
 * Draws the pause, return and finish overlays on top of the game board and turns taps on them into
 * game actions. Layout rectangles are built from the parent's size by setWindow, which show calls
 * and draw calls lazily, and draw chooses what to paint from parent.gameStatus. show(true) starts
 * a Gear whose action, animateFinish, counts ticks up to 72, growing the three stars and counting
 * up the coin total. onTouch records the press point and, on release, calls makeAction, which
 * dispatches on gameStatus. The static score fields feed the finish overlay, and Continue clears
 * coins and stars.
 */
package com.elnomex.sudoku.game.window;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.elnomex.sudoku.GameBoard;
import com.elnomex.sudoku.R;
import com.elnomex.sudoku.Settings;
import com.elnomex.sudoku.game.Action;
import com.elnomex.sudoku.game.GamePlayBoard;
import com.elnomex.sudoku.game.GameStatus;
import com.elnomex.sudoku.game.Gear;
import com.elnomex.sudoku.game.MainLayoutStatus;
import com.elnomex.sudoku.util.SoundControl;
import com.elnomex.sudoku.util.utilities;

import java.util.Dictionary;
import java.util.Hashtable;

public class GameWindows {
    /**
     * Static, so every instance shares them; draw reads time and isNewTopTime for the finish line,
     * and animateFinish counts up to scoreCoins.
     */
    public static int scoreCoins;
    public static int scoreStars;
    public static int time;
    public static boolean isNewTopTime;
    /**
     * Per-star scale factors set by animateFinish; while animating, each star rectangle's
     * coordinates are multiplied by them, so 1.0 draws the star exactly in its slot.
     */
    private float star1Scale;
    private float star2Scale;
    private float star3Scale;
    /**
     * Coin value shown while animating: scoreCoins scaled by tick/72.
     */
    private int animationScoreCoins;
    /**
     * Frame width over the 1125-pixel frame sprite width, e.g. a 900-wide frame gives 0.8.
     */
    float shrinkingRatio;
    int frameWidth;
    int frameHeight;
    RectF mainFrame;
    RectF resumeButton;
    RectF continueButton;
    RectF coins;
    RectF coinLogo;
    RectF levelsButton;
    RectF restoreButton;
    RectF quitButton;
    RectF settingButton;
    /**
     * Hit-test list; it holds the same object more than once because of the aliases set in
     * setWindow.
     */
    RectF[] allButtons;
    /**
     * Last button under the release point, read by makeAction.
     */
    RectF pressedButton;
    RectF star1;
    RectF star2;
    RectF star3;

    private float buttonWidth;
    private float buttonHeight;
    /**
     * Where the current touch went down; a release counts only if this point is inside the same
     * button.
     */
    private float oldX;
    private float oldY;

    /**
     * True from show(true) until tick 72; while true, the Continue button is neither drawn nor
     * handled.
     */
    boolean inAnimation =false;
    Dictionary<String,WindowObject> windowObjects;
    /**
     * Finish animation tick, reset to 0 by show and advanced by animateFinish up to 72.
     */
    int finishAnimationIndex =0;
    /**
     * Parent size the frame was sized for; 0 means no layout yet, which draw checks.
     */
    int width;
    int height;

    Gear finishAnimation;

    GamePlayBoard parent;

    /**
     * Each entry gives a sprite key, its width and height, and its box number; the whole entry is
     * passed to calculateBlockPositionInImage to find the sprite in the game image.
     */
    public GameWindows(GamePlayBoard parent) {
        this.parent=parent;

        windowObjects= new Hashtable<String,WindowObject>();
        windowObjects.put("button",new WindowObject("button",600,165,32));
        windowObjects.put("frame",new WindowObject("frame",1125,786,27));
        windowObjects.put("coin",new WindowObject("coin",-75,-79,43));
        windowObjects.put("star",new WindowObject("star",225,225,40));
        windowObjects.put("star_frame",new WindowObject("star_frame",225,225,41));

    }



    public void draw(Canvas canvas) {

        // Layout is built on first draw. While the parent has no size, width stays 0 and setWindow
        // returns early, so nothing is drawn and this retries on the next draw.
        if (width ==0)
            setWindow();
        if (width ==0)
            return;

        // The whole canvas is cleared to white on each draw before the frame sprite goes over it.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(parent.gameImage.getGameImage(),
                parent.gameImage.calculateBlockPositionInImage(windowObjects.get("frame")),
                mainFrame,null);

        // Both menu overlays draw button sprites in the resume, restore and setting rectangles;
        // restore and setting are the same objects as levels and quit, so the return window's
        // labels land on these sprites too.
        if (parent.gameStatus == GameStatus.RETURN_WINDOW || parent.gameStatus == GameStatus.PAUSE_WINDOW){
            canvas.drawBitmap(parent.gameImage.getGameImage(),
                    parent.gameImage.calculateBlockPositionInImage(windowObjects.get("button")),
                    resumeButton,null);
            canvas.drawBitmap(parent.gameImage.getGameImage(),
                    parent.gameImage.calculateBlockPositionInImage(windowObjects.get("button")),
                    restoreButton,null);
            canvas.drawBitmap(parent.gameImage.getGameImage(),
                    parent.gameImage.calculateBlockPositionInImage(windowObjects.get("button")),
                    settingButton,null);
        }
        // Paints are rebuilt on every draw; text size follows buttonWidth, so labels scale with
        // the frame.
        Paint buttonPaint=new Paint();
        buttonPaint.setColor(Color.WHITE);
        buttonPaint.setTypeface(utilities.getFont(parent.getContext()));
        buttonPaint.setTextAlign(Paint.Align.CENTER);
        buttonPaint.setTextSize(buttonWidth/7);
        buttonPaint.setShadowLayer(5,2,2,Color.BLACK);

        Paint timePaint=new Paint();
        timePaint.setColor(Color.GREEN);
        timePaint.setTypeface(utilities.getFont(parent.getContext()));
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setTextSize(buttonWidth/6);
        timePaint.setShadowLayer(5,2,2,Color.BLACK);

        if (parent.gameStatus == GameStatus.RETURN_WINDOW){
            // Text is centred horizontally, and its baseline sits buttonHeight/7 below the
            // button's centre.
            canvas.drawText(parent.getResources().getString(R.string.resume_button),
                    resumeButton.centerX(),
                    resumeButton.centerY() + buttonHeight / 7,
                    buttonPaint);
            canvas.drawText(parent.getResources().getString(R.string.levels_button),
                    levelsButton.centerX(),
                    levelsButton.centerY() + buttonHeight / 7,
                    buttonPaint);
            canvas.drawText(parent.getResources().getString(R.string.quit_button),
                    quitButton.centerX(),
                    quitButton.centerY() + buttonHeight / 7,
                    buttonPaint);
        }

        // The pause window writes Restore and Setting in the levels and quit rectangles, the same
        // rectangles the return window labels, because they are aliased.
        if (parent.gameStatus == GameStatus.PAUSE_WINDOW){
            canvas.drawText(parent.getResources().getString(R.string.resume_button),
                    resumeButton.centerX(),
                    resumeButton.centerY() + buttonHeight / 7,
                    buttonPaint);
            canvas.drawText(parent.getResources().getString(R.string.restore_button),
                    levelsButton.centerX(),
                    levelsButton.centerY() + buttonHeight / 7,
                    buttonPaint);
            canvas.drawText(parent.getResources().getString(R.string.setting_button),
                    quitButton.centerX(),
                    quitButton.centerY() + buttonHeight / 7,
                    buttonPaint);
        }
        // The time line takes the resume slot; a new top time switches it to magenta with a yellow
        // shadow.
        if (parent.gameStatus == GameStatus.FINISH){
            if (isNewTopTime){
                timePaint.setColor(Color.MAGENTA);
                timePaint.setShadowLayer(5,2,2,Color.YELLOW);
                canvas.drawText(parent.getResources().getString(R.string.newtop_time_text) + " " + utilities.getTimeString(time),
                        resumeButton.centerX(),
                        resumeButton.centerY() + buttonHeight / 7,
                        timePaint);
            }
            else
                canvas.drawText(parent.getResources().getString(R.string.time_text) + " " + utilities.getTimeString(time),
                    resumeButton.centerX(),
                    resumeButton.centerY() + buttonHeight / 7,
                    timePaint);

            drawStars(canvas);

            // Continue appears only after the animation sets inAnimation false, matching
            // makeAction, which ignores it until then.
            if (!inAnimation) {

                canvas.drawBitmap(parent.gameImage.getGameImage(),
                        parent.gameImage.calculateBlockPositionInImage(windowObjects.get("button")),
                        continueButton, null);
                canvas.drawText(parent.getResources().getString(R.string.continue_button),
                        continueButton.centerX(),
                        continueButton.centerY() + buttonHeight / 7,
                        buttonPaint);
            }
            canvas.drawBitmap(parent.gameImage.getGameImage(),
                    parent.gameImage.calculateBlockPositionInImage(windowObjects.get("coin")),
                    coinLogo,null);
            // Called last because it changes buttonPaint's size and colour.
            drawCoinsValue(canvas, buttonPaint);
        }
    }

    /**
     * Three empty star frames are always drawn; filled stars cover the first scoreStars of them,
     * so a score of 2 fills star1 and star2.
     */
    private void drawStars(Canvas canvas) {
        canvas.drawBitmap(parent.gameImage.getGameImage(),
                parent.gameImage.calculateBlockPositionInImage(windowObjects.get("star_frame")),
                star1,null);
        canvas.drawBitmap(parent.gameImage.getGameImage(),
                parent.gameImage.calculateBlockPositionInImage(windowObjects.get("star_frame")),
                star2,null);
        canvas.drawBitmap(parent.gameImage.getGameImage(),
                parent.gameImage.calculateBlockPositionInImage(windowObjects.get("star_frame")),
                star3,null);

        if (scoreStars >0) {
            if (inAnimation) {
                // Multiplying every coordinate by the scale grows the star out of the canvas
                // origin toward its slot; at scale 0.5, a star with left 400 is drawn with left
                // 200.
                canvas.drawBitmap(parent.gameImage.getGameImage(),
                        parent.gameImage.calculateBlockPositionInImage(windowObjects.get("star")),
                        new RectF(star1.left * star1Scale, star1.top * star1Scale, star1.right * star1Scale, star1.bottom * star1Scale), null);
                // Tick 24 is when star1Scale reaches 1.0; 24, 48 and 66 are all multiples of 6,
                // the ticks on which animateFinish requests a redraw.
                if (finishAnimationIndex==24)
                    SoundControl.getSoundController(parent.getContext()).playSound(SoundControl.STAR_SOUND);
            }
            else
                canvas.drawBitmap(parent.gameImage.getGameImage(),
                        parent.gameImage.calculateBlockPositionInImage(windowObjects.get("star")),
                        star1, null);
        }
        if (scoreStars >1){
            if (inAnimation) {
                canvas.drawBitmap(parent.gameImage.getGameImage(),
                        parent.gameImage.calculateBlockPositionInImage(windowObjects.get("star")),
                        new RectF(star2.left * star2Scale, star2.top * star2Scale, star2.right * star2Scale, star2.bottom * star2Scale), null);
                if (finishAnimationIndex==48)
                    SoundControl.getSoundController(parent.getContext()).playSound(SoundControl.STAR_SOUND);
            }
            else
                canvas.drawBitmap(parent.gameImage.getGameImage(),
                        parent.gameImage.calculateBlockPositionInImage(windowObjects.get("star")),
                        star2,null);
        }
        if (scoreStars >2){
            if (inAnimation) {
                canvas.drawBitmap(parent.gameImage.getGameImage(),
                        parent.gameImage.calculateBlockPositionInImage(windowObjects.get("star")),
                        new RectF(star3.left * star3Scale, star3.top * star3Scale, star3.right * star3Scale, star3.bottom * star3Scale), null);
                // At tick 66, star3Scale is (11-8)*0.25 = 0.75; it reaches 1.0 at tick 72.
                if (finishAnimationIndex==66)
                    SoundControl.getSoundController(parent.getContext()).playSound(SoundControl.STAR_SOUND);
            }
            else
                canvas.drawBitmap(parent.gameImage.getGameImage(),
                        parent.gameImage.calculateBlockPositionInImage(windowObjects.get("star")),
                        star3,null);
        }
    }

    /**
     * Changes the passed paint in place, so any text drawn with it afterwards takes the larger
     * size and new colour.
     */
    private void drawCoinsValue(Canvas canvas, Paint tempPaint) {
        tempPaint.setTextSize(buttonWidth / 4);
        tempPaint.setColor(0xffffcd1a);
        if (inAnimation)
            canvas.drawText("" + animationScoreCoins, coins.centerX(), coins.centerY() + buttonHeight / 4, tempPaint);
        else
            canvas.drawText("" + scoreCoins, coins.centerX(), coins.centerY() + buttonHeight / 4, tempPaint);
    }

    /**
     * Rebuilds the layout first; with isFinish, it restarts the tick count at 0, starts a new Gear
     * running animateFinish and sets inAnimation, then asks for a redraw either way.
     */
    public void show(boolean isFinish) {

        setWindow();
        if (isFinish){
            finishAnimationIndex =0;
            finishAnimation=new Gear(new Action(){
                public void playAction(){
                    animateFinish();
                }
            });

            finishAnimation.runGear();
            inAnimation =true;
        }

        parent.invalidate();
    }

    /**
     * Recomputes the frame size only when the parent's size changed, keeping the 1125:786 frame
     * sprite ratio with a 10-pixel margin.
     */
    private void setDimensions(){
        if (width == parent.width && height == parent.height)
            return;

        width = parent.width;
        height = parent.height;

        // Landscape caps height at 786 or height-10. For 1280x720, frameHeight is 710 and
        // frameWidth is 710*1125/786 = 1016, which already fits within 1270, so the loop does not
        // run.
        if (width>height) {
            if (height > 800)
                frameHeight =786;
            else
                frameHeight = height-10;
            frameWidth = frameHeight*1125/786;
            // shrink the frame until it fits the screen width
            while (frameWidth > width-10) {
                frameHeight = frameHeight - 10;
                frameWidth = frameHeight * 1125 / 786;
            }
        }
        else{
            // Portrait fills the width less 10; for width 720, frameWidth is 710 and frameHeight
            // is 710*786/1125 = 496.
            frameWidth = width-10;
            frameHeight = frameWidth*786/1125;
        }
        shrinkingRatio = frameWidth/1125f;
    }

    /**
     * Rebuilds every rectangle on each call, even when setDimensions kept the old size.
     */
    private void setWindow(){
        setDimensions();
        if (width==0)
            return;

        // (height-frameHeight)/2 is integer division before widening, so y is the whole-pixel top
        // margin of the frame.
        float y=(height-frameHeight)/2;
        mainFrame=new RectF((width-frameWidth)/2,y,(width+frameWidth)/2,(height+frameHeight)/2);
        // Buttons are a sixth of the frame high with the 600:165 button sprite ratio; a 496-high
        // frame gives 82.67 by 300.6.
        buttonHeight=frameHeight /6.0f;
        buttonWidth= buttonHeight *600/165;
        // Rows as fractions of frame height from its top: resume 1/6 to 1/3, levels 5/12 to 7/12,
        // quit 2/3 to 5/6, continue 5/6 to 1.
        resumeButton =new RectF((width-buttonWidth)/2, frameHeight /6.0f+y,
                (width+buttonWidth)/2,frameHeight /3.0f+y);
        // levelsButton and restoreButton are one object, as are quitButton and settingButton, and
        // coins is levelsButton. An equals() test in makeAction therefore matches either name, and
        // gameStatus picks the action.
        restoreButton=levelsButton=new RectF((width-buttonWidth)/2, ((frameHeight - buttonHeight)/2)+y,
                (width + buttonWidth)/2, ((frameHeight + buttonHeight)/2)+y);
        settingButton=quitButton=new RectF((width-buttonWidth)/2, (frameHeight *2.0f/3)+y,
                (width+buttonWidth)/2,frameHeight *5/6.0f+y);
        // Stars are squares half a button wide on the quit row: star1 just left of it, star2
        // centred on it, star3 just right of it.
        star1=new RectF(settingButton.left-settingButton.width()/2, settingButton.top,
                settingButton.left, settingButton.top + settingButton.width() / 2);
        star2=new RectF(settingButton.centerX()-settingButton.width()/4, settingButton.top,
                settingButton.centerX()+settingButton.width()/4, settingButton.top + settingButton.width() / 2);
        star3=new RectF(settingButton.right, settingButton.top,
                settingButton.right + settingButton.width() / 2, settingButton.top + settingButton.width() / 2);
        continueButton =new RectF((width-buttonWidth)/2, frameHeight *5.0f/6+y,
                (width + buttonWidth)/2,frameHeight +y);
        // The coin logo is a square a third of a button wide, just left of the levels row, which
        // also shows the coin number.
        coinLogo=new RectF(levelsButton.left-levelsButton.width()/3, levelsButton.top,
                levelsButton.left, levelsButton.top + levelsButton.width() / 3);
        coins= levelsButton;
        allButtons=new RectF[]{quitButton, resumeButton, coins, restoreButton, settingButton, continueButton};
    }

    /**
     * A tap counts only if both the press and the release are inside the same button; sliding off
     * it between them cancels the action.
     */
    public void onTouch(MotionEvent event){
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            oldX=event.getX();
            oldY=event.getY();
        }
        if (event.getAction()==MotionEvent.ACTION_UP){
            boolean pressed=false;
            // There is no break, so the last matching entry wins; overlapping entries are the same
            // aliased objects.
            for (RectF button : allButtons) {
                if (button!=null && button.contains(event.getX(),event.getY()))
                {
                    pressedButton =button;
                    pressed=true;
                }
            }

            if (pressed && pressedButton.contains(oldX, oldY)) {
                makeAction();
            }
        }
    }

    /**
     * Statuses are tested one after another and every equals() test within a status runs, so
     * aliased rectangles act only through the status that matches.
     */
    private void makeAction(){
        if (parent.gameStatus== GameStatus.PAUSE_WINDOW) {
            if(pressedButton.equals(resumeButton)){
                parent.start();
            }
            if (pressedButton.equals(restoreButton)){
                parent.restart();
            }
            if (pressedButton.equals(settingButton)){
                Intent k = new Intent(parent.getContext(), Settings.class);
                parent.getContext().startActivity(k);
            }
        }
        if (parent.gameStatus== GameStatus.RETURN_WINDOW) {
            if(pressedButton.equals(resumeButton)){
                parent.start();
            }
            if (pressedButton.equals(levelsButton)){
                ((GameBoard)parent.getContext()).switchGameViews(MainLayoutStatus.LEVEL);
            }
            if (pressedButton.equals(quitButton)){
                ((GameBoard)parent.getContext()).finish();
            }
        }
        if (parent.gameStatus== GameStatus.FINISH) {
            if (!inAnimation) {
                // Continue resets the static scores and star scales for the next finish, sets the
                // activity's status to LEVEL and calls showInterstAd.
                if (pressedButton.equals(continueButton)) {
                    scoreCoins =0;
                    scoreStars =0;
                    star1Scale=star2Scale=star3Scale=0;
                    ((GameBoard) parent.getContext()).gameStatus = MainLayoutStatus.LEVEL;
                    ((GameBoard) parent.getContext()).showInterstAd();
                }
            }
        }

        pressedButton =null;
    }


    /**
     * One tick of the finish animation: star1 grows over ticks 1-24, star2 from 0 at tick 24 to
     * 1.0 at 48, and star3 from 0 at 48 to 1.0 at 72.
     */
    private void animateFinish(){
        finishAnimationIndex++;
        if (finishAnimationIndex <25)
            star1Scale= finishAnimationIndex *0.25f/6;
        // Integer division steps this by 0.25 every six ticks: -1.0 at tick 1, 0 at tick 24 and
        // 1.0 at tick 48, after which it stays.
        if (finishAnimationIndex<49)
            star2Scale=(finishAnimationIndex/6-4)*0.25f;
        // The same stepping offset by 24 ticks: -2.0 at tick 1, 0 at tick 48 and 1.0 at tick 72.
        if (finishAnimationIndex <73)
            star3Scale=(finishAnimationIndex/6-8)*0.25f;

        // Integer maths: 50 coins at tick 36 shows 1800/72 = 25, and tick 72 shows all 50.
        animationScoreCoins = scoreCoins * finishAnimationIndex /72;
        // Redraws only on every sixth tick, twelve requests over the whole animation.
        if (finishAnimationIndex %6==0)
            parent.invalidate();

        // Tick 72 ends it: the Gear stops, and Continue becomes visible and active.
        if (finishAnimationIndex ==72){
            finishAnimation.stopGear();
            inAnimation =false;
        }
    }
}
