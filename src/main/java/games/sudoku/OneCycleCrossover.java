/*
 * Builds a child row by row: the single cycle through each row's first cell comes from parent1,
 * every other cell from parent2. The cycle follows, in parent1, the value parent2 holds at the
 * current position, so rows stay permutations; both parents' rows must hold the same values or the
 * walk never ends.
 */
package games.sudoku;

/**
 * Implementation of the binary based one cycle crossover, applied row by row.
 */
class OneCycleCrossover implements Crossover {
    boolean[] mask;

    public int[] doCrossover(boolean[] fixed, int[] parent1, int[] parent2, int boxSize) {
        int[] child = new int[fixed.length];
        int rowLength = boxSize * boxSize;
        if (mask == null)
            mask = new boolean[rowLength];
        for (int i = 0; i < rowLength; i++) {
            crossoverOneRow(parent1, parent2, child, i * rowLength, rowLength);
        }
        return child;
    }

    private void crossoverOneRow(int[] parent1, int[] parent2, int[] child, int offset, int rowLength) {
        clear(mask);
        int current = offset;
        child[offset] = parent1[offset];
        mask[0] = true;
        // Example: parent1 1 2 3 4 and parent2 2 1 4 3 give the cycle {0,1}, so the child row is 1
        // 2 4 3.
        while (parent2[current] != parent1[offset]) {
            for (int i = offset; i < offset + rowLength; i++) {
                if (parent1[i] == parent2[current]) {
                    child[i] = parent1[i];
                    mask[i - offset] = true;
                    current = i;
                    break;
                }
            }
        }
        for (int i = 0; i < mask.length; i++) {
            if (!mask[i]) {
                child[i + offset] = parent2[i + offset];
            } else {
                child[i + offset] = parent1[i + offset];
            }

        }
    }

    private void clear(boolean[] array) {
        for (int i = 0; i < array.length; i++) {
            array[i] = false;
        }
    }

}
