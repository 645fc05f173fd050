package games.sudoku;

import utilities.StatisticalSummary;

public class Correlate
{
	static final boolean swapMetric = false;
	// how many cases to measure to get the correlation, not to exceed
	// number of entries in the table
	static final int numberOfCases = 1000;
	static final int maxDistanceToMeasure = 51;
	// set up to receive the data
	static final int[][] data = new int[numberOfCases][maxDistanceToMeasure];



	public static void main ( String[] args ) throws Exception
	{
		int[] iGrid = Sudoku.readGrid( "grids/easy1.txt" );
		Initializer initializer = new RowCompletionInitializer();
		Mutator mutator = new RowSwapMutator();
		boolean[] fixed = Sudoku.getFixedPositions( iGrid );
		initializer.initializeGrid( fixed, iGrid, 3 );
		int[] grid = new int[iGrid.length];

		RowPermuter rowPermuter = new RowPermuter();

		FitnessFunction fitnessFunction = new SimonsFitnessFunction();

		// getting the data
		for ( int whichCase = 0; whichCase < numberOfCases; whichCase++ ) {
			rowPermuter.permute( fixed, iGrid, 9 );
			System.arraycopy( iGrid, 0, grid, 0, iGrid.length );
			int newDistance;
			int lastDistance = 0;
			data[whichCase][0] = ( int ) fitnessFunction.evaluate( grid, 3 );
			// Mutates repeatedly until the Hamming distance from the starting grid reaches
			// maxDistanceToMeasure, recording the latest fitness seen at each distance.
			while ( lastDistance < maxDistanceToMeasure ) {
				mutator.mutate( fixed, grid, 3 );
				newDistance = Sudoku.hammingDistance( grid, iGrid );
				int fitness = ( int ) fitnessFunction.evaluate( grid, 3 );
				// Distance d is stored in column d-1, so column 0 holds both the unmutated fitness
				// and distance 1, whichever was written last. A swap that jumps past the last
				// column is not recorded and ends the loop.
				if ( newDistance > 0 && newDistance <= maxDistanceToMeasure )
					data[whichCase][newDistance - 1] = fitness;
				lastDistance = newDistance;
			}
			// add a '.' so we know it's still working
			System.out.print( "." );
		}
		System.out.println();

		double[] correlogram = doCorrelations( data );
		for ( int i = 0; i < correlogram.length; i++ )
			System.out.println( i + " : " + correlogram[i] );
	}



	/**
	 * Cells holding 0 count as unrecorded and are left out of each column's mean and sd and out of
	 * the correlation sums.
	 */
	public static double[] doCorrelations ( int[][] data )
	{
		double[][] normalizedData = new double[data.length][data[0].length];

		for ( int distance = 0; distance < data[0].length; distance++ ) {
			// calculate the mean and sd for this column
			StatisticalSummary ss = new StatisticalSummary();
			for ( int whichCase = 0; whichCase < data.length; whichCase++ )
				if ( data[whichCase][distance] != 0 )
					ss.add( data[whichCase][distance] );
			double mean = ss.mean();
			double sd = ss.sd();
			System.out.println( "Distance " + distance + " mean " + mean + " sd " + sd );
			// normalize every element of every case in this column
			for ( int whichCase = 0; whichCase < data.length; whichCase++ ) {
				if ( sd == 0 )
					System.out.println( whichCase + " " + distance + " " + sd );
				// When sd is 0 this division yields infinity or NaN for that column; the line
				// above only reports it.
				normalizedData[whichCase][distance] = ( data[whichCase][distance] - mean ) / sd;
			}
		}

		// setting up container for correlogram
		double[] correlogram = new double[maxDistanceToMeasure];

		// calculate the correlogram
		for ( int distance = 0; distance < data[0].length; distance++ ) {
			// this data, normalized, crossed with the distance 0 normalized
			// data
			int numberOfActualCases = 0;
			correlogram[distance] = 0;
			// Averages the product of each case's normalized value at this distance with its
			// normalized value in column 0, over cases with a recorded value.
			for ( int i = 0; i < data.length; i++ )
				if ( data[i][distance] != 0 ) {
					numberOfActualCases++;
					correlogram[distance] += ( normalizedData[i][distance] *
					                           normalizedData[i][0] );
				}
			correlogram[distance] = correlogram[distance] /
			                        numberOfActualCases;
			System.out.println( "Actual cases: " + numberOfActualCases );
		}
		System.out.println();
		return correlogram;
	}



	/**
	 * Never returns: prints each new maximum distance reached by repeated row swaps from the
	 * start.
	 */
	public static void howAreWeDoing () throws Exception
	{
		int[] iGrid = Sudoku.readGrid( "grids/easy1.txt" );
		Initializer initializer = new RowCompletionInitializer();
		Mutator mutator = new RowSwapMutator();
		boolean[] fixed = Sudoku.getFixedPositions( iGrid );
		initializer.initializeGrid( fixed, iGrid, 3 );
		int[] grid = new int[iGrid.length];
		System.arraycopy( iGrid, 0, grid, 0, iGrid.length );
		int maxDistanceSoFar = 0;
		while ( true ) {
			mutator.mutate( fixed, grid, 3 );
			int newDistance = Sudoku.hammingDistance( grid, iGrid );
			if ( newDistance > maxDistanceSoFar ) {
				maxDistanceSoFar = newDistance;
				System.out.println( "Max: " + maxDistanceSoFar );
			}
		}
	}
}
