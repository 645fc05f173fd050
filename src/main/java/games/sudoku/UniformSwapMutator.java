/*
 * Swaps two random non-fixed cells and keeps their positions in fields, so reverseLastMutation
 * undoes the change by swapping them again.
 */
package games.sudoku;

public class UniformSwapMutator implements Mutator
{
	public void setMutationRate(double mutationRate)
	{
	}
	
	int firstPosition= 0, secondPosition= 0;
	public int[] mutate(boolean[] fixed, int[] grid, int size)
	{
		firstPosition= randomPosition(fixed);
		// Both draws may give the same position, in which case the grid is left unchanged.
		secondPosition= randomPosition(fixed);
		swap(grid, firstPosition, secondPosition);
		return grid;
	}

	private int randomPosition(boolean[] fixed)
	{
		int position;
		do
		{
			// Draws positions until one is not fixed; if every cell is fixed, the loop does not
			// end.
			position= (int)(Math.random()*fixed.length);
		}
		while(fixed[position]);
		return position;
	}
	
	public int[] reverseLastMutation(boolean[] fixed, int[] grid, int size)
	{
		swap(grid, firstPosition, secondPosition);
		return grid;
	}

	public static void swap(int[] grid, int i, int j)
	{
		int tmp= grid[i];
		grid[i]= grid[j];
		grid[j]= tmp;
	}
}
