package games.sudoku;

/**
 * The 9x9 board's dimensions and its fitness, for the classes that work on that board alone.
 */
public class SimonsSudoku
{
	/** The length of a row. */
	static int size = 9;

	/** The length of a box's side. */
	static int subGrid = 3;

	private final FitnessFunction fitnessFunction = new SimonsFitnessFunction();

	/**
	 * The same score as SimonsFitnessFunction: 243 for a solved grid.
	 * @param grid the grid, size * size cells
	 * @return the number of distinct values over all rows, columns and boxes
	 */
	public int fitness(int[] grid)
	{
		// The score is a whole count, so the cast loses nothing; grids must be size * size cells.
		return (int) fitnessFunction.evaluate(grid, subGrid);
	}

	public static void swap(int[] grid, int i, int j)
	{
		Sudoku.swap(grid, i, j);
	}
}
