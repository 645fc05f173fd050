/*
 * Steady-state evolution: after sorting, the first startOfChildren grids survive as parents, and
 * each later slot is overwritten every generation by a mutated crossover child of two parents. All
 * grids are then scored and sorted best first, keeping population and fitnesses in step, so index
 * 0 holds the top score. Scores stay zero until the first generation.
 */
package games.sudoku;

public class NewSteadyState implements EA {
    final FitnessFunction fitnessFunction;
    final Mutator mutator;
    final Crossover crossover;
    final int popSize;
    final int startOfChildren;

    private int boxSize;
    private int rowLength;
    private int boardSize;

    private int[][] population;
    private boolean[] fixed;
    private double[] fitnesses;
    private boolean changeSinceLastGeneration;

    public NewSteadyState(FitnessFunction fitnessFunction, Mutator mutator, Crossover crossover, int popSize, int startOfChildren) {
        this.crossover = crossover;
        this.fitnessFunction = fitnessFunction;
        this.mutator = mutator;
        this.popSize = popSize;
        this.startOfChildren = startOfChildren;
    }

    public void initialize(boolean[] fixed, int[] grid, int boxSize) {
        this.fixed = fixed;
        this.boxSize = boxSize;
        rowLength = boxSize * boxSize;
        boardSize = rowLength * rowLength;
        this.population = new int[popSize][boardSize];
        fitnesses = new double[popSize];
        RowPermuter rowPermuter = new RowPermuter();
        // Each grid is copied before the input grid is permuted in place, so individual 0 is the
        // unchanged input and individual i has had i row-permutation passes.
        for (int i = 0; i < popSize; i++) {
            System.arraycopy(grid, 0, this.population[i], 0, grid.length);
            rowPermuter.permute(fixed, grid, rowLength);
        }
    }

    public double getMaximumFitness() {
        return this.fitnesses[0];
    }

    public double getAverageFitness() {
        double sum = 0;
        for (int i = 0; i < this.fitnesses.length; i++) {
            sum += this.fitnesses[i];
        }
        return sum / this.fitnesses.length;
    }

    public void oneMoreGeneration() {
        // Example: with popSize 100 and startOfChildren 20, slots 20 to 99 become children and
        // slots 0 to 19 are kept; parents are drawn uniformly from 0 to 19, possibly the same one
        // twice.
        for (int i = startOfChildren; i < popSize; i++) {
            int parent1pos = (int) (Math.random() * startOfChildren);
            int parent2pos = (int) (Math.random() * startOfChildren);
            population[i] = crossover.doCrossover(fixed, population[parent1pos], population[parent2pos], boxSize);
            // The returned array is ignored, so only a mutator that changes the child in place has
            // any effect.
            mutator.mutate(fixed, population[i], boxSize);
        }
        for (int i = 0; i < population.length; i++) {
            fitnesses[i] = fitnessFunction.evaluate(population[i], boxSize);
        }
        // Slot 0 is never overwritten when startOfChildren is at least 1, and the sort swaps only
        // on a strict inequality, so it moves only when a child scores strictly higher.
        int[] lastBest = population[0];
        sortPopulationByFitness();
        if (lastBest == population[0])
            changeSinceLastGeneration = false;
        else
            changeSinceLastGeneration = true;
    }

    public int[] bestGrid() {
        return population[0];
    }

    public boolean changeSinceLastGeneration() {
        return changeSinceLastGeneration;
    }

    public int[][] getPopulation() {
        return population;
    }

    public void sortPopulationByFitness() {
        for (int i = 0; i < population.length; i++) {
            for (int j = i + 1; j < population.length; j++) {
                if (fitnesses[i] < fitnesses[j]) {
                    double cache1 = fitnesses[i];
                    fitnesses[i] = fitnesses[j];
                    fitnesses[j] = cache1;
                    int[] gcache = population[i];
                    population[i] = population[j];
                    population[j] = gcache;

                }

            }
        }
    }
}
