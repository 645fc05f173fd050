/*
 * Runs a standalone random hill climb on a grid scored by SimonsSudoku: main builds an ordered
 * grid, scrambles it with 1000 random swaps, then tries 100000 single-cell value changes and
 * prints the result. The static Random and scorer are shared by every method. Each climber changes
 * the grid in place, keeping equal-scoring moves and undoing worse ones, so the returned f is the
 * score of the grid left behind.
 */
package games.sudoku;

import java.util.Random;

public class RandHill {

    static int size = SimonsSudoku.size;
    static Random r = new Random();
    static SimonsSudoku s = new SimonsSudoku();

    /**
     * The main method - this is the starting method that will run when you run
     * your program.
     *
     * @param args No arguments are needed to run this program.
     */
    public static void main(String[] args) {
        int[] grid = makeGrid();
        System.out.println("Fitness = " + s.fitness(grid));
        randGrid(grid, 1000);
        System.out.println(s.fitness(grid));
        int maxEvals = 100000;
        int sol = randHillBitFlip(grid, maxEvals);
        System.out.println("Final fitness: " + sol);
        Sudoku.printGrid(System.out, grid);
    }

    public static void randGrid(int[] grid, int nSwaps) {
        for (int i = 0; i < nSwaps; i++) {
            int a = r.nextInt(grid.length);
            int b = r.nextInt(grid.length);
            SimonsSudoku.swap(grid, a, b);
        }

    }

    /**
     * Works like randHillBitFlip but swaps two random cells, which may be the same cell; each
     * improvement is printed with its iteration number.
     */
    public static int randHill(int[] grid, int maxEvals) {
        int f = s.fitness(grid);
        for (int i = 0; i < maxEvals; i++) {

            int a = r.nextInt(grid.length);
            int b = r.nextInt(grid.length);
            Sudoku.swap(grid, a, b);
            int cur = s.fitness(grid);
            if (cur > f) {
                f = cur;
                System.out.println(i + "\t " + f);
            }
            if (cur < f) {
                Sudoku.swap(grid, a, b);
            }
        }
        return f;
    }

    public static int randHillBitFlip(int[] grid, int maxEvals) {
        int f = s.fitness(grid);
        for (int i = 0; i < maxEvals; i++) {
            int p = r.nextInt(grid.length);
            int val = grid[p];
            grid[p] = 1 + r.nextInt(size);
            int cur = s.fitness(grid);
            if (cur > f) {
                f = cur;
                System.out.println(i + "\t " + f);
            }
            if (cur < f) {
                grid[p] = val;
            }
        }
        return f;
    }

    /**
     * Each of the size rows holds 1 to size in order; for size 4 the grid starts 1 2 3 4 1 2 3 4.
     */
    public static int[] makeGrid() {
        int x[] = new int[size * size];
        int ix = 0;
        for (int i = 1; i <= size; i++) {
            for (int j = 1; j <= size; j++) {
                x[ix++] = j;
            }
        }
        return x;
    }
}
