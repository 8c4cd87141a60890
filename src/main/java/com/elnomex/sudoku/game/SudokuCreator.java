/*
 * Builds a Sudoku puzzle and its full solution from one of three stored grid pairs. The
 * constructor copies a randomly chosen pair, then swaps rows and columns inside bands and stacks,
 * swaps whole bands and stacks, and relabels the digits, applying each change to game and solution
 * together so the givens stay consistent with the answer. getGame then reveals solution cells
 * until the chosen mode's count of givens is reached. The mirror-comparison methods scan pairs and
 * triples of blocks over the solution and mark cells in the invincible set.
 */
package com.elnomex.sudoku.game;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Random;

public class SudokuCreator {

    /**
     * Scratch values shared between methods: index1..index3 hold the top-left cell of the compared
     * blocks, r0..r2 hold the random picks of shuffel, and getRandom also writes r2.
     */
    int index1,index2,index3,r0,r1,r2;
    /**
     * Reusable buffer of six cell indices; process3X and process3Y pass this same array to
     * process2Invincible, so it is overwritten on every comparison.
     */
    int[] sixElements = new int[6];
    /**
     * Cell indices (0-80) chosen by the comparison methods; processComplex3X and processComplex3Y
     * skip any six-cell group that already contains one of them.
     */
    HashSet<Integer> invincible = new HashSet<Integer>();
    Random r = new Random();
    /**
     * Three puzzles stored row-major, 81 cells each, with 0 meaning a blank cell; templates[i]
     * pairs with solutions[i].
     */
    int [][]templates = new int[][]{
            {6,0,0, 0,0,0, 0,8,0,
                    0,3,7, 5,0,2, 0,0,0,
                    9,0,0, 0,0,0, 7,0,0,

                    0,0,9, 0,0,0, 3,0,0,
                    0,0,0, 0,0,7, 8,0,4,
                    1,0,0, 0,2,0, 0,5,9,

                    0,9,5, 2,6,0, 4,3,0,
                    0,0,0, 0,1,3, 0,0,0,
                    4,0,0, 0,0,0, 0,0,0},

            {0,0,6, 4,9,5, 0,3,0,
                    0,0,0, 1,0,0, 0,5,0,
                    0,8,0, 0,0,3, 0,0,7,

                    4,0,0, 0,1,0, 0,8,0,
                    0,0,5, 0,0,0, 0,0,0,
                    0,3,0, 0,0,0, 2,4,0,

                    0,0,0, 2,0,6, 0,9,0,
                    0,0,1, 0,0,7, 5,0,0,
                    0,0,8, 0,0,0, 6,0,0},

            {0,9,0, 0,2,0, 0,0,0,
                    2,0,0, 0,0,0, 5,0,3,
                    5,0,0, 0,8,0, 4,0,0,

                    1,2,0, 0,6,0, 0,3,0,
                    0,0,0, 0,0,8, 0,0,6,
                    0,0,3, 4,0,0, 9,0,1,

                    0,0,0, 9,0,0, 0,0,8,
                    0,0,0, 0,0,6, 1,0,5,
                    0,0,0, 0,1,0, 6,0,0}};
    int [][]solutions = new int[][]{
            {6,2,4, 1,7,9, 5,8,3,
                    8,3,7, 5,4,2, 1,9,6,
                    9,5,1, 8,3,6, 7,4,2,

                    5,4,9, 6,8,1, 3,2,7,
                    3,6,2, 9,5,7, 8,1,4,
                    1,7,8, 3,2,4, 6,5,9,

                    7,9,5, 2,6,8, 4,3,1,
                    2,8,6, 4,1,3, 9,7,5,
                    4,1,3, 7,9,5, 2,6,8},

            {1,7,6, 4,9,5, 8,3,2,
                    3,9,2, 1,7,8, 4,5,6,
                    5,8,4, 6,2,3, 9,1,7,

                    4,6,9, 7,1,2, 3,8,5,
                    2,1,5, 8,3,4, 7,6,9,
                    8,3,7, 5,6,9, 2,4,1,

                    7,5,3, 2,4,6, 1,9,8,
                    6,4,1, 9,8,7, 5,2,3,
                    9,2,8, 3,5,1, 6,7,4},

            {3,9,4, 6,2,5, 8,1,7,
                    2,8,1, 7,9,4, 5,6,3,
                    5,6,7, 3,8,1, 4,9,2,

                    1,2,8, 5,6,9, 7,3,4,
                    7,4,9, 1,3,8, 2,5,6,
                    6,5,3, 4,7,2, 9,8,1,

                    4,1,6, 9,5,7, 3,2,8,
                    9,3,2, 8,4,6, 1,7,5,
                    8,7,5, 2,1,3, 6,4,9}};
    /**
     * Working copies owned by this instance and returned directly by getGame and getSolution, so
     * callers share them.
     */
    int []game;
    int []solution;

