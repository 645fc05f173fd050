package games.sudoku;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * BOLD: run a GA to try to solve a Sudoku.
 *
 */
public class Sudoku
{
		/** The size of the box: 3 until readGrid sets it. */
		static int boxSize = 3;
		
		/** The length of a dimension of the board: 9 until readGrid sets it. */
		static int rowLength = 9;

		final static List<double[]> history = new LinkedList<double[]>();
		
		/** 
		 * BOLD: main 
		 * @param args the usual command line args (not used)
		 * @throws Exception if something goes wrong
		 */
		public static void main(String[] args)
		throws Exception
		{
			// choose mutator
			Mutator mutator = new NonMutator();
			
			// choose crossover
			Crossover crossover = new PMXCrossover();
			
			// choose initializer
			Initializer initializer = new RowCompletionInitializer();
			
			// choose fitness function
			FitnessFunction fitnessFunction = new SimonsFitnessFunction();

			// readGrid also sets the static boxSize and rowLength that later calls use.
			int[] originalGrid = readGrid("grids/easy1.txt");
			
			int[] solutionGrid = readGrid("grids/solutiontoeasy1.txt");

			System.out.println("Original fitness: "+fitnessFunction.evaluate(originalGrid, boxSize));
			
			int[] grid = new int[originalGrid.length];
			System.arraycopy(originalGrid, 0, grid, 0, originalGrid.length);

			printGrid(System.out, grid);
			System.out.println("Fixed elements");
			boolean[] fixed = getFixedPositions(grid);
			printFixedGrid(System.out, fixed);

			initializer.initializeGrid(fixed, grid, boxSize);
			printGrid(System.out, grid);

			System.out.println("Fitness after initialization: "+fitnessFunction.evaluate(grid, boxSize));
			
			EA ea = new NewSteadyState(fitnessFunction, mutator, crossover, 5000, 250);
			ea.initialize(fixed, grid, boxSize);

			double fitness = 0;
			double average = 0;
			double distance = 0;
			// Same bound as elsewhere: rows, columns and boxes each score up to rowLength.
			int maxFitness = rowLength * rowLength * 3;
			int generation = 0;
			int numberOfChangesSinceLastGeneration = 0;
			
			// Starts at the largest int so the first sample always counts as an improvement and is
			// printed.
			int lastSampleDistance = Integer.MAX_VALUE;
			
			int maxGen = 400;
			
			do
			{
				ea.oneMoreGeneration();
				if (ea.changeSinceLastGeneration())
					numberOfChangesSinceLastGeneration++;
				
				int newSampleDistance = PopulationMeasures.sampledAverageMeanDistance(ea.getPopulation(), boxSize);
				{
							
					double lastFitness = fitness;
					fitness = ea.getMaximumFitness();
					average = ea.getAverageFitness();
					distance = swapDistance(ea.bestGrid(), solutionGrid, rowLength);
					
					history.add(new double[] {fitness, average, distance, newSampleDistance});
					
					// Printing and resetting the change counter happen only when this test passes.
					// Otherwise the counter keeps accumulating across generations.
					if ((fitness > lastFitness) || (newSampleDistance < lastSampleDistance))
					{
		 				lastSampleDistance = newSampleDistance;
						System.out.println("Generation "+generation+" fitness "+fitness+" average "+average+" distance "+distance+" changes "+numberOfChangesSinceLastGeneration+" sample "+newSampleDistance);
						numberOfChangesSinceLastGeneration = 0;
					}
				}
				
				generation++;
			}
			while ((fitness < maxFitness) && (generation < maxGen));
			
			if (fitness < maxFitness) System.out.println("No, we did not get there!");

			printGrid(System.out, originalGrid);
			printGrid(System.out, solutionGrid);
			printGrid(System.out, ea.bestGrid());
			
			BufferedWriter bw = new BufferedWriter(new FileWriter("history.txt", false));
			
			for(double[] values : history)
			{
				String string = "";
				for(int i = 0; i < values.length; i++)
					string += values[i] + " ";
				bw.write(string + "\n");
			}
			
			bw.close();
		}
		
		/**
		 * Swaps two positions.
		 * @param grid the grid to modify
		 * @param i the first of the positions to swap
		 * @param j the second of the positions to swap
		 */
		public static void swap(int[] grid, int i, int j)
		{
				int tmp = grid[i];
				grid[i] = grid[j];
				grid[j] = tmp;
		}
		
		
		/** 
		 * BOLD: get fixed. 
		 * @param grid the grid
		 * @return a boolean array indicating which positions are fixed
		 */
		public static boolean[] getFixedPositions(int[] grid)
		{
				boolean[] fixed = new boolean[grid.length];
				for (int i = 0; i < grid.length; i++)
				{
					if (grid[i] != 0) fixed[i] = true;
				}
				return fixed;
		}
		
		public static int[] readGrid(String file)
		throws Exception
		{
				BufferedReader br = new BufferedReader(new FileReader(file));
				String line = br.readLine();
				StringTokenizer st = new StringTokenizer(line, " ");

				// The first line must hold the box size, then a type token. A missing token throws
				// NoSuchElementException.
				boxSize = Integer.parseInt(st.nextToken());
				rowLength = boxSize * boxSize;
				System.out.println("Box size set to " + boxSize);

				System.out.println("Loaded grid of type " + st.nextToken());

				int[] grid = new int[rowLength * rowLength];
				for (int i = 0; i < rowLength; i++)
				{
					line = br.readLine();
					st = new StringTokenizer(line, " ");
					int j = 0;
					// Each row line must have at most rowLength space-separated ints, or the write
					// runs into the next row.
					while (st.hasMoreTokens())
					{
						int value = Integer.parseInt(st.nextToken());
						grid[i * rowLength + j] = value;
						j++;
					}
				}
				br.close();
				return grid;
		}
		
