package games.sudoku;

public interface EA
{
  /**
   * Makes everything ready to call oneMoreGeneration.  Requires passing in
   * the information deemed essential to the problem instance.
   * @param fixed the fixed positions representing which values have been given in a starting Sudoku grid and can't be changed
   * @param grid An existing valid grid, where no fixed position will change value.
   * @param boxSize Sudoku box size
   */
  public void       initialize ( boolean[] fixed, int[] grid, int boxSize );
  public double     getMaximumFitness ();
  public double     getAverageFitness ();
  /**
   * Must follow initialize.
   */
  public void       oneMoreGeneration ();
  /**
   * Grid with the highest fitness found.
   */
  public int[]      bestGrid ();
  public boolean    changeSinceLastGeneration();
  public int[][]    getPopulation();
}