    public SudokuCreator(){
        // The same index selects the puzzle and its solution; copying leaves the stored tables
        // unchanged.
        int i = r.nextInt(3);
        game = Arrays.copyOf(templates[i], 81);
        solution = Arrays.copyOf(solutions[i], 81);
        shuffel();
        replacement();
    }

    //3X3 blocks Mirror compare
    //I1 and I2 are sets of 3 numbers, limited by the sequences of numbers. ie {1-3}, {4-6}, {7-9}
    //I1, I2, I3 are the indecies of the 3X3 block compared to each other. ie {0-2}X{3-5}, {0-2}X{6-8}, {3-5}X{6-8} - [0 - 8]
    //Y value works the same but with the alternate index of where to start a new line.
    private void removeMirror(){
        // i is 0, 3, 6, so the X comparisons pair blocks i..i+2 in one horizontal band, while i/3
        // is 0, 1, 2, so the Y comparisons pair blocks i/3, i/3+3, i/3+6 in one vertical stack.
        for (int i=0; i<7; i+=3){
            compareBlockX(i,i+1);
            compareBlockX(i,i+2);
            compareBlockX(i+1,i+2);
            compareBlockY(i/3,i/3+3);
            compareBlockY(i/3,i/3+6);
            compareBlockY(i/3+3,i/3+6);
        }
    }

    //Compare block that shifts according to S1 and S2
    private void compareBlockX(int s1,int s2){
        // The top-left cell of block s is s*3 + (s/3)*18, where s/3 is integer division and floor
        // changes nothing: block 4 gives 12 + 18 = 30, which is row 3, column 3.
        index1 = (int)(s1*3+(Math.floor(s1/3)*18));
        index2 = (int)(s2*3+(Math.floor(s2/3)*18));

        // Pairs each column of block s1 with each column of block s2, nine pairings in all.
        for (int i=0; i<3; i++){
            for (int j=0; j<3; j++){
                process3X(index1+i,index2+j);
            }
        }
    }

    private void compareBlockY(int s1,int s2){
        index1 = (int)(s1*3+(Math.floor(s1/3)*18));
        index2 = (int)(s2*3+(Math.floor(s2/3)*18));

        // Offsets 0, 9 and 18 step down rows, so every row of block s1 is paired with every row of
        // block s2.
        for (int i=0; i<19; i+=9){
            for (int j=0; j<19; j+=9){
                process3Y(index1+i,index2+j);
            }
        }
    }

