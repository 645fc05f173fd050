/*
 * Sets one random free cell to a value from 1 to 9, whatever the box size, and remembers the cell
 * and its old value so reverseLastMutation can undo that single change.
 */
package games.sudoku;

public class NaiveMutator implements Mutator {

    int lastMutated;
    int lastValue;
    int oldValue;


    public void setMutationRate(double x){};

    public int[]  mutate(boolean[] fixed,int[] grid, int boxSize){
        int position;
        // Needs at least one free cell; with every cell fixed this loop never ends.
        do {
            position = (int) (Math.random() * grid.length);
        }
        while (fixed[position]);
        oldValue = grid[position];
        grid[position] = (int) (Math.random() * 9) + 1;
        lastMutated=position;
        lastValue = grid[position];
        return grid;
    }

    public int[] reverseLastMutation(boolean[] fixed,int[] grid, int boxSize){
        grid[lastMutated]=oldValue;
        return grid;
    }
}
