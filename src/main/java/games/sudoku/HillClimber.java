/*
 * Keeps one grid and improves it by repeated mutation. Each generation mutates the grid in place,
 * rescores it, and has the mutator undo the change if the score fell. initialize must run first;
 * it copies the starting grid but keeps a reference to the caller's fixed array.
 */
package games.sudoku;

public class HillClimber implements EA
{
  private FitnessFunction fitnessFunction   = null;
  private Mutator         mutator           = null;
  private int[]           grid              = null;
  private boolean[]       fixed             = null;
  private double          currentFitness    = 0.0;
  private int             boxSize;
  private boolean         changeSinceLastGeneration = false;



  public HillClimber ( FitnessFunction fitnessFunction, Mutator mutator )
  {
    this.fitnessFunction = fitnessFunction;
    this.mutator         = mutator;
  }



  public void initialize ( boolean[] _fixed, int[] startingGrid, int _boxSize )
  {
    grid               = new int[startingGrid.length];
    System.arraycopy(startingGrid, 0, grid, 0, startingGrid.length);
    boxSize            = _boxSize;
    fixed              = _fixed;
    currentFitness     = fitnessFunction.evaluate( startingGrid, _boxSize );
  }



  public void oneMoreGeneration ()
  {
    mutator.mutate( fixed, grid, boxSize );
    double newFitness = fitnessFunction.evaluate( grid, boxSize );
    // Only a drop is undone. Equal fitness is kept and reported as a change, letting the climber
    // drift across plateaus.
    if ( newFitness < currentFitness ) {
      // change wasn't worth keeping, reverse it
      mutator.reverseLastMutation( fixed, grid, boxSize );
      changeSinceLastGeneration = false;
    }
    else {
      currentFitness = newFitness;
      changeSinceLastGeneration = true;
    }
  }



  public int[] bestGrid () 
  {
    return grid;
  }


  public boolean changeSinceLastGeneration ()
  {
    return changeSinceLastGeneration;
  }



  /**
   * The single row is the climber's own grid, not a copy, so changes to it alter the search state.
   */
  public int[][] getPopulation ()
  {
    int[][] population = new int[1][1];
    population[0] = grid;
    return population;
  }



  public double getMaximumFitness () 
  {
    return currentFitness; 
  }


  public double getAverageFitness () 
  {
    return currentFitness; 
  }


}
