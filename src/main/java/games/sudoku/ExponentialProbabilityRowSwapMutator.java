package games.sudoku;

/**
 * A mutator that mutates the single grid by swapping 0 to n values within a single
 * row with another.  Each further mutation happens with probability P, so k
 * mutations occur with probability P^k(1-P).<br/>
 * So we have an exponentially decaying probability of any specific number
 * of mutations.<br/>
 * Setting the mutation rate parameter (P), will control the expected number of
 * mutations per grid, which is P/(1-P).
 */
public class ExponentialProbabilityRowSwapMutator implements Mutator
{
	int[] savedGrid      = null;
  int   firstPosition  = 0;
  int   secondPosition = 0;
  private double probability = 0.8;



  public void setMutationRate (double rate) 
  {
    probability = rate;
  }



  public  int[] mutate ( boolean[] fixed, int[] grid, int boxSize )
	{
		if (savedGrid == null)
			savedGrid = new int[grid.length];
		System.arraycopy( grid, 0, savedGrid, 0, grid.length);
    int whichRow;
		int rowlength = boxSize * boxSize;
		// Expected swaps are P/(1-P), 4 for the default 0.8.
		while ( Math.random() < probability ) {
      whichRow = (int) ( Math.random() * rowlength );
      // Both positions are in one row and non-fixed, so the row's multiset of values is kept; they
      // may coincide, giving no change, as in a row of givens only.
      firstPosition  = whichRow * rowlength + randomPositionInRow( whichRow, fixed, rowlength );
      secondPosition = whichRow * rowlength + randomPositionInRow( whichRow, fixed, rowlength );
      swap(grid, firstPosition, secondPosition);
    }
		return grid;
	}



	public int[] reverseLastMutation ( boolean[] fixed, int[] grid, int boxSize )
	{
		System.arraycopy( savedGrid, 0, grid, 0, grid.length);
		return grid;
	}



  /**
   * Picks a uniformly random position within the given row among the positions
   * that the initial grid did not fill in (non-fixed positions).
   */
  private int randomPositionInRow( int whichRow, boolean[] fixed, int rowlength )
  {
    int position;
    boolean anyFree = false;
    for ( position = 0; position < rowlength; position++ )
      anyFree |= !fixed [ whichRow * rowlength + position ];
    if ( !anyFree )
      return 0; // a row of givens only: both positions are 0 and the swap changes nothing
    do {
      position = (int) (Math.random() * rowlength);
    } while ( fixed [ whichRow * rowlength + position ] ); // don't choose a position that was
                                          // given as fixed in the problem
    return position;
  }



  public static void swap (int[] grid, int i, int j){
    int tmp   = grid[i];
    grid[i]   = grid[j];
    grid[j]   = tmp;
  }

	
}
