/*
 * Static Canvas drawing helpers that draw text fitted to a box (optionally outlined), rounded
 * rectangles, ovals and circles, plus a seconds-to-text formatter. Each drawing call builds a
 * fresh Paint, so no paint state carries over between calls. The only shared state they read is
 * the lazily loaded typeface in myfont. The board text methods delegate to the outlined text
 * method, and DrawCircle and DrawSimpleCircle delegate to DrawOval.
 */
package com.elnomex.sudoku.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Simple library to texts and circle in Canvas
 */
public class DrawAssest {
    public static float denisty;
    public static int appWidth;
    public static int appHeight;
    public static float offsetGab;
    public static Typeface myfont;

    /**
     * The optional trailing boolean chooses centring and defaults to true when omitted. Text size
     * is 0.6 of the box height and the baseline sits 0.7 of the height below the top: for bY 10
     * and height 100, the size is 60 and the baseline y is 80.
     */
    public static void DrawCustomText(Canvas canvas, int bcolor, float bX, float bY, float bWidth, float bHeight, String text, Context context, boolean... params) {
        boolean isCenter = true;
        if (params.length > 0) {
            isCenter = params[0];
        }
        Paint mpaint = new Paint();
        mpaint.setColor(bcolor);
        mpaint.setAntiAlias(true);
        mpaint.setTypeface(getFont(context));
        mpaint.setTextSize(0);
        mpaint.setTextSize((float) (bHeight * 0.6d));
        if (isCenter) {
            mpaint.setTextAlign(Paint.Align.CENTER);
        }

        float centerX = bX + (bWidth / 2.0f);
        canvas.drawText(text, centerX, (float) (bY + (bHeight * 0.7d)), mpaint);
    }

    /**
     * Draws the same text twice at one position: first as a black stroke of width sizeOfStrock,
     * then filled with bcolor. The fill is painted last so it covers the inner part of the stroke
     * and leaves a black outline; reversing the order would hide the fill's edges under the
     * outline.
     */
    public static void DrawCustomTextWithStrock(Canvas canvas, int bcolor, int sizeOfStrock, float bX, float bY, float bWidth, float bHeight, String text, Context context, boolean... params) {
        boolean isCenter = true;
        if (params.length > 0) {
            isCenter = params[0];
        }
        Paint mpaint = new Paint();
        mpaint.setAntiAlias(true);

        mpaint.setTextSize(0);
        mpaint.setTextSize((float) (bHeight * 0.6d));
        if (isCenter) {
            mpaint.setTextAlign(Paint.Align.CENTER);
        }
        //drawtext with stroc
        mpaint.setStyle(Paint.Style.STROKE);
        mpaint.setStrokeWidth(sizeOfStrock);
        mpaint.setColor(Color.BLACK);
        float centerX = bX + (bWidth / 2.0f);
        float baseline = (float) (bY + (bHeight * 0.7d));
        canvas.drawText(text, centerX, baseline, mpaint);

        mpaint.setStyle(Paint.Style.FILL);
        mpaint.setColor(bcolor);
        canvas.drawText(text, centerX, baseline, mpaint);

    }

    /**
     * Boxes are square, so width is passed as height too.
     */
    public static void DrawBoardText(Canvas canvas, float bX, float bY, float bWidth, int sizeOfStrock, String text, Context context) {
        // Fill color is fixed to white; DrawBoardText_withcolor makes the same call with a
        // caller-chosen color.
        DrawCustomTextWithStrock(canvas, Color.WHITE, sizeOfStrock, bX, bY, bWidth, bWidth, text, context);
    }

    public static void DrawBoardText_withcolor(Canvas canvas, float bX, float bY, float bWidth, int sizeOfStrock, String text, int color, Context context) {
        DrawCustomTextWithStrock(canvas, color, sizeOfStrock, bX, bY, bWidth, bWidth, text, context);
    }

    /**
     * Loads the asset font once and caches it in the static myfont; later calls ignore their
     * context and return the same Typeface.
     */
    public static Typeface getFont(Context context) {
        if (myfont == null) {
            myfont = Typeface.createFromAsset(context.getAssets(), "fonts/comic.ttf");
        }
        return myfont;
    }

    /**
     * Fills and then strokes the same rounded rectangle, with width and height measured from
     * (left, top). setAlpha must follow each setColor, because setColor replaces the paint's alpha
     * with the color's own alpha channel.
     */
    public static void DrawRect(Canvas canvas, int bcolor, float left, float top, float width, float height, float rx, float ry, int strokeColor, float strokeWidth, int alpha) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bcolor);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(new RectF(left, top, left + width, top + height), rx, ry, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(new RectF(left, top, left + width, top + height), rx, ry, paint);
    }

    /**
     * Turns a centre and a full size into a bounding box: centre x 100 with width 40 gives left 80
     * and right 120. Fill and stroke keep the same setColor-then-setAlpha order as DrawRect.
     */
    public static void DrawOval(Canvas canvas, int bcolor, float centerX, float centerY, float width, float height, int strokeColor, float strokeWidth, int alpha) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bcolor);
        paint.setAlpha(alpha);
        float halfWidth = width / 2.0f;
        float halfHeight = height / 2.0f;
        canvas.drawOval(new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawOval(new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight), paint);
    }

    public static void DrawCircle(Canvas canvas, int bcolor, float centerX, float centerY, float radius, int strokeColor, float strokeWidth, int alpha) {
        // A circle is an oval whose width and height both equal the diameter, 2 × radius.
        DrawOval(canvas, bcolor, centerX, centerY, 2.0f * radius, 2.0f * radius, strokeColor, strokeWidth, alpha);
    }

    public static void DrawSimpleCircle(Canvas canvas, Point midPoint, float raduis, int color) {
        // The stroke uses the fill color at width 0 and full alpha 255, so the outline matches the
        // fill.
        DrawOval(canvas, color, midPoint.x, midPoint.y, 2.0f * raduis, 2.0f * raduis, color, 0, 255);
    }

    /**
     * Converts the tick to a human readable time count down
     *
     * @param secLeft A value on the number of seconds to present on the output string
     * @return a human friendly countdown timer
     */
    public static String getTimeString(int secLeft) {
        // Zero seconds yields "-" rather than "0 s".
        if ( secLeft == 0 )
            return "-";
        String curentTime = "";
        // in seconds and minutes
        int mins, hr;
        // 3725 gives "1 h:2 m:5 s", 125 gives "2 m:5 s".
        mins = (int) Math.floor(secLeft / 60);
        hr = (int) Math.floor(mins / 60);
        // Remainders are taken only after minutes and hours have been derived from the totals. 59
        // gives "59 s", and 3600 gives "1 h:0 m:0 s", since zero minutes are still shown when
        // there are hours.
        secLeft = secLeft % 60;
        mins = mins % 60;
        curentTime = secLeft +" s";
        if ( hr > 0 )
        {
            curentTime = hr + " h:" + mins + " m:" + curentTime;
        }
        else if ( mins > 0 )
        {
            curentTime = mins + " m:" + curentTime;
        }
        return curentTime;
    }

}
