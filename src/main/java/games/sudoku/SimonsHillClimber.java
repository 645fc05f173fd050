/*
 * Single-grid climber behind the EA interface: it keeps the caller's array itself, not a copy, and
 * each generation changes one random cell, keeping the change unless the score drops. Scores are
 * truncated to int, and the maximum, the average and the one-row population all report that single
 * grid.
 */
package games.sudoku;

import java.util.Random;

public class SimonsHillClimber implements EA {
    Random r = new Random();
    int[] grid = null;
    boolean[] fixed;
    int size; //length of row
    int boxSize;
    int f; //current fitness
    final FitnessFunction fitnessFunction;

    private boolean changeSinceLastGeneration;

    public SimonsHillClimber(FitnessFunction fitnessFunction) {
        this.fitnessFunction = fitnessFunction;
    }

    public void initialize(boolean[] fixed, int[] grid, int boxSize) {
        this.fixed = fixed;
        this.grid = grid;
        this.boxSize = boxSize;
        size = boxSize * boxSize;
        f = (int) fitnessFunction.evaluate(grid, boxSize);
    }

    public double getMaximumFitness() {
        return f;
    }

    public double getAverageFitness() {
        return f;
    }

    /**
     * Changes a cell to a value in 1..size; a fixed cell keeps its value.
     */
    public void oneMoreGeneration() {
        int p = r.nextInt(grid.length);
        int val = grid[p];
        grid[p] = fixed[p] ? val : 1 + r.nextInt(size);
        int cur = (int) fitnessFunction.evaluate(grid, boxSize);
        if (cur > f) {
            f = cur;
        }
        // A score that does not drop keeps the change, so changeSinceLastGeneration is true even
        // when the cell was fixed or got its old value back.
        if (cur < f) {
            grid[p] = val;
            changeSinceLastGeneration = false;
        } else {
            changeSinceLastGeneration = true;
        }
    }

    public int[] bestGrid() {
        return grid;
    }

    public boolean changeSinceLastGeneration() {
        return changeSinceLastGeneration;
    }

    public int[][] getPopulation() {
        int[][] population = new int[1][1];
        population[0] = grid;
        return population;
    }
}
