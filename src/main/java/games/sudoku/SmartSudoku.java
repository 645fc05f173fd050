package games.sudoku;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Random;

import problems.tracker.IntStack;

/**
 * A smarter Sudoku implementation.
 *
 */
public class SmartSudoku
{
	public final boolean useExponentialProbabilityMutation;
	public double mutationProbability = 0.8; // for geometric distribution		
	
	/** The maximum fitness for a grid of the specified size. */
	static int maxFitness = 243;

		public static void main (String[] args)
		throws Exception
		{
				SmartSudoku ss = readGrid("grids/hard3.txt");

				ss.getGrid();
				
				SudokuView.display("Initial: "+ss.fitness(), ss.getGrid());
				
				Sudoku.printGrid(System.out, ss.getGrid());
				for (int i = 0; i < 10; i++) 
				{ 
						ss.propagate();
						System.out.println("Have Propagated");
						Sudoku.printGrid(System.out, ss.getGrid()); 
				}

				SudokuView.display("Propagated: "+ss.fitness(), ss.getGrid());
				
				printGrid(System.out, ss.grid);

				int maxEvals = 100000;
				ss.randHillBitFlip(maxEvals);
				
				SudokuView.display("Fitness: "+ss.fitness(), ss.g);

		}

		public static int doTest(int maxEvalsWithoutProgress, int[] grid, boolean useExponentialProbabilityMutation)
		{
			// Squares are built from the plain grid, where 0 means blank and any other value is a
			// given.
			SmartSudoku ss = new SmartSudoku(useExponentialProbabilityMutation);
			for (int i=0; i<grid.length; i++)
			{
				if (grid[i] == 0)
					ss.grid[i] = new SmartSquare();
				else
					ss.grid[i] = new SmartSquare(grid[i]);
			}
			// Ten passes let newly forced squares spread their values onward.
			for (int i = 0; i < 10; i++) 
				ss.propagate();
			return ss.hillClimb(maxEvalsWithoutProgress); 
		}

		public SmartSudoku(boolean useExponentialProbabilityMutation)
		{
				this.useExponentialProbabilityMutation = useExponentialProbabilityMutation;
				grid = new SmartSquare[size * size];
				g = new int[size * size];
				s=new SimonsSudoku();
		}

		/** The grid. */
		SmartSquare[]             grid;

		/** The state synched with the grid. */
		int[]                     g;

		/** The mutable items -- those that can change. New mutations must be from this set. */
		IntStack                  mutable;

		/** The object for randomness. */
		static Random             r = new Random();

		/** The square that was mutated last round. */
		int                       mutSquare;

		/** The previous value for the square mutated last round. */
		int                       previous;

		/** The fitness function. */
		SimonsSudoku              s;

		/** The maximum number of iterations without improvement. */
		static int                noImproveLimit = 500;
		
		/** 
		 * Reports the fitness of the current grid. 
		 * @return the fitness of the current grid.
		 */
		public int fitness()
		{
				return s.fitness(g);
		}
		
		public void printTheGrid()
		{
				for (int i = 0; i < grid.length; i++)
						System.out.print((grid[i].fixed()) ? "x" : " ");
				System.out.println();
		}
		
		/** 
		 * Basic hill climb. 
		 * @param maxEvalsWithoutProgress the maximum number of evaluations without progress before stopping
		 * @return the fitness of the hill-climbed grid
		 */
		public int hillClimb(int maxEvalsWithoutProgress)
		{
			g = randGrid();

			// Each of the size rows, columns and boxes can score up to size, so the maximum is
			// size * size * 3. For size 9 that is 243.
			int maxFitness = size * size * 3;

			// start from the top
			int f = s.fitness(g); // fitness

			if (f == maxFitness)
			{
					System.out.println("Fitness " + f + " immediately!");
					return f;
			}
			
			int noImproves = 0; // number of iterations without improving fitness
			int gen = 0;
			do
			{
				int[] lastGrid = g.clone(); // undo restores one square, a step may mutate several
				if(useExponentialProbabilityMutation)
				{
					// GEOMETRIC DISTRIBUTION BASED MUTATION	
					// keep mutating while a random draw stays below mutationProbability
					while(Math.random() < mutationProbability)
						mutate(); 
				}
				else
				{
					// JUST A SINGLE MUTATION	
					mutate();
				}
					
						int cur = s.fitness(g);
						
						if (cur == maxFitness)
						{
								System.out.println("Optimum at: "+gen);  
								return cur;
						}
						
						if (cur > f) 
						{ 
								f = cur; 
								noImproves = 0;
						} 
						else 
						{ // doesn't improve
								noImproves++;
								// A move that leaves fitness equal is kept, so the search can
								// drift across plateaus. Only a worse move is undone.
								if (cur < f) // revert every square this step mutated
										for (int i = 0; i < g.length; i++)
												if (g[i] != lastGrid[i])
												{
														g[i] = lastGrid[i];
														grid[i].set(g[i]);
												}
						}
						gen++;
				}
				while (noImproves < maxEvalsWithoutProgress);

				System.out.println("Fitness "+f+" at iteration " + gen);
				return f;
		}

