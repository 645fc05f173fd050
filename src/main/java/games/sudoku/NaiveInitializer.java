package games.sudoku;

public class NaiveInitializer implements Initializer {
    /**
     * Values are always 1 to 9, regardless of boxSize, and filledIn is not used afterwards.
     */
    public int[] initializeGrid(boolean[] fixed, int[] grid, int boxSize){
        int filledIn=0;

        //grid is filled randomly out
        for (int i=0; i<grid.length; i++) {
            if (!fixed[i]) {
                filledIn++;
                grid[i] = (int) (Math.random() * 9) + 1;
            }
        }
        return grid;
    }
}