    //Collect 3Xs with 3+ numbers
    private void process3X(int m1,int m2){
        // The map serves only as a set of the distinct solution values among the six cells; the
        // stored value 0 is never read.
        Hashtable map = new Hashtable();
        int s;
        // Slots 0-2 hold the column starting at m1 and slots 3-5 the column starting at m2, each
        // made of three cells 9 apart.
        for (int i=0; i<19; i+=9){
            sixElements[i/9] = m1+i;
            sixElements[(i/9)+3] = m2+i;
            s = 0;
            map.put(solution[m1+i],s);
            map.put(solution[m2+i],s);
        }
        // Each column lies in one block, so its three values differ; 4 distinct values among six
        // cells therefore means exactly two values are shared, and 3 means all three are shared.
        if(map.size()==4){
            process2Invincible(sixElements);
        }
        else if(map.size()==3){
            // When all three values are shared, one of the six cells is marked at random.
            invincible.add(sixElements[r.nextInt(6)]);
        }
    }

    //Collect 3Ys with 3+ numbers
    private void process3Y(int m1,int m2){
        Hashtable map = new Hashtable();
        int s;
        // Here the triples are horizontal: three consecutive cells of one row in each block.
        for (int i=0; i<3; i++){
            sixElements[i] = m1+i;
            sixElements[i+3] = m2+i;
            s = 0;
            map.put(solution[m1+i],s);
            map.put(solution[m2+i],s);
        }
        if(map.size()==4){
            process2Invincible(sixElements);
        }
        else if(map.size()==3){
            invincible.add(sixElements[r.nextInt(6)]);
        }
    }

    //Find the 2 number combination that is impossible in a block of 6
    private void process2Invincible(int[] collection){
        // Records both cells of every equal-value pair across the two triples, so with two shared
        // values index ends at 4. set collects the offsets (0-2) of those cells inside their
        // triples, so size 2 means both values use the same two offsets, for example offsets 0 and
        // 1 in one triple and 1 and 0 in the other; only then is one of the four cells marked.
        int j, index=0;
        int[] numberIndecies = new int[4];
        HashSet<Integer> set = new HashSet<Integer>();
        for (int i=0; i<3; i++){
            for (j=3; j<6; j++){
                if(solution[collection[i]]==solution[collection[j]]){
                    numberIndecies[index] = collection[i];
                    index++;
                    numberIndecies[index] = collection[j];
                    index++;
                    set.add(i);
                    set.add(j-3);
                }
            }
        }
        if (set.size()==2 && (numberIndecies[2]+numberIndecies[3]) !=0){
            invincible.add(numberIndecies[r.nextInt(4)]);
        }
    }

    //3X3 blocks Mirror and Mirror Mirror compare
    private void removeComplexMirror(){
        // Each pass compares the three blocks of one band (X) together and the three blocks of one
        // stack (Y) together.
        for (int i=0; i<7; i+=3){
            compareComplexBlockX(i,i+1,i+2);
            compareComplexBlockY(i/3,i/3+3,i/3+6);
        }
    }

    //Compare complex block that shifts according to S1 S2 S3
    private void compareComplexBlockX(int s1,int s2,int s3){
        index1 = (int)(s1*3+(Math.floor(s1/3)*18));
        index2 = (int)(s2*3+(Math.floor(s2/3)*18));
        index3 = (int)(s3*3+(Math.floor(s3/3)*18));

        // Picks one column from each of the three blocks, giving 27 combinations.
        for (int i=0; i<3; i++){
            for (int j=0; j<3; j++){
                for (int l=0; l<3; l++){
                    processComplex3X(index1+i,index2+j,index3+l);
                }
            }
        }
    }

    private void compareComplexBlockY(int s1,int s2,int s3){
        index1 = (int)(s1*3+(Math.floor(s1/3)*18));
        index2 = (int)(s2*3+(Math.floor(s2/3)*18));
        index3 = (int)(s3*3+(Math.floor(s3/3)*18));

        for (int i=0; i<19; i+=9){
            for (int j=0; j<19; j+=9){
                for (int l=0; l<19; l+=9){
                    processComplex3Y(index1+i,index2+j,index3+l);
                }
            }
        }
    }

