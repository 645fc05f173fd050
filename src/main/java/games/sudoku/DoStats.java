/*
 * Runs NewSteadyState repeatedly on each combination of grid, crossover and mutator and appends
 * summary statistics to a file. main loads the grids into the static arrays and calls doTests2,
 * which loops over the combinations and calls doTest for each. doTest runs evolveSeveralTimes,
 * which calls evolveOnce once per test and gathers each final best fitness and generation count
 * into a TestResults. doTest then formats the success count, means and standard deviations into
 * two lines that are printed and appended. Crossover and mutator instances come from static arrays
 * and are shared by every run.
 */
package games.sudoku;

import java.io.BufferedWriter;
import java.io.FileWriter;

import utilities.StatisticalSummary;

/**
 * Tests our Sudoku algorithm on a variety of Sudoku grids.
 * This class is really hardcoded for these experiments.
 * The main() method calls one specific set.
 * Experiments to run are hardcoded into doTestXXX() methods.
 * Crossovers/mutators to test are hardcoded in arrays below.
 */
public class DoStats
{
  /**
   * Divided by the population size in doTest to give the generation limit, so larger populations
   * get proportionally fewer generations without progress.
   */
  static final int maxNumberOfEvaluationsWithoutProgress = 100000;
  static final int numberOfTestsPerConfiguration = 30;
  static final Crossover[] hammingCrossovers = { new NoCrossover(), 
                                                 new UniformCrossover(),
                                                 new TwoPointCrossover(),
                                                 new RowWiseCrossover() };
  static final Mutator[] hammingMutators = { new NonMutator(), 
                                             new NaiveMutator(),
                                             new UniformSwapMutator(),
                                             new ExponentialProbabilityNaiveMutator() };
  static final Crossover[] swapCrossovers = { new NoCrossover(), 
                                              new RowWiseCrossover(),
                                              new PMXCrossover(),
                                              new UniformSwapCrossover(),
                                              new OneCycleCrossover(), 
                                              new MultiCycleCrossover() };
  static final Mutator[] swapMutators = { new NonMutator(),
                                          new RowSwapMutator(),
                                          new ExponentialProbabilityRowSwapMutator() };
  static final double[] mutationRates = {0.0, 0.2, 0.4, 0.6, 0.8};
  static final int[] populationSizes = {100, 500, 1000, 3000, 5000};
  static final double[] proportionsSteadyState = {0.01, 0.1, 0.25, 0.5};
  static final FitnessFunction fitnessFunction = new SimonsFitnessFunction();
  static final Initializer initializer = new RowCompletionInitializer();
	static int[][]     rawGrids;  // as read in from files
	static boolean[][] fixedGrids;// matrix of the grids for indicating fixed positions
	static int[][]     initGrids; // second copy of each grid, one for each grid in the test set


  static class TestResults
  {
    /**
     * Final best fitness of every run, successful or not.
     */
    StatisticalSummary bestFitness           = new StatisticalSummary();
    /**
     * Generation counts of the runs that reached the optimum only.
     */
    StatisticalSummary generationBestReached = new StatisticalSummary();
    int numberOfSuccesses = 0;
  }



	public static void main ( String[] args ) throws Exception
	{
		rawGrids = new int[][]{
				Sudoku.readGrid("grids/easy1.txt"),
				Sudoku.readGrid("grids/easy2.txt"),
				Sudoku.readGrid("grids/easy3.txt"),
				Sudoku.readGrid("grids/medium1.txt"),
				Sudoku.readGrid("grids/hard1.txt"),
				Sudoku.readGrid("grids/fbfeasy1.txt")};
		fixedGrids = new boolean[rawGrids.length][rawGrids[0].length];
		initGrids  = new int[rawGrids.length][rawGrids[0].length];
		for ( int i = 0; i < rawGrids.length; i++ ) {
			// Fourth root of the cell count: 81 cells give 9 and then 3.
			Sudoku.boxSize = (int) Math.sqrt( Math.sqrt( rawGrids[i].length ) );
			fixedGrids[i] =  Sudoku.getFixedPositions( rawGrids[i] );
			// initGrids[i] is whatever initializeGrid returns, so every test on this grid starts
			// from the grid filled once here, not refilled per run.
			initGrids[i]  =  initializer.initializeGrid( fixedGrids[i], rawGrids[i], Sudoku.boxSize );
		}

    // With 6 grids, 6 swap crossovers and 3 swap mutators this makes 108 configurations. Each runs
    // 30 times with population 5000, startOfChildren 2500 and mutation rate 0.8. args[0] names the
    // output file and must be present.
    doTests2(initGrids, fixedGrids, swapCrossovers, swapMutators, 5000, 2500, 0.8, args[0]);
  }



