package games.sudoku;

/**
 * Fills each row's free positions with the values its fixed positions lack, in ascending order,
 * so every row becomes a permutation of 1..rowLength.
 */
public class RowCompletionInitializer implements Initializer
{
	public int[] initializeGrid(boolean[] fixed, int[] grid, int boxSize)
	{
		int rowLength = boxSize * boxSize;
		for (int offset = 0; offset < grid.length; offset += rowLength)
		{
			// Indexed by value; the free cells' earlier contents are never read.
			boolean[] present = new boolean[rowLength + 1];
			for (int i = offset; i < offset + rowLength; i++)
				if (fixed[i]) present[grid[i]] = true;
			// Climbs only; fixed values in a row must be distinct, or it runs past rowLength.
			int value = 1;
			for (int i = offset; i < offset + rowLength; i++)
			{
				if (fixed[i]) continue;
				while (present[value]) value++;
				grid[i] = value++;
			}
		}
		return grid;
	}
}