    //Collect 6Xs, add to invincible when 3 numbers and no invincible numbers in collection
    private void processComplex3X(int three1C,int three2C,int three3C){
        HashSet set = new HashSet();
        boolean invFlag;
        // k and l are row offsets, and k<l keeps the pairs (0,9), (0,18) and (9,18), giving two
        // rows across the three chosen columns.
        for (int k=0; k<19;k+=9){
            for (int l=9; l<19; l+=9){
                if(k!=l && k<=l){
                    sixElements[0] = three1C+k;
                    sixElements[1] = three2C+k;
                    sixElements[2] = three3C+k;
                    sixElements[3] = three1C+l;
                    sixElements[4] = three2C+l;
                    sixElements[5] = three3C+l;
                    invFlag = false;

                    for (int m=0; m<6; m++){
                        if(invincible.contains(sixElements[m]))
                            invFlag=true;
                        set.add(solution[sixElements[m]]);
                    }
                    // Marks one random cell of the group only when the set holds 3 values and no
                    // cell of the group is already in invincible.
                    if(set.size()==3 && invFlag==false)
                        processComplex2Invincible(sixElements);
                }

            }
        }
    }

    //Collect 6Ys, add to invincible when 3 numbers and no invincible numbers in collection
    private void processComplex3Y(int three1C,int three2C,int three3C){
        HashSet set = new HashSet();
        boolean invFlag;
        // These are column offsets within the row triples, giving the pairs (0,1), (0,2) and
        // (1,2).
        for (int k=0; k<3; k++){
            for (int l=1; l<3; l++){
                if(k!=l && k<=l){
                    sixElements[0] = three1C+k;
                    sixElements[1] = three2C+k;
                    sixElements[2] = three3C+k;
                    sixElements[3] = three1C+l;
                    sixElements[4] = three2C+l;
                    sixElements[5] = three3C+l;
                    invFlag = false;

                    for (int m=0; m<6; m++){
                        if(invincible.contains(sixElements[m]))
                            invFlag=true;
                        set.add(solution[sixElements[m]]);
                    }
                    if(set.size()==3 && invFlag==false)
                        processComplex2Invincible(sixElements);
                }
            }
        }
    }

    //Choose at random an index in the 6 cell that will be invincible
    private void processComplex2Invincible(int[] collection){
        invincible.add(collection[r.nextInt(6)]);
    }

    //Shuffel the game and solution
    private void shuffel(){
        // Each of the 18 rounds swaps two column stacks, two row bands, two columns inside one
        // stack and two rows inside one band. Each of these swaps keeps every row, column and
        // block a full set, so the solution stays solved and the givens stay matched to it.
        for (int i=0; i<18; i++){
            r1 = getRandom(3,-1);
            // getRandom(3, r1) returns a value from 0 to 2 other than r1, so a line is never
            // swapped with itself; passing -1 allows any value.
            r2 = getRandom(3,r1);
            shuffelBlocksX(r1,r2);
            r1 = getRandom(3,-1);
            r2 = getRandom(3,r1);
            shuffelBlocksY(r1,r2);
            r0 = getRandom(3,-1);
            r1 = getRandom(3,-1);
            r2 = getRandom(3,r1);
            shuffelInBlockX(r0,r1,r2);
            r0 = getRandom(3,-1);
            r1 = getRandom(3,-1);
            r2 = getRandom(3,r1);
            shuffelInBlockY(r0,r1,r2);
        }
    }

    //Shuffel blocks
    private void shuffelBlocksX(int n1,int n2){
        for (int i=0; i<3; i++){
            // Column n1*3+i swaps with column n2*3+i for i from 0 to 2, moving a whole stack: n1=0
            // and n2=2 swap columns 0-2 with columns 6-8.
            shuffelX((n1*3)+i,(n2*3)+i);
        }
    }

    private void shuffelBlocksY(int n1,int n2){
        for (int i=0; i<3; i++){
            shuffelY((n1*3)+i,(n2*3)+i);
        }
    }

