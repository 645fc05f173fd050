/*
 * Returns a fresh copy of one parent, chosen with equal chance, so changing the child leaves both
 * parents untouched; any length other than the 81 cells of a 9 by 9 board prints a warning but is
 * still copied.
 */
package games.sudoku;

public class NoCrossover implements Crossover {
    public int[] doCrossover(boolean[] fixed, int[] grid1, int[] grid2, int boxSize) {
        int[] parent;
        if (Math.random() < 0.5)
            parent = grid1;
        else
            parent = grid2;
        int[] child = new int[parent.length];
        if (parent.length != 81)
            System.out.println("Warning! Length : " + parent.length);
        System.arraycopy(parent, 0, child, 0, child.length);
        return child;
    }
}
