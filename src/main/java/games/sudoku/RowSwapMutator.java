package games.sudoku;

public class RowSwapMutator implements Mutator {

    int firstPosition=0;
    int secondPosition=0;

    public RowSwapMutator(){};

    public void setMutationRate(double x){};

    /**
     * Swaps two free cells in one random row, so row contents stay a permutation; the two
     * positions may be the same cell, and a row of givens only is left as it is.
     */
    public int[] mutate(boolean[] fixed, int[] grid, int boxSize){
        int rowlength = boxSize*boxSize;
        int whichRow = (int)(Math.random()*rowlength);
        firstPosition=whichRow*rowlength+randomPositionInRow(whichRow,fixed, rowlength);
        secondPosition=whichRow*rowlength+randomPositionInRow(whichRow,fixed, rowlength);
        swap(grid, firstPosition, secondPosition);
        return grid;
    }

    /**
     * Swapping the same pair again restores the grid, but only for the latest mutate.
     */
    public int[] reverseLastMutation(boolean[] fixed, int[] grid, int boxSize){
        swap(grid,firstPosition,secondPosition);
        return grid;
    }
    private int randomPositionInRow(int whichRow, boolean[] fixed, int rowlength) {
        int position;
        boolean anyFree = false;
        for (position = 0; position < rowlength; position++) anyFree |= !fixed[whichRow*rowlength+position];
        if (!anyFree) return 0; // a row of givens only: both positions are 0 and the swap changes nothing
        do{
            position=(int)(Math.random()*rowlength);
        }while(fixed[whichRow*rowlength+position]);
        return position;
    }
    public static void swap(int[] grid, int i, int j){
        int tmp=grid[i];
        grid[i] = grid[j];
        grid[j] = tmp;
    }
}