    //Shuffel cells
    private void shuffelInBlockX(int r0, int r1, int r2){
        // Both columns lie in stack r0: r0=1, r1=0, r2=2 swaps columns 3 and 5.
        shuffelX(r1+(r0*3),(r0*3)+r2);
    }

    private void shuffelInBlockY(int r0, int r1, int r2){
        shuffelY(r1+(r0*3),(r0*3)+r2);
    }

    /**
     * Cell n3+i*9 walks down column n3, so this swaps two whole columns in both game and solution.
     */
    private void shuffelX(int n3,int n4){
        for (int i=0; i<9; i++){
            int a = game[n3+(i*9)];
            game[n3+(i*9)] = game[n4+(i*9)];
            game[n4+(i*9)] = a;
            int b = solution[n3+(i*9)];
            solution[n3+(i*9)] = solution[n4+(i*9)];
            solution[n4+(i*9)] = b;
        }
    }

    /**
     * Cells n3*9+i run along row n3, so this swaps two whole rows.
     */
    private void shuffelY(int n3,int n4){
        for (int i=0; i<9; i++){
            int a = game[(n3*9)+i];
            game[(n3*9)+i] = game[(n4*9)+i];
            game[(n4*9)+i] = a;
            int b = solution[(n3*9)+i];
            solution[(n3*9)+i] = solution[(n4*9)+i];
            solution[(n4*9)+i] = b;
        }
    }

    //Get a number other than input
    private int getRandom(int r, int nt){
        // When the draw equals nt, adding 1..r-1 and wrapping by r gives another value: with r=3
        // and nt=1, a draw of 1 plus 2 gives 3, which wraps to 0.
        Random random = new Random();
        r2 = random.nextInt(r);
        if(r2==nt){
            r2+=random.nextInt(r-1)+1;
            if(r2>r-1)
                r2=r2-r;
        }
        return r2;
    }

    //Replace numbers to be random
    private void replacement(){
        // replace becomes a random permutation of 1-9: digit i+1 goes into a random slot still
        // holding 0, redrawing on filled slots; 0 works as the empty mark because every stored
        // value is 1-9.
        int r1, replace[] = new int[9];
        int i;
        for (i=0; i<9; i++){
            r1 = r.nextInt(9);
            while (replace[r1] != 0){
                r1 = r.nextInt(9);
            }
            replace[r1] = i+1;
        }
        for (i=0; i<81; i++){
            // Digit d becomes replace[d-1] under the same mapping in game and solution, so blanks
            // stay 0 and the grid stays valid; for example, if replace[4] is 7, every 5 becomes 7.
            if(game[i]!=0)
                game[i] = replace[game[i]-1];
            solution[i] = replace[solution[i]-1];
        }
    }

    public int[] getGame(GameMode gm){
        // makeGame changes game in place, so repeated calls can only add givens, and the returned
        // array is the field itself.
        makeGame(gm);
        return game;
    }

    //Reveal solution cells until the mode's number of given cells is reached
    private void makeGame(GameMode gm){
        int count = 0;
        int difficulty;
        // Sets the target number of filled cells; modes not listed get 25.
        switch (gm){
            case HARD_MODE:
                difficulty = 27;
                break;
            case MEDIUM_MODE:
                difficulty = 33;
                break;
            case EASY_MODE:
                difficulty = 40;
                break;
            default:
                difficulty = 25;
                break;
        }
        for (int t : game)
            if(t!=0)
                count++;
        // If the board already has at least the target, this is 0 or negative and nothing is
        // revealed.
        int amountToReplace = difficulty - count;
        // Random empty cells are filled from solution, and picks that are already filled are
        // redrawn; the loop ends because no target exceeds 81.
        while (amountToReplace>0){
            int i = r.nextInt(81);
            if(game[i]==0){
                game[i] = solution[i];
                amountToReplace--;
            }

        }
    }

    public int[] getSolution(){
        return solution;
    }


}
