/*
 * Identity mutator: both methods return the grid unchanged, so an algorithm using it relies on
 * crossover alone.
 */
package games.sudoku;

public class NonMutator implements Mutator {

    public void setMutationRate(double x) {
    }

    public int[] mutate(boolean[] fixed, int[] grid, int boxSize) {
        return grid;
    }

    public int[] reverseLastMutation(boolean[] fixed, int[] grid, int boxSize) {
        return grid;
    }
}