  public static void doTests2 ( int[][]       grids,
                                boolean[][]   fixed,
                                Crossover[]   crossovers,
                                Mutator[]     mutators,
                                int           popSize,
                                int           startOfChildren,
                                double        mutationRate,
                                String        fileName )
  {
			// The output order is grid first, then crossover, then mutator, with one doTest call
			// per combination.
			for ( int grid = 0; grid < grids.length; grid++ ) 
			  for ( int crossover = 0; crossover < crossovers.length; crossover++ )
				  for ( int mutator = 0; mutator < mutators.length; mutator++ ) {
					  doTest( grids[grid],
					          fixed[grid],
                    crossovers[crossover], 
                    mutators[mutator], 
                    popSize, startOfChildren,
                    mutationRate,
					          fileName );
          }
  }



  public static void doTest ( int[]        grid,
                              boolean[]    fixed,
                              Crossover    crossover,
                              Mutator      mutator,
                              int          popSize,
                              int          startOfChildren,
                              double       mutationRate,
                              String       fileName )
  {
    // The generation limit is the integer quotient 100000 / popSize, which is 20 for a population
    // of 5000. A population above 100000 gives 0, so each run stops after one generation. A
    // population of 0 throws ArithmeticException here, outside the try.
    TestResults results = evolveSeveralTimes( grid, fixed, crossover, mutator, 
                                  popSize, startOfChildren, mutationRate, 
                                  numberOfTestsPerConfiguration, 
                                  maxNumberOfEvaluationsWithoutProgress/popSize );
    try {
		  // Opened in append mode, so each configuration adds a parameter line and a result line.
		  // Failures are printed and swallowed, so the remaining configurations still run.
		  BufferedWriter resultWriter = new BufferedWriter(new FileWriter(fileName, true));
      String paramString = crossover.getClass().toString() + " " + 
                           mutator.getClass().toString()   + " " + 
                           popSize + " " + startOfChildren + " " +
                           mutationRate + "\n";
      String resultString = results.numberOfSuccesses + " " + 
		                        results.generationBestReached.mean() + " " + 
                            results.generationBestReached.sd() + " " + 
		                        results.bestFitness.mean() + " " + 
                            results.bestFitness.sd() + "\n";
                          
      System.out.print(paramString);
		  System.out.print(resultString);
      resultWriter.write(paramString);
      resultWriter.write(resultString);
      resultWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
  }



  public static TestResults evolveSeveralTimes ( int[]        grid,
                                                 boolean[]    fixed,
                                                 Crossover    crossover,
                                                 Mutator      mutator,
                                                 int          popSize,
                                                 int          startOfChildren,
                                                 double       mutationRate,
                                                 int          numberOfTests,
                                                 int          maxGens )
  {
    // Sizes come from the grid itself: 81 cells give box size 3, rows of 9 and an optimum of 9 * 9
    // * 3 = 243.
    int boxSize = (int) Math.sqrt(Math.sqrt(grid.length));
    int rowLength = boxSize * boxSize;
    int optimumFitness = rowLength * rowLength * 3;

    TestResults totalResults = new TestResults();
    // Each test builds a new NewSteadyState from the same starting grid and fixed positions. The
    // counts of successes and the fitness summary cover all numberOfTests runs.
    for (int i=0; i<numberOfTests; i++) {
      int[] results = evolveOnce(grid, fixed, crossover, mutator, popSize, 
                                 startOfChildren, mutationRate, maxGens, boxSize);
      int maxFitness     = results[0];
      int whichGeneration = results[1];
      totalResults.bestFitness.add(maxFitness);
      // Only an exact optimum counts as a success and adds a generation count; every run adds to
      // bestFitness.
      if (maxFitness == optimumFitness) {
        totalResults.numberOfSuccesses++;
        totalResults.generationBestReached.add(whichGeneration);
      }
      System.out.print(".");
    }
    System.out.println();
    return totalResults;
  }



	public static int[] evolveOnce ( int[]        grid,
                                   boolean[]    fixed,
                                   Crossover    crossover,
                                   Mutator      mutator, 
                                   int          popSize,
                                   int          startOfChildren,
                                   double       mutationRate,
                                   int          maxGens,
                                   int          boxSize )
	{
		int[] results = new int[2];
    // A new instance per run, so no population carries over between tests, while the crossover and
    // mutator objects are shared across runs.
    EA ea = new NewSteadyState(fitnessFunction, mutator, crossover, popSize, startOfChildren);
    int rowLength = boxSize * boxSize;
    int optimumFitness = rowLength * rowLength * 3;
    ea.initialize( fixed, grid, boxSize );
    // Set before the first generation, so every oneMoreGeneration call in this run sees the rate
    // passed in on the shared mutator.
    mutator.setMutationRate( mutationRate );
    int generationsWithoutProgress = 0;
		int fitness = 0;
		int lastFitness = 0;
		int generation = 0;
		do {
			ea.oneMoreGeneration();
			fitness = ( int ) ea.getMaximumFitness();
			// Progress is a strict rise in the best fitness. lastFitness starts at 0, so the first
			// generation with positive best fitness resets the counter.
			if ( fitness > lastFitness ) {
				generationsWithoutProgress = 0;
        lastFitness = fitness;
      }
      else {
        generationsWithoutProgress++;
      }
      generation++;
    }
    while (generationsWithoutProgress < maxGens && fitness < optimumFitness);
    results[0] = fitness;
    results[1] = generation;
    return results;
  }


}
