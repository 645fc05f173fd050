package games.sudoku;

/**
 * An implementation of a relatively simple genetic algorithm.
 *
 */
public class SimpleGA
    implements EA
{
    /** Reference to the fitness function. */
    private final FitnessFunction  fitnessFunction;

    /** Reference to the mutator. */
    private final Mutator          mutator;

    /** Reference to the crossover operator. */
    private final Crossover        crossover;

    /** The population size. */
    static final int               popSize          = 100;

    /** The number of cross-overs necessary to create new population. */
    static final int               numberOfCrossovers = popSize / 2;

    /** The number of mutations necessary to create new population. */
    static final int               numberOfMutations  = popSize / 2;

    /** Cache -- box size. */
    private int                    boxSize;

    /** Cache -- row length. */
    private int                    rowLength;

    /** Cache -- board size. */
    private int                    boardSize;

    /** The actual population. */
    private int[][]                population;

    /** Which items are fixed. */
    private boolean[]              fixed;

    /** The fitness values corresponding to each genome in the population. */
    private double[]               fitnesses;

    /** The maximum fitness ever seen. */
    private double                 maximumFitness;

    /** Have there been any changes since the last function call? */
    private boolean                changeSinceLastGeneration;

		
    /**
     * Constructor.
     * @param fitnessFunction the fitness function to use
     * @param mutator the mutator to use
     * @param crossover the crossover to use
     */
    public SimpleGA(FitnessFunction fitnessFunction, Mutator mutator, Crossover crossover)
    {
				// Only stores the operators; the population and its arrays are built later in
				// initialize.
				this.crossover = crossover;
				this.fitnessFunction = fitnessFunction;
				this.mutator = mutator;
    }

    /** @see games.sudoku.EA#initialize(boolean[], int[], int) */
    public void initialize(boolean[] fixed, int[] grid, int boxSize)
    {
        this.fixed = fixed;
        this.boxSize = boxSize;
        this.rowLength = boxSize * boxSize;
        this.boardSize = rowLength * rowLength;
        population = new int[popSize][boardSize];
        fitnesses = new double[popSize];

        // Every genome starts as a copy of the same grid, so one evaluation serves the whole
        // population.
        double startingFitness = fitnessFunction.evaluate(grid, boxSize);
        for (int i=0; i<population.length; i++)
        {
            for (int j=0; j<boardSize; j++)
            {
                // Copied cell by cell so each genome owns its own row and later changes to one
                // never reach another.
                population[i][j] = grid[j];
            }
            fitnesses[i] = startingFitness;
        }
        // The maximum only ever rises, because each generation raises it when a child beats it.
        maximumFitness = startingFitness;
    }

    /** @see games.sudoku.EA#getMaximumFitness() */
    public double getMaximumFitness()
    {
				return this.maximumFitness;
    }

    /** @see games.sudoku.EA#getAverageFitness() */
    public double getAverageFitness()
    {
						double sum = 0.0;
						// Averages over all popSize genomes, including ones not replaced this
						// generation.
						for (int i = 0; i < fitnesses.length; i++)
							sum += fitnesses[i];
						return sum / fitnesses.length;
    }

    /** @see games.sudoku.EA#oneMoreGeneration() */
    public void oneMoreGeneration()
    {
						double lastMaximumFitness = maximumFitness;
						// first we do numberOfCrossovers crossovers
						for(int i = 0; i < numberOfCrossovers; i++)
						{
								// tournament selection (tournament of size 3)
								// select three at random
								int first = random();
								// The three draws are independent and may repeat an index. Victim
								// and parent can then be the same genome.
								int second = random();
								int third = random();
						
								// The victim is the least fit of the three and is overwritten. The
								// other two become parents, so the best of the three always
								// survives.
								int victim, parent1, parent2;

								// find least fit = victim
								if(fitnesses[first] < fitnesses[second])
								{
										// Ties go to later-listed indices: on equal fitness the
										// first genome is kept as a parent.
										if(fitnesses[first] < fitnesses[third])
										{
												victim = first;
												parent1 = second;
												parent2 = third;
										}
										else // third<=first<second
										{
												victim = third;
												parent1 = first;
												parent2 = second;
										}
								}
								else // second<=first
								{
										if(fitnesses[second] < fitnesses[third])
										{
												victim = second;
												parent1 = first;
												parent2 = third;
										}
										else // third<=second<=first
										{
												victim = third;
												parent1 = first;
												parent2 = second;
										}
								}
						
								// organize and perform crossover
								population[victim] = crossover.doCrossover(fixed, population[parent1], population[parent2], boxSize);

								// evaluate fitness
								fitnesses[victim] =	fitnessFunction.evaluate(population[victim], boxSize);

								// if best update maximum fitness
								if(fitnesses[victim] > maximumFitness) 
										maximumFitness = fitnesses[victim];
						}
						
						// now we do numberOfMutations mutations
						for(int i = 0; i < numberOfMutations; i++)
						{
								// tournament selection (tournament of size 2)
								// select two at random
								int first = random();
								// The two draws may coincide, in which case the genome is copied
								// onto itself and then mutated.
								int second = random();
						
								int victim, parent1;
								
								// find least fit = victim
								if(fitnesses[first] < fitnesses[second])
								{
										// On equal fitness the second genome becomes the victim.
										victim = first;
										parent1 = second;
								}
								else 
								{
										victim = second;
										parent1 = first;
								}
								
								// copy and mutate
								System.arraycopy(population[parent1], 0, population[victim], 0, boardSize);
								mutator.mutate(fixed, population[victim], boxSize);
								
								// evaluate fitness
								fitnesses[victim] =	fitnessFunction.evaluate(population[victim], boxSize);
								
								// if best update maximum fitness
								if(fitnesses[victim] > maximumFitness) 
										maximumFitness = fitnesses[victim];
						}
						changeSinceLastGeneration = maximumFitness > lastMaximumFitness;
    }
		
    /**
     * Returns the best grid.
     * @return the best grid
     */
    public int[] bestGrid()
    {
				int best = 0;
				for (int i = 1; i < population.length; i++)
					if (fitnesses[i] > fitnesses[best])
						best = i;
				return population[best];
    }

    /** @see games.sudoku.EA#changeSinceLastGeneration() */
    public boolean changeSinceLastGeneration()
    {
        return changeSinceLastGeneration;
    }

    /** @see games.sudoku.EA#getPopulation() */
    public int[][] getPopulation()
    {
				return population;
    }

		/** 
		 * Returns a random index into the population. 
		 * @return Returns an integer between 0 and popSize-1 (incl).
		 */
		public int random()
		{
				// Math.random() is in [0, 1), so the result runs from 0 to population.length - 1
				// and never reaches the length.
				return (int) (Math.random() * population.length);
		}
		
}
