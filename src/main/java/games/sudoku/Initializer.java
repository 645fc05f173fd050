package games.sudoku;

/**
 * For one purpose: to take a grid and set free appropriate positions to
 * complete it in whatever fashion is appropriate.
 */
public interface Initializer
{
	/**
	 * To make a grid valid, replaces all free positions with initial values.
	 * @param fixed array of booleans: "true" if the value of this position must not be changed; 
   *        set prior to executing
	 * @param grid to initialize; will have free positions replaced with new values;
   *        the free positions in this grid prior to calling this method don't have to be
   *        filled or empty, since they will be overwritten
	 * @param boxSize Sudoku box size
	 * @return a valid grid
	 */
	public int[] initializeGrid(boolean[] fixed, int[] grid, int boxSize);
}
