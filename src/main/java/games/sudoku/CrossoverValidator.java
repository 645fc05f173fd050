/*
 * Prints one crossover step so it can be checked by eye. Two copies of one puzzle are filled in,
 * the second has its rows permuted, UniformSwapCrossover combines them, and each grid is printed
 * with its value counts. Row-by-row swap distances follow for both parent orders and for each
 * parent against the child.
 */
package games.sudoku;

public class CrossoverValidator
{
	public static void main ( String[] args ) throws Exception
	{
		int boxSize = 3;
		// Cells per row: 9 when the box size is 3, giving 9 * 9 = 81 cells.
		int rowLength = boxSize * boxSize;
		Crossover crossover = new UniformSwapCrossover();

		Mutator mutator = new RowSwapMutator();
		Initializer initializer = new RowCompletionInitializer();
		int[] parent1 = Sudoku.readGrid( "grids/easy1.txt" );
		Sudoku.printGrid( System.out, parent1 );
		Sudoku.printTotalOccurences( parent1 );
		int[] parent2 = Sudoku.readGrid( "grids/easy1.txt" );
		boolean[] fixed = Sudoku.getFixedPositions( parent1 );
		Sudoku.printFixedGrid( System.out, fixed );

		initializer.initializeGrid( fixed, parent1, boxSize );
		initializer.initializeGrid( fixed, parent2, boxSize );
		Sudoku.printGrid( System.out, parent1 );
		Sudoku.printTotalOccurences( parent1 );

		RowPermuter rowPermuter = new RowPermuter();
		rowPermuter.permute( fixed, parent2, rowLength );
		Sudoku.printGrid( System.out, parent2 );
		Sudoku.printTotalOccurences( parent1 );

		int[] child = crossover.doCrossover( fixed, parent1, parent2, boxSize );
		Sudoku.printGrid( System.out, child );
		Sudoku.printTotalOccurences( child );

		printSwapDistances( parent1, parent2, rowLength );
		printSwapDistances( parent2, parent1, rowLength );
		printSwapDistances( parent1, child, rowLength );
		printSwapDistances( parent2, child, rowLength );
	}



	/**
	 * Prints one swap distance per row, then their total. Row i starts at offset i * rowLength, so
	 * row 2 starts at 18 when rows hold 9. grid2original is copied first, so nothing swapDistance
	 * does to its argument reaches the caller's array.
	 */
	public static void printSwapDistances ( int[] grid1, int[] grid2original, int rowLength )
	{
		int[] grid2 = new int[grid2original.length];
		System.arraycopy( grid2original, 0, grid2, 0, grid2.length );
		System.out.print( "Swap distances " );
		int swapDistance;
		int sum = 0;
		for ( int i = 0; i < rowLength; i++ ) {
			swapDistance = Sudoku.swapDistance( grid1, grid2, i * rowLength, rowLength );
			System.out.print( swapDistance + " " );
			sum += swapDistance;
		}
		System.out.println( ", total: " + sum );
	}
}