		/**
		 * BOLD: the basics of rendering the grid in text
		 * @param out the output stream for printing
		 * @param grid the grid to print
		 */
		public static void printGrid(PrintStream out, int[] grid)
		{
				out.println();
				for (int i = 0; i < grid.length; i++)
				{
					// Pads to a fixed width when values stay below 100.
					out.print((grid[i] > 9) ? grid[i] + " " : grid[i] + "  ");
					if ((i + 1) % rowLength == 0) out.println();
				}
				out.println();
		}

		/**
		 * BOLD: the basics of rendering the fixed grid in text
		 * @param out the output stream for printing
		 * @param fixed the boolean array to print
		 */
		public static void printFixedGrid(PrintStream out, boolean[] fixed)
		{
				out.println();
				for (int i = 0; i < fixed.length; i++)
				{
					out.print(fixed[i] ? "*  " : "   ");
					if ((i + 1) % rowLength == 0) out.println();
				}
				out.println();
		}

		/** Test method --  make grids out of the board. */ 
		public static int[] makeGrid()
		{
				int[] x = new int[rowLength*rowLength];

				int ix = 0;
				for (int i = 1; i <= rowLength; i++)
						for (int j = 1; j <= rowLength; j++)
								x[ix++]=j;
				return x;
		}
		
		/**
		 * Reports occurences of a grid per number.
		 * @param grid the grid to report
		 */
		public static void printTotalOccurences(int[] grid)
		{
				int[] occurences = new int[rowLength + 1];
				// Every cell value must be from 0 to rowLength, or the index falls outside the
				// array.
				for (int i = 0; i < grid.length; i++) occurences[grid[i]]++;
				System.out.print("Total Occurences of numbers: ");
				for (int i = 0; i < occurences.length; i++)
				{
					System.out.print(" " + occurences[i] + " ");
				}
				System.out.println();	
		}
		
		/**
		 * Reports occurences of a grid per number per row.
		 * @param grid the grid to report
		 * @param boxSize the box size
		 */
		public static void printRowOccurences(int[] grid, int boxSize)
		{
			int rowLength = boxSize * boxSize;
			System.out.print("Occurences of numbers per row: ");
		
			for (int i = 0; i < rowLength; i++)
			{
				printOccurencesForOneRow(grid, i * rowLength, rowLength);
			}			
		}
		
		/**
		 * Reports occurences of a grid per number for one row.
		 * @param grid the grid to report
		 * @param offset the index at which the row starts
		 * @param rowLength the length of the row
		 */
		public static void printOccurencesForOneRow(int[] grid, int offset, int rowLength)
		{
			int[] occurences = new int[rowLength + 1];
			for (int i = offset; i < offset + rowLength; i++)
			{
				occurences[grid[i]]++;
			}
			for (int i = 0; i < occurences.length; i++)
			{
				System.out.print(" " + occurences[i] + " ");
			}			
			System.out.println();
		}
		
		/**
		 * Hamming distance between two grids.
		 * @param grid1 the first grid
		 * @param grid2 the second grid
		 * @return the Hamming distance -- just directly
		 */
		public static int hammingDistance(int[] grid1, int[] grid2)
		{
				int distance = 0;
				for (int i = 0; i < grid1.length; i++)
						if (grid1[i] != grid2[i])       // differ at this position
								distance++;
				return distance;
		}

		/**
		 * Swap distance between two grids.
		 * @param grid1 the first grid
		 * @param grid2original the second grid -- the original copy that will remain untouched
		 * @param rowLength the length of one row
		 * @return the swap distance
		 */
		public static int swapDistance(int[] grid1, int[] grid2original, int rowLength)
		{
			int[] grid2 = new int[grid2original.length];
			// A copy is made because the row routine reorders grid2 while counting.
			System.arraycopy(grid2original, 0, grid2, 0, grid2.length);
			int total = 0;
			for (int i=0; i<rowLength; i++)
			{
				total += swapDistance(grid1, grid2, rowLength*i, rowLength);
			}
			return total;
		}
		
		/**
		 * Swap distance between two rows of the grid.
		 * @param grid1 the first grid
		 * @param grid2 the second grid. It will be counted destructively/counted up to. So if you want to count twice, take two deep copies.
		 * @param offset the offset at which to check
		 * @param rowLength the length of each row
		 * @return the swap distance betwen the rows grid1 and grid2, destructively counted up
		 */ 
		public static int swapDistance(int[] grid1, int[] grid2, int offset, int rowLength)
		{
			int swaps = 0;
			// for each position in the row
			for (int i=offset; i<offset+rowLength; i++)
			{
				if (grid1[i] != grid2[i])        // diff on i running along a row...
				{
					int j;
					for (j=offset; j<offset+rowLength; j++)
					{
						if (grid2[j] == grid1[i])               // grid1(i) swaps with grid2(j)
							break;
					}
					swap(grid2, i, j);
					swaps++;
				}
			}
			return swaps;
		}

}
