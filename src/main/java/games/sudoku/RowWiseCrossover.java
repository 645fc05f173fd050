/*
 * Makes a new child by copying each whole row from one parent, chosen with equal chance per row,
 * so rows stay exactly as in their source.
 */
package games.sudoku;

public class RowWiseCrossover implements Crossover {

    public int[] doCrossover(boolean[] fixed, int[] grid1, int[] grid2, int boxSize) {
        int[] child = new int[grid1.length];
        int rowLength = boxSize * boxSize;
        for (int offset = 0; offset < child.length; offset += rowLength) {
            if (Math.random() < 0.5)
                System.arraycopy(grid1, offset, child, offset, rowLength);
            else
                System.arraycopy(grid2, offset, child, offset, rowLength);
        }
        return child;
    }
}
