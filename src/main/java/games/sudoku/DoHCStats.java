/*
 * Measures search algorithms on a fixed set of puzzles and reports summary statistics. main loads
 * five grids, derives their fixed positions and runs doSmartBoxTests, which prints one summary of
 * SmartSudoku results per grid. The other path runs doTests, then doTest, then evolveSeveralTimes,
 * then evolveOnce. It sweeps mutation rates, grids and mutators, runs a fresh HillClimber per test
 * and appends results to a file. It reads initGrids and fixedGrids, which must be filled first,
 * and every configuration reuses the shared mutator instances.
 */
package games.sudoku;

import java.io.BufferedWriter;
import java.io.FileWriter;

import utilities.StatisticalSummary;

public class DoHCStats
{
	static final Mutator[] mutators = { new NonMutator(), new NaiveMutator(),
		new UniformSwapMutator(), new ExponentialProbabilityNaiveMutator(),
		new RowSwapMutator(), new ExponentialProbabilityRowSwapMutator() };
	static final FitnessFunction fitnessFunction = new SimonsFitnessFunction();
	static final Initializer initializer = new RowCompletionInitializer();
	static final int boxSize = 3;
	/**
	 * Cap on consecutive generations with no rise in best fitness; for a hill climber each
	 * generation is one mutation and one evaluation.
	 */
	static final int maxNumberOfEvaluationsWithoutProgress = 100000;
	static final int numberOfTestsPerConfiguration = 30;
	static int[][] rawGrids; // as read in from files
	static boolean[][] fixedGrids; // matrix of the grids for indicating fixed
                                 // positions
	static int[][] initGrids; // second copy of each grid, one for each grid in
                            // the test set

  static class TestResults
  {
    /**
     * Final fitness of every run, whether or not it reached the optimum.
     */
    StatisticalSummary bestFitness = new StatisticalSummary();
    /**
     * Generation counts of successful runs only, so its mean and sd describe how fast the
     * successes got there.
     */
    StatisticalSummary generationBestReached = new StatisticalSummary();
    int numberOfSuccesses = 0;
  }



	public static void main ( String[] args ) throws Exception
	{
		rawGrids = new int[][]{
					Sudoku.readGrid( "grids/easy1.txt" ),
					Sudoku.readGrid( "grids/easy2.txt" ),
					Sudoku.readGrid( "grids/easy3.txt" ),
					Sudoku.readGrid( "grids/medium1.txt" ),
					Sudoku.readGrid( "grids/hard1.txt" )};
		fixedGrids = new boolean[rawGrids.length][rawGrids[0].length];
		for ( int i = 0; i < rawGrids.length; i++ ) {
			// Box size is the fourth root of the cell count: 81 cells give sqrt(81) = 9, then
			// sqrt(9) = 3. The shared static is set for each grid before getFixedPositions is
			// called on it.
			Sudoku.boxSize = ( int ) Math.sqrt( Math.sqrt( rawGrids[i].length ) );
			fixedGrids[i] = Sudoku.getFixedPositions( rawGrids[i] );
		}

		// args[0] must be present; the output file name is passed on, with the number of runs per
		// grid.
		doSmartBoxTests( args[0], numberOfTestsPerConfiguration );
	}


  /**
   * Tests the SmartSudoku algorithm
   */
	public static void doSmartBoxTests ( String fileName, int numberOfTestsPerConfiguration )
	{
		for (int grid = 0; grid < rawGrids.length; grid++) {
			StatisticalSummary ss = new StatisticalSummary();
			for (int i = 0; i < numberOfTestsPerConfiguration; i++) {
				// Only the returned fitness is summarized.
				int fitness = SmartSudoku.doTest( maxNumberOfEvaluationsWithoutProgress, rawGrids[grid], true );
				ss.add(fitness);
			}
			System.out.println(ss);
		}
  }


