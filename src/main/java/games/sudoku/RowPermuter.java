/*
 * Shuffles each row in place by swapping every free cell with a random free cell of the same row,
 * so givens stay put and each row keeps its own values.
 */
package games.sudoku;

public class RowPermuter {
    public void permute(boolean[] fixed, int[] grid, int rowLength) {
        for (int row = 0; row < rowLength; row++) {
            permuteRow(fixed, grid, row * rowLength, rowLength);
        }
    }

    private void permuteRow(boolean[] fixed, int[] grid, int offset, int rowLength) {
        for (int i = offset; i < offset + rowLength; i++) {
            if (!fixed[i])
                swap(grid, i, nonFixedRandom(fixed, offset, rowLength));
        }
    }

    /**
     * Only called for a free cell, so the row has a free position and this retry loop ends.
     */
    private int nonFixedRandom(boolean[] fixed, int offset, int rowLength) {
        int pos;
        do {
            pos = offset + (int) (Math.random() * rowLength);
        }
        while (fixed[pos]);
        return pos;
    }

    public static void swap(int[] grid, int i, int j) {
        int tmp = grid[i];
        grid[i] = grid[j];
        grid[j] = tmp;
    }
}
