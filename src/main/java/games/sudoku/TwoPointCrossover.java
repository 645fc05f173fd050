/*
 * Builds a child by copying grid1 and switching the copy source to grid2 at each of two random cut
 * points.
 */
package games.sudoku;

public class TwoPointCrossover implements Crossover
{

	public int[] doCrossover(boolean[] fixed, int[] grid1, int[] grid2, int size)
	{
		int[] child= new int[grid1.length];
		int point1= (int)(Math.random()*child.length);
		int point2= (int)(Math.random()*child.length);
		boolean copyFromMum= true;
		
		for(int i=0; i<child.length; i++)
		{
			// Each cut toggles the source, so the order of the two points does not matter. If they
			// are equal, the toggles cancel and the child is a copy of grid1.
			if (i==point1)
				copyFromMum= !copyFromMum;
			if (i==point2)
				copyFromMum= !copyFromMum;
			
			if (copyFromMum)
				child[i]= grid1[i];
			else
				child[i]= grid2[i];
		}
		
		return child;
	}
}
