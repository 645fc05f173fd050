package games.sudoku;

/**
 * Scores a grid by counting, in every row, column and box, the distinct values from 1 to
 * rowLength it holds, so a solved 9x9 grid scores 9 * 9 * 3 = 243. A 0 (a blank) adds nothing.
 */
public class SimonsFitnessFunction implements FitnessFunction
{
	public double evaluate(int[] grid, int boxSize)
	{
		int rowLength = boxSize * boxSize;
		int total = 0;
		for (int i = 0; i < rowLength; i++)
		{
			// row i, column i and box i, whose top left cell is at boxRow, boxColumn
			int boxRow = (i / boxSize) * boxSize;
			int boxColumn = (i % boxSize) * boxSize;
			// One slot more than rowLength, so a blank's 0 lands in slot 0, which the count skips.
			boolean[] inRow = new boolean[rowLength + 1];
			boolean[] inColumn = new boolean[rowLength + 1];
			boolean[] inBox = new boolean[rowLength + 1];
			for (int j = 0; j < rowLength; j++)
			{
				inRow[grid[i * rowLength + j]] = true;
				inColumn[grid[j * rowLength + i]] = true;
				// With boxSize 3, box 5 starts at row 3, column 6; its j = 5 is row 4, column 8.
				inBox[grid[(boxRow + j / boxSize) * rowLength + boxColumn + j % boxSize]] = true;
			}
			for (int value = 1; value <= rowLength; value++)
			{
				if (inRow[value]) total++;
				if (inColumn[value]) total++;
				if (inBox[value]) total++;
			}
		}
		return total;
	}
}
