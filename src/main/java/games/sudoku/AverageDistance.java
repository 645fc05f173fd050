package games.sudoku;

import utilities.StatisticalSummary;

/**
 * Calculates the average distances between grids, separating such fixed grids
 * as to match the fixed points in an example Sudoku grid, then distributing all
 * of the non-fixed positions randomly. Purpose is to get a sense of how far apart
 * grids are on average.
 */
public class AverageDistance
{
	/**
	 * Not read anywhere in this class; distance is always Hamming.
	 */
	static final boolean swapMetric = false;
	// how many cases to measure to get the average
	static final int cases = 10000;



	public static void main ( String[] args ) throws Exception
	{
		int[] grid1 = Sudoku.readGrid( "grids/easy1.txt" );
		int[] grid2 = Sudoku.readGrid( "grids/easy1.txt" );
		Initializer initializer = new NaiveInitializer();
		boolean[] fixed = Sudoku.getFixedPositions( grid1 );
		initializer.initializeGrid( fixed, grid1, 3 );
		initializer.initializeGrid( fixed, grid2, 3 );
		// recording the distance info
		StatisticalSummary ss = new StatisticalSummary();
		// recording the fitness info
		StatisticalSummary fitsum = new StatisticalSummary();
		FitnessFunction fitnessFunction = new SimonsFitnessFunction();
		// Each case re-initializes both grids from the same fixed positions, so the distance
		// measures two independent random completions, not a walk from one start.
		for ( int i = 0; i < cases; i++ ) {
			initializer.initializeGrid( fixed, grid1, 3 );
			initializer.initializeGrid( fixed, grid2, 3 );
			int distance = Sudoku.hammingDistance( grid1, grid2 );
			ss.add( distance );
			// Only grid1's fitness is recorded; grid2 is used just for distance.
			fitsum.add( fitnessFunction.evaluate( grid1, 3 ) );
		}
		System.out.println( "Distance: \n" + ss );
		System.out.println( "Fitness: \n" + fitsum );
	}
}
