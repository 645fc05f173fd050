package games.sudoku;

/**
 * Provides the fitness of any grid.
 */
public interface FitnessFunction
{
  /**
   * The grid passed in is not checked for length or validity.  It is the caller's responsibility to ensure this.
   * @param grid grid to evaluate fitness for
   * @param boxSize Sudoku boxSize
   * @return The fitness of the given grid
   */
  public double evaluate ( int[] grid, int boxSize );
}