		/** 
		 * Random restart with bitflip.
		 * @param maxEvals the maximum number of evaluations to perform
		 * @return the fitness of the best evolved grid
		 */
		public int randHillBitFlip(int maxEvals)
		{
				g = randGrid();

				SudokuView.display("Rand Fill: "+fitness(), g);

				// start from the top
				int f = s.fitness(g); // fitness
				int noImproves = 0;

				for (int i = 0; i < maxEvals; i++)
				{
						mutate();
						int cur = s.fitness(g);
						if (cur == maxFitness)
						{
							System.out.println("Optimum at: "+i);  
							return cur;
						}
						if (cur > f) 
						{ 
								f = cur; 
								noImproves = 0;
								System.out.println(i+"\t "+f);
						} 
						else if (cur <= f) 
						{   
								noImproves++;
								// After more than noImproveLimit moves without gain, the search
								// restarts from a fresh random grid. The counter resets.
								if (noImproves > noImproveLimit)
								{
										noImproves = 0;
										g = randGrid();
										f = s.fitness(g);
										System.out.println(i+" -> Restarted: "+f);
								}
								else if (cur < f)
										undo(); // revert
								
						}
				}
				return f;
		}

		/** Mutate. */
		public void mutate()
		{
				// The list of mutable squares is built once and then reused. It assumes
				// propagation has finished before the first mutation.
				if (mutable == null)     // find
				{
					mutable = new IntStack(size * size);
					for (int i = 0; i < grid.length; i++)
					{
							if (grid[i].mutable())
									mutable.push(i);
					}
				}

				// At least one mutable square is required, because nextInt throws when the size is
				// 0.
				mutSquare = mutable.peek(r.nextInt(mutable.size()));
				previous = g[mutSquare];
				// Records the old value first so undo can restore exactly one square.
				g[mutSquare] = grid[mutSquare].mutate();
				
				// grid[mutSquare] altered also (its val is updated by mutate)
		}

		/** Undo the last mutation. */
		public void undo()
		{
			g[mutSquare] = previous;
			// Keeps the square's own val in step with g, since later mutations and getGrid read
			// it.
			grid[mutSquare].set(previous);
	    }

		/** Returns the grid as an integer array. */
		public int[] getGrid()
		{
				int nFixed = 0;
				for (int i = 0; i < grid.length; i++)
				{
						// get() returns 0 for squares still open, so only fixed cells count toward
						// nFixed.
						g[i] = grid[i].get();
						if (g[i] > 0) nFixed++;
				}
				System.out.println("nFixed = "+nFixed);
				return g;
		}

		/** 
		 * Returns a random grid. 
		 * @return a random grid
		 */ 
		public int[] randGrid()
		{
				for (int i = 0; i < grid.length; i++)
				{
						grid[i].mutate();
						// For a fixed square, mutate leaves val unchanged, so givens survive the
						// random fill.
						g[i] = grid[i].val; // return g
						if (g[i] == 0) throw new RuntimeException("Zero!!!!");
				}
				return g;
		}
		
		public void propagate()
		{
				for (int i = 0; i < grid.length; i++)
				{
						if (grid[i].fixed())
								propagate(grid[i].val, i);
				}
		}

  /** Propagate the fixed value val at position p on the grid. */

  public void propagate(int val, int p)
  {
	  // x is the column and y the row. For p = 40 with size 9, x = 4 and y = 4.
	  int x = p % size;
  	  int y = p / size;
    
			for (int i=0; i < size; i++)
			{
				// readjust cell
				grid[x + i * size].remove(val);
        grid[i + y * size].remove(val);
			}
			
    // propagate across block.
    int bx = subGrid * (x / subGrid);           // 0, 3 or 6
    int by = subGrid * (y / subGrid);

    for (int i=bx; i < bx+subGrid; i++)
      for (int j=by; j < by+subGrid; j++)
      {
        // The square at p itself also gets val removed. Its own candidates are already empty or
        // exclude it.
        grid[i + j*size].remove(val);
      }
    
    
  }

  public void backProp()
  {

  }
	
	
	// find 0 in each grid square.
	// find if any rows etc have no number
	// a sort of shallow back propagation

	
  
  
	int[]            match;

  public void resetMatch()
  {
		// Slot 0 starts at 1 and all others at 0.
		match[0] = 1;   // the sum
		for (int i = 1; i < match.length; i++)
	    {
			match[i]=0;  // the rest empty
	    }
  }


	static public SmartSudoku readGrid(String file) throws Exception
	{
		SmartSudoku ss = new SmartSudoku(false);
		BufferedReader br = new BufferedReader(new FileReader(file));
		int ix = 0;
		for (int i = 0; i < size; i++)
		{
			String line = br.readLine();
			for (int j = 0; j < size; j++)
			{
					char ch = line.charAt(j);
					// Only the digits 1 to 9 are givens. Any other character, such as '.' or '0',
					// is a blank.
					if ((ch > '0') && (ch <= '9'))
							ss.grid[ix] = new SmartSquare(ch - '0');
					else ss.grid[ix] = new SmartSquare();     // blank
					ix++;
			}
		}
		br.close();
		return ss;
	}


	// - renders it all

	static public void printGrid(PrintStream out, SmartSquare[] grid)
	{
			out.println();
			for (int i = 0; i < grid.length; i++)
	    {
				out.println(i+"\t "+grid[i]);
	    }
			out.println();
			out.flush();
	}

    static int size = 9;
	   
    static int subGrid = 3;
    
	

}