  /**
   * Will do tests on all grids using all options provided,
   * printing the results out.
   * @param mutators Array of mutators to test
   * @param mutationRates Array of mutation rates to test
   * @param fileName Filename for output
   */
  public static void doTests ( Mutator[] mutators, double[] mutationRates,
                               String fileName )
  {
		// The loop nesting fixes the output order: all grids and mutators for the first rate, then
		// the next rate, one doTest call and two appended lines per configuration.
		for ( int mutationIndex = 0; mutationIndex < mutationRates.length; mutationIndex++ ) {
			for ( int grid = 0; grid < initGrids.length; grid++ )
				for ( int mutator = 0; mutator < mutators.length; mutator++ ) {
					double mutationRate = mutationRates[mutationIndex];
					doTest( mutationRate,
					        mutators[mutator],
					        initGrids[grid],
					        fixedGrids[grid], grid, fileName );
				}
		}
	}



	public static void doTest ( double mutationRate,
	                            Mutator mutator, int[] initGrid,
	                            boolean[] fixedGrid, int whichGrid, String fileName )
	{
		// Any failure in one configuration, including an I/O error, is printed and swallowed, so
		// the sweep goes on to the next.
		try {
			TestResults results = evolveSeveralTimes( mutator, mutationRate,
			                                          numberOfTestsPerConfiguration,
			                                          initGrid, fixedGrid );
			// Opened in append mode, so results from earlier configurations and earlier runs stay
			// in the file.
			BufferedWriter resultWriter = new BufferedWriter( new FileWriter( fileName, true ) );
			String paramString = mutator.getClass().toString() + " " + "grid-" + whichGrid +
			                     " " +
			                     mutationRate + "\n";
			String resultString = results.numberOfSuccesses + " " +
			                      results.generationBestReached.mean() +
			                      " " +
			                      results.generationBestReached.sd() + " " +
			                      results.bestFitness.mean() +
			                      " " +
			                      results.bestFitness.sd() + "\n";
			System.out.print( paramString );
			System.out.print( resultString );
			resultWriter.write( paramString );
			resultWriter.write( resultString );
			resultWriter.close();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}



  public static TestResults evolveSeveralTimes ( Mutator mutator,
                                                 double mutationRate,
                                                 int numberOfTests,
                                                 int[] initGrid,
                                                 boolean[] fixedGrid )
  {
    TestResults totalResults = new TestResults();
    for (int i=0; i<numberOfTests; i++) {
      int[] results = evolveOnce(mutator, mutationRate, initGrid, fixedGrid);
      int maxFitness     = results[0];
      int whichGeneration = results[1];
      totalResults.bestFitness.add(maxFitness);
      // 243 is 3 * 81, the top score for a 9 by 9 grid. Only runs that hit it exactly count as
      // successes, so this check assumes box size 3.
      if (maxFitness == 3 * 3 * 3 * 3 * 3 ) {
        totalResults.numberOfSuccesses++;
        totalResults.generationBestReached.add (whichGeneration);
      }
      System.out.print(".");
    }
    System.out.println();
    return totalResults;
  }



	public static int[] evolveOnce ( Mutator mutator, double mutationRate, int[] initGrid, boolean[] fixedGrid )
	{
		int[] results = new int[2];
    EA ea = new HillClimber(fitnessFunction, mutator);
    // The climber copies initGrid, so every test starts from the same filled grid and initGrid is
    // left unchanged.
    ea.initialize( fixedGrid, initGrid, boxSize );
    // The rate is set on the shared mutator for each run, overriding whatever an earlier
    // configuration left there.
    mutator.setMutationRate( mutationRate );
    int generationsWithoutProgress = 0;
		int fitness = 0;
		int lastFitness = 0;
		int generation = 0;
		int maxFitness = 3 * 3 * 3 * 3 * 3;
		do {
			ea.oneMoreGeneration();
			fitness = ( int ) ea.getMaximumFitness();
			// Progress means a strict rise over the best seen so far. lastFitness starts at 0, so
			// the first generation with positive fitness resets the counter. Equal fitness counts
			// as no progress even though the climber accepts that move.
			if ( fitness > lastFitness ) {
				generationsWithoutProgress = 0;
        lastFitness = fitness;
      }
      else {
        generationsWithoutProgress++;
      }
      generation++;
    }
    while (generationsWithoutProgress < maxNumberOfEvaluationsWithoutProgress && fitness < maxFitness);
    results[0] = fitness;
    results[1] = generation;
    return results;
  }


}
