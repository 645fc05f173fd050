package games.sudoku;

/**
 * A mutator that mutates the single grid by replacing 0 to n values with a new random
 * value.  Each further mutation happens with probability P, so k mutations
 * occur with probability P^k(1-P).<br/>
 * So we have an exponentially decaying probability of any specific number
 * of mutations.<br/>
 * Setting the mutation rate parameter (P), will control the expected number of
 * mutations per grid, which is P/(1-P).
 */
public class ExponentialProbabilityNaiveMutator implements Mutator
{
	int     oldValue;
  int[]   savedGrid = null;
  private double probability = 0.8;



  public void setMutationRate (double rate) 
  {
    probability = rate;
  }



  public int[] mutate ( boolean[] fixed, int[] grid, int boxSize )
	{
		if (savedGrid == null)
			savedGrid = new int[grid.length];
		// Snapshot before mutating so reverseLastMutation can restore the whole grid, however many
		// points changed.
		System.arraycopy( grid, 0, savedGrid, 0, grid.length);
		// Each pass continues with probability P, e.g. P = 0.8 gives an expected 0.8 / 0.2 = 4
		// changes.
		while ( Math.random() < probability )
			onePointMutation( fixed, grid, boxSize );
		return grid;
	}



  public void onePointMutation ( boolean[] fixed, int[] grid, int boxSize )
  {
    int position;
    do {
      position = (int) (Math.random() * grid.length);
    } while ( fixed [ position ] ); // don't choose a position that was
                                          // given as fixed in the problem
    oldValue = grid[position];
    // Values 1 to 9 regardless of boxSize, so only 9x9 grids keep values in range.
    grid[position] = ( int ) ( Math.random() * 9 ) + 1;
  }



  public int[] reverseLastMutation ( boolean[] fixed, int[] grid, int boxSize )
	{
		// Restores only the state saved by the most recent mutate call; calling it before any
		// mutate fails as savedGrid is null.
		System.arraycopy( savedGrid, 0, grid, 0, grid.length);
		return grid;
	}
}
