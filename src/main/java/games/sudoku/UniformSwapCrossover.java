package games.sudoku;

public class UniformSwapCrossover implements Crossover
{
	int[] child;
	
	/**
	 * Do crossover to generate one child from two parents.
	 * For each of the internal pure global constraint 
	 * (i.e. all values, no repeat)
	 * Get one parent's combination, and for each value, 
	 * find its locus, 
	 * apply recombination on this locus.
	 */
	public int[] doCrossover(boolean[] fixed, 
			int[] grid1, int[] grid2, int size)
	{
		int rowLength= size*size;
		child= new int[grid1.length];
		System.arraycopy(grid1, 0, child, 0, grid1.length);
		
		/** 
		 * Treat each row as a chromosome, 
		 * which has the pure global constraint.
		 */
		for(int i=0; i<rowLength; i++)
		{
			// Rows are taken to be contiguous runs of rowLength cells, size^2 rows in total.
			crossoverOneRow(fixed, grid1, grid2, i*rowLength, rowLength);
		}
		
		
		return child;
	}

	private void crossoverOneRow(boolean[] fixed, 
			int[] grid1, int[] grid2, int offset, int rowLength)
	{
		/**
		 * Each row can be regarded as a constraint "all values and no repeat, but no order"
		 * grid1 provides a "cue" of order (GA-deceptive).
		 */
		int[] locus= new int[rowLength+1];
		for(int i=0; i<rowLength; i++)
		{
			// Maps each value to its column in the child row; values must lie in 1..rowLength,
			// hence the extra slot.
			locus[child[offset+i]]= i; 
		}
		
		for(int i=offset; i<offset+rowLength; i++)
		{
			if (Math.random()<0.5)
			{
				// Swapping within the child's row keeps it a permutation while placing grid2's
				// value at position i.
				swap(child, i, locus[grid2[i]]+offset);
				
				for(int b=0; b<rowLength; b++)
				{
					locus[child[offset+b]]= b; 
				}
			}
		}
	}

	public static void swap(int[] grid, int i, int j)
	{
		int tmp= grid[i];
		grid[i]= grid[j];
		grid[j]= tmp;
	}
}
