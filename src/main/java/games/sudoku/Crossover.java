/*
 * Declares one operation that builds a child grid from two parent grids.
 */
package games.sudoku;

public interface Crossover
{
	/**
	 * Do the crossover.
	 */
	int[] doCrossover( boolean[] fixed, 
                     int[] parent1, 
                     int[] parent2, 
                     int boxSize );
}
