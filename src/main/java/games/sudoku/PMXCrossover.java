/*
 * Partially mapped crossover per row: child1 starts as a copy of grid1, and within a random
 * segment each cell is given grid2's value by swapping that value into place, so every row stays a
 * permutation. Only child1 is returned.
 */
package games.sudoku;

public class PMXCrossover implements Crossover {
    int[] child1;
    int[] child2;

    public int[] doCrossover(boolean[] fixed, int[] grid1, int[] grid2, int boxSize) {
        child1 = new int[grid1.length];
        child2 = new int[grid2.length];
        int rowLength = boxSize * boxSize;
        int length = rowLength * rowLength;
        System.arraycopy(grid1, 0, child1, 0, length);
        System.arraycopy(grid2, 0, child2, 0, length);
        for (int i = 0; i < rowLength; i++) {
            crossOverOneRow(rowLength, rowLength * i);
        }

        return child1;
    }

    private void crossOverOneRow(int rowLength, int offset) {
        // Indexed by value, so cell values must lie in 0..rowLength; locus1 maps each value to its
        // current position in child1's row.
        int[] locus1 = new int[rowLength + 1];
        int[] locus2 = new int[rowLength + 1];

        for (int i = 0; i < rowLength; i++) {
            locus1[child1[offset + i]] = i;
            locus2[child2[offset + i]] = i;

        }
        // Both points fall in 0..rowLength-1, so the half-open segment never covers the last cell,
        // and equal points leave the row unchanged.
        int x_point1= randomInt(0,rowLength);
        int x_point2= randomInt(0,rowLength);

        if(x_point1>x_point2){
            int temp=x_point1;
            x_point1=x_point2;
            x_point2=temp;
        }

        // Example: child1 row 1 2 3 4, child2 row 3 4 1 2, segment [0,2): 3 swaps with 1 giving 3
        // 2 1 4, then 4 swaps with 2 giving 3 4 1 2.
        for (int i = x_point1; i < x_point2; i++) {
            int s1=child1[offset+i];
            int s2=child2[offset+i];
            child1[offset+locus1[s1]]=s2;
            child1[offset+locus1[s2]]=s1;
            swap(locus1, s1,s2);
        }

    }

    public static void swap(int[] grid, int i, int j) {
        int tmp = grid[i];
        grid[i] = grid[j];
        grid[j] = tmp;
    }

    private int randomInt(int start,int length) {
        return start+(int)(Math.random()*length);
    }

    private void printArray(int[] array){
        for(int i=0; i<array.length; i++)
            System.out.print(array[i]+" ");
        System.out.println();

    }

}
