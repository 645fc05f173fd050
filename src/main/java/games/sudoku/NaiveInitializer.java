package games.sudoku;

public class NaiveInitializer implements Initializer {
    /**
     * Values are always 1 to 9, regardless of boxSize.
     */
    public int[] initializeGrid(boolean[] fixed, int[] grid, int boxSize){
        //grid is filled randomly out
        for (int i=0; i<grid.length; i++) {
            if (!fixed[i]) {
                grid[i] = (int) (Math.random() * 9) + 1;
            }
        }
        return grid;
    }
}
