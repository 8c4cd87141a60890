/*
 * Maps game objects to square cells of one sprite sheet whose width is split into 8 columns.
 * blocksPositon gives the box number drawn in each cell index, in reading order, with -1 marking
 * other cells. commanIndex, fireIndexPositions and rockIndexPositions choose which occurrence of a
 * repeated box number a type uses. The lookup turns a box number and type into a cell index, adds
 * a variant offset and converts the result to a pixel Rect; the WindowObject overload uses
 * boxNumber directly as the cell index. Both methods share blockSize, which is computed on first
 * use.
 */
package com.elnomex.sudoku.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.res.ResourcesCompat;

import com.elnomex.sudoku.R;
import com.elnomex.sudoku.game.window.WindowObject;

public class GameImages {

    BitmapDrawable gameFullImage;

    /**
     * Entry i describes cell i, at row i/8 and column i%8. Box numbers repeat, e.g. 190 sits at 5,
     * 6, 49, 50, 56 and 57, and the type decides which copy is used.
     */
    int[] blocksPositon ={
            160,160,160,160,
            180,
            190,
            190, 260, 200, 201, 202, 203,
            170,
            0,
            210, 210, 211, 211, 212,212, 213,213,
            230, 230, 220,
            220, 220,
            -1,
            -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, 260,
            -1, -1, -1, -1, -1, 260,
            190, 190,
            -1, -1, -1, -1, -1, 190, 190,
            170, 0, 230, 230,
            170, 0, 230, 230,
            220, 220, 220, 220, 220, 220
    };

    /**
     * Cells below index 22 that every type shares: a type 1 or 2 lookup stops at the first match
     * found here before it checks its own list.
     */
    int[] commanIndex = {
            0, 1, 2, 3, 4,
            8, 9, 10, 11,
            14, 15, 16, 17,   18, 19, 20, 21
    };

    /**
     * Cells used by type 1 and type 2 lookups respectively; e.g. cell 49 and cell 56 both hold
     * 190.
     */
    int[] fireIndexPositions = {42, 49, 50, 58, 59, 60, 61, 66, 67, 68};
    int[] rockIndexPositions = {48, 56, 57, 62, 63, 64, 65, 69, 70, 71};

    /**
     * Pixel side of one cell; stays 0 until first computed as bitmap width / 8 with integer
     * division (1000 px gives 125).
     */
    private float blockSize=0;

    public GameImages(Context context) {
        gameFullImage = (BitmapDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.fullimage, null);
    }

    public Bitmap getGameImage()
    {
        return gameFullImage.getBitmap();
    }

    /**
     * Type 0 takes the first cell holding boxNumber; types 1 and 2 take the first match that is
     * either a shared cell or in their own list. If nothing matches, x ends at the array length.
     * Trace for type 1, box 190, not exploding: the offset is 1; cells 5 and 6 are neither shared
     * nor fire cells, and cell 49 is a fire cell, so x becomes 50, which is row 6, column 2.
     */
    private Rect calculateBlockPositionInImage(int type,int boxNumber,int bubleType,boolean isExplotion){
        int x=0,y=0;

        // offset into the sprite row; box 220 keeps the passed bubble type
        int bubbleOffset = 0;
        // When not exploding, 190 and 230 use the next cell. For 210–213 the next cell is used
        // only when boxNumber equals 209 + bubleType, e.g. box 211 with bubleType 2.
        if(isExplotion == false && (boxNumber == 190 || boxNumber == 230))
        {
            bubbleOffset = 1;
        }
        if(boxNumber > 209 && boxNumber < 214){

            if( (209 + bubleType) == boxNumber)
            {
                bubbleOffset = 1;
            }
        }
        if(boxNumber != 220) {
            bubleType = bubbleOffset;
        }

        for(int value: blocksPositon){

            if(value == boxNumber) {

                if(type == 0) {
                    break;
                } else {
                    //check global ones
                    if(x < 22) {
                        boolean checkGlobally = false;
                        for(int location: commanIndex){
                            if(location == x){
                                checkGlobally = true;
                                break;
                            }
                        }
                        if(checkGlobally)
                            break;
                    }

                    if(type == 1) {
                        boolean check = false;
                        for(int location: fireIndexPositions){
                            if(location == x){
                                check = true;
                                break;
                            }
                        }
                        if(check)
                            break;
                    }

                    if(type == 2) {
                        boolean check = false;
                        for(int location: rockIndexPositions){
                            if(location == x){
                                check = true;
                                break;
                            }
                        }
                        if(check)
                            break;
                    }
                }
            }
            x++;
        }

        x = x + bubleType;



        if(blockSize == 0){
            blockSize = gameFullImage.getBitmap().getWidth()/8;
        }

        // The cell index becomes a row and column in the 8-wide grid; index 17 is row 2, column 1.
        y = x/8;
        x =  x%8;


        return new Rect((int)(blockSize*x),(int)(blockSize*y),((int)(blockSize*x+blockSize)),(int)(blockSize*y+blockSize));
    }


    /**
     * Skips the lookup table and uses boxNumber as the cell index. Width and height are scaled by
     * blockSize/225, so with blockSize 100 an object 225 wide spans 100 px.
     */
    public Rect calculateBlockPositionInImage(WindowObject object){

        int x=0,y=0;

        if(blockSize == 0){
            blockSize = gameFullImage.getBitmap().getWidth()/8;
        }

        y = object.boxNumber/8;
        x =  object.boxNumber%8;

        x =(int)(blockSize*x);
        y =(int)(blockSize*y);

        int left = x;
        int top  = y;
        float overall = 225;

        int rightGap = (int)(object.width*(blockSize/overall));
        int bottomGap  = (int)((blockSize/overall)*object.height);

        // For "coin" the rect starts at the far corner with negated extents, so the returned Rect
        // has left > right and top > bottom.
        if(object.name.equals("coin")){
            //reverse of image set
            left =left+rightGap;
            top = top + bottomGap;
            rightGap = -1*rightGap;
            bottomGap = -1*bottomGap;
        }

        return new Rect(left,top,(left+rightGap),(top+bottomGap));
    }

}
