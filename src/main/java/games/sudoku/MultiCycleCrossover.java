/*
 * Builds a child row by row with cycle crossover: a row's positions split into cycles whose cells
 * hold the same set of values in both parents, and each cycle is copied whole from a randomly
 * chosen parent, so rows stay permutations. Both parents' rows must hold the same values, or the
 * cycle walk finds no match and never ends. The mask field is reused across calls and sized by the
 * first call.
 */
package games.sudoku;

/**
 * Implementation of the index based multi cycle crossover, applied row by row.
 */
public class MultiCycleCrossover implements Crossover {
    int[] mask;

    public int[] doCrossover(boolean[] fixed, int[] parent1, int[] parent2, int boxSize) {
        int[] child = new int[fixed.length];
        int rowLength = boxSize * boxSize;
        if (mask == null)
            mask = new int[rowLength];
        for (int i = 0; i < rowLength; i++) {
            crossoverOneRow(parent1, parent2, child, i * rowLength, rowLength);
        }
        return child;
    }

    private void crossoverOneRow(int[] parent1, int[] parent2, int[] child, int offset, int rowLength) {
        clear(mask);
        int current = offset;
        child[offset] = parent1[offset];
        for (int scan = offset; scan < offset + rowLength; scan++) {
            // Example: parent1 row 1 2 3 4 and parent2 row 2 1 4 3 give cycles {0,1} and {2,3},
            // each with its own random parent; mask 0 means unvisited, 1 or 2 the chosen parent.
            if (mask[scan - offset] == 0) {
                current = scan;
                int parent = 1 + (int) (Math.random() * 2); //random choose between 1 and 2
                mask[scan - offset] = parent;

                while (parent2[current] != parent1[scan]) {
                    for (int i = offset; i < offset + rowLength; i++) {
                        if (parent1[i] == parent2[current]) {
                            child[i] = parent1[i];
                            mask[i - offset] = parent;
                            current = i;
                            break;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < mask.length; i++) {
            if (mask[i] == 1) {
                child[i + offset] = parent1[i + offset];
            } else {
                child[i + offset] = parent2[i + offset];
            }
        }
    }

    private void clear(int[] array) {
        for (int i = 0; i < array.length; i++) {
            array[i] = 0;
        }
    }

}
