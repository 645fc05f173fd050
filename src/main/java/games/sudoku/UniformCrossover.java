package games.sudoku;

public class UniformCrossover implements Crossover
{
	/**
	 * Takes each cell from one parent or the other by a coin flip; fixed cells agree in both.
	 */
	public int[] doCrossover(boolean[] fixed, int[] grid1, int[] grid2, int boxSize)
	{
		int[] child = new int[grid1.length];
		for (int i = 0; i < child.length; i++)
			child[i] = (Math.random() < 0.5) ? grid1[i] : grid2[i];
		return child;
	}
}
