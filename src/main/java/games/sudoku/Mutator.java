/*
 * Contract for grid mutators: mutate a grid, and reverse the last mutation.
 */
package games.sudoku;

public interface Mutator {
    public  void setMutationRate(double x);
    public  int[]  mutate(boolean[] fixed,int[] grid, int boxSize);
    public int[]  reverseLastMutation(boolean[] fixed,int[] grid, int boxSize);
}
