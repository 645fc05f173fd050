/*
 * Evolves a population of 100 sudoku grids by crossover followed by local search. initialize fills
 * the population from one starting grid. Each oneMoreGeneration breeds one child, improves it with
 * a HillClimber, stores the result in the last slot, then re-scores every grid and sorts best
 * first. fitnesses and population are parallel arrays kept in the same order, so index 0 holds the
 * top score after each generation; all scores stay zero until the first generation runs.
 */
package games.sudoku;

public class MemeticAlgorithm implements EA {
    final FitnessFunction fitnessFunction;
    final Mutator mutator;
    final Crossover crossover;

    final int popSize = 100;
    final int maxNumberOfEvaluationsWithoutProgress = 50;
    private int boxSize;
    private int rowLength;
    private int boardSize;

    private int[][] population;
    private boolean[] fixed;
    private double[] fitnesses;
    private final HillClimber hillClimber;
    private boolean changeSinceLastGeneration;

    public MemeticAlgorithm(Crossover crossover, FitnessFunction fitnessFunction, Mutator mutator) {
        this.crossover = crossover;
        this.fitnessFunction = fitnessFunction;
        this.mutator = mutator;

        this.hillClimber = new HillClimber(fitnessFunction, mutator);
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
        // The product of two uniform numbers leans towards 0, so the fitter end of the sorted
        // population is picked more often; for example 0.5 × 0.5 × 100 gives index 25.
        int parent1 = (int) (Math.random() * Math.random() * popSize);
        int parent2 = (int) (Math.random() * Math.random() * popSize);

        int[] child = crossover.doCrossover(fixed, population[parent1], population[parent2], boxSize);
        hillClimber.initialize(fixed, child, boxSize);
        double childFitness = fitnessFunction.evaluate(child, boxSize);
        int evaluationsSinceLastProgress = 0;
        // Climbing stops after 50 consecutive hill-climber generations without a strictly higher
        // maximum; any improvement resets the count to zero.
        while (evaluationsSinceLastProgress < maxNumberOfEvaluationsWithoutProgress) {
            hillClimber.oneMoreGeneration();
            if (hillClimber.getMaximumFitness() > childFitness) {
                childFitness = hillClimber.getMaximumFitness();
                evaluationsSinceLastProgress = 0;
            } else
                ++evaluationsSinceLastProgress;
        }
        // The climbed child always replaces the worst individual, even when it is less fit than
        // that one.
        population[popSize - 1] = hillClimber.bestGrid();
        // Captured after the replacement but before the sort, and compared by reference rather
        // than by contents.
        int[] lastBest = population[0];
        for (int i = 0; i < population.length; i++) {
            fitnesses[i] = fitnessFunction.evaluate(population[i], boxSize);
        }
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

    /**
     * Exchange sort into descending fitness, moving each grid together with its score; since it
     * swaps only on a strict inequality, index 0 keeps its array unless a later entry scores
     * strictly higher.
     */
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
