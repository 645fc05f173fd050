/*
 * Checks the building blocks on easy1 and its solution. readEasy1 reloads the puzzle, the
 * solution, the fixed mask and a row-completed copy before every test, so tests may change their
 * own clones freely. assertKeepsFixed compares against the puzzle's givens and
 * assertRowsArePermutations sorts each row against 1 to 9. Mutators must work in place and undo
 * exactly their last change, crossovers must return a new array without touching either parent,
 * and SmartSudoku's propagation is checked on hard3.
 */
package games.sudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The parts the programs rest on: fitness, grids and distances, initializers, crossovers,
 * mutators, and the squares and propagation of SmartSudoku.
 */
public class PartsTest
{
	final FitnessFunction fitnessFunction = new SimonsFitnessFunction();
	int[] puzzle;
	int[] solution;
	boolean[] fixed;
	int[] completed;

	@Before
	public void readEasy1() throws Exception
	{
		puzzle = Sudoku.readGrid("grids/easy1.txt");
		solution = Sudoku.readGrid("grids/solutiontoeasy1.txt");
		fixed = Sudoku.getFixedPositions(puzzle);
		// Completed from a clone, so puzzle keeps its blanks for later comparisons.
		completed = new RowCompletionInitializer().initializeGrid(fixed, puzzle.clone(), 3);
	}

	void assertKeepsFixed(int[] grid)
	{
		for (int i = 0; i < grid.length; i++)
			if (fixed[i]) assertEquals(puzzle[i], grid[i]);
	}

	static void assertRowsArePermutations(int[] grid)
	{
		for (int row = 0; row < 9; row++)
		{
			// Copied before sorting, since sorting in place would reorder the grid under test.
			int[] values = Arrays.copyOfRange(grid, row * 9, row * 9 + 9);
			Arrays.sort(values);
			assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 }, values);
		}
	}

	@Test
	public void fitnessCountsDistinctValuesAndSkipsBlanks()
	{
		assertEquals(243, fitnessFunction.evaluate(solution, 3), 0);
		// An all-zero grid scores 0, as the zero slot of the presence arrays is never counted.
		assertEquals(0, fitnessFunction.evaluate(new int[81], 3), 0);
		// a lone value counts once in its row, its column and its box
		int[] one = new int[81];
		// Cell 40 is row 4, column 4 and box 4, the centre of the grid.
		one[40] = solution[40];
		assertEquals(3, fitnessFunction.evaluate(one, 3), 0);
		// a 5 turned into a 3 repeats a 3 in its row, column and box, and loses the 5 from all three
		int[] duplicate = solution.clone();
		duplicate[0] = 3;
		assertEquals(240, fitnessFunction.evaluate(duplicate, 3), 0);
		// a swap inside a box keeps the box but breaks a row and a column each way
		int[] swapped = solution.clone();
		Sudoku.swap(swapped, 0, 10);
		// Cells 0 and 10 share box 0 but not a row or column; rows 0 and 1 and columns 0 and 1
		// each get a repeat and lose a value, so 243 - 4 = 239.
		assertEquals(239, fitnessFunction.evaluate(swapped, 3), 0);
	}

	@Test
	public void readGridLoadsRowsAndFixedCells()
	{
		// readGrid sets these statics from the file, so they hold after setup has read two grids.
		assertEquals(3, Sudoku.boxSize);
		assertEquals(9, Sudoku.rowLength);
		// The first and last rows as read, with 0 marking a blank.
		assertArrayEquals(new int[] { 5, 3, 0, 0, 7, 0, 0, 0, 0 }, Arrays.copyOfRange(puzzle, 0, 9));
		assertArrayEquals(new int[] { 0, 0, 0, 0, 8, 0, 0, 7, 9 }, Arrays.copyOfRange(puzzle, 72, 81));
		int givens = 0;
		for (int i = 0; i < 81; i++)
		{
			// fixed is exactly the nonzero cells, and every given agrees with the solution.
			assertEquals(puzzle[i] != 0, fixed[i]);
			if (fixed[i])
			{
				givens++;
				assertEquals(solution[i], puzzle[i]);
			}
		}
		// 30 givens leave 81 - 30 = 51 free cells, the 51 that hammingDistance reports between
		// puzzle and solution below.
		assertEquals(30, givens);
	}

	@Test
	public void printGridEndsEachRowAfterNineCells()
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Sudoku.printGrid(new PrintStream(bytes, true), solution);
		String[] lines = bytes.toString().split(System.lineSeparator());
		// Ten pieces: one line comes before the grid, whose rows sit at indices 1 to 9.
		assertEquals(10, lines.length);
		// Each cell prints as its digit and two spaces, including after the last cell.
		assertEquals("3  4  5  2  8  6  1  7  9  ", lines[9]);
		assertEquals("5  3  4  6  7  8  9  1  2  ", lines[1]);
		bytes.reset();
		Sudoku.printFixedGrid(new PrintStream(bytes, true), fixed);
		// Fixed cells print as * and free ones as a space, in the same three-character width: row
		// 0's givens sit in columns 0, 1 and 4.
		assertEquals("*  *        *              ", bytes.toString().split(System.lineSeparator())[1]);
	}

	@Test
	public void distancesCountCellsAndSwaps()
	{
		assertEquals(0, Sudoku.hammingDistance(solution, solution.clone()));
		assertEquals(51, Sudoku.hammingDistance(solution, puzzle));
		int[] moved = solution.clone();
		Sudoku.swap(moved, 2, 3);
		assertEquals(2, Sudoku.hammingDistance(solution, moved));
		// One swap separates the grids, where hammingDistance counts two differing cells.
		assertEquals(1, Sudoku.swapDistance(solution, moved, 9));
		// a three-cycle in one row and a swap in another
		int[] twice = moved.clone();
		Sudoku.swap(twice, 10, 11);
		Sudoku.swap(twice, 11, 12);
		int[] copy = twice.clone();
		// Row 0 needs one swap and the three-cycle over cells 10, 11 and 12 needs two, for 3, in
		// either direction.
		assertEquals(3, Sudoku.swapDistance(solution, twice, 9));
		// The copy shows that swapDistance leaves its second argument unchanged.
		assertArrayEquals(copy, twice);
		assertEquals(3, Sudoku.swapDistance(twice, solution, 9));
		assertEquals(0, Sudoku.swapDistance(solution, solution, 9));
	}

	@Test
	public void populationMeasuresAverageSwapDistances()
	{
		int[] moved = solution.clone();
		Sudoku.swap(moved, 2, 3);
		Sudoku.swap(moved, 20, 25);
		// moved lies two swaps from solution, one in row 0 and one in row 2 (cells 20 and 25), and
		// the thorough measure over this pair must be 1.
		assertEquals(1, PopulationMeasures.thoroughAverageMeanDistance(new int[][] { solution, moved }, 3));
		assertEquals(0, PopulationMeasures.sampledAverageMeanDistance(new int[][] { solution, solution, solution }, 3));
		assertEquals(0, PopulationMeasures.sampledAverageMeanDistance(new int[][] { moved }, 3));
		int sampled = PopulationMeasures.sampledAverageMeanDistance(new int[][] { solution, moved }, 3);
		// Sampling makes the result vary, so only the range 0 to 2 is checked.
		assertTrue(sampled >= 0 && sampled <= 2);
	}

	@Test
	public void initializersFillOnlyFreeCells()
	{
		int[] filled = puzzle.clone();
		// Every free cell is set to 7 first; the result must be the same array and equal
		// completed, which was built from blanks.
		for (int i = 0; i < 81; i++)
			if (!fixed[i]) filled[i] = 7;
		assertSame(filled, new RowCompletionInitializer().initializeGrid(fixed, filled, 3));
		// earlier contents of the free cells are ignored
		assertArrayEquals(completed, filled);
		assertKeepsFixed(completed);
		assertRowsArePermutations(completed);
		// Row 0 holds 5, 3 and 7 fixed, so its free cells take the missing 1, 2, 4, 6, 8 and 9 in
		// ascending order from left to right.
		assertArrayEquals(new int[] { 5, 3, 1, 2, 7, 4, 6, 8, 9 }, Arrays.copyOfRange(completed, 0, 9));

		// NaiveInitializer only has to keep the givens and use values 1 to 9; its rows are not
		// checked as permutations.
		int[] naive = new NaiveInitializer().initializeGrid(fixed, puzzle.clone(), 3);
		assertKeepsFixed(naive);
		for (int value : naive)
			assertTrue(value >= 1 && value <= 9);
	}

	@Test
	public void crossoversBuildANewChildKeepingFixedCells()
	{
		RowPermuter permuter = new RowPermuter();
		for (int trial = 0; trial < 50; trial++)
		{
			int[] parent1 = completed.clone();
			int[] parent2 = completed.clone();
			permuter.permute(fixed, parent1, 9);
			permuter.permute(fixed, parent2, 9);
			// Copies let every crossover be checked for leaving both parents untouched.
			int[] copy1 = parent1.clone(), copy2 = parent2.clone();
			for (Crossover crossover : new Crossover[] { new PMXCrossover(), new UniformSwapCrossover(),
					new OneCycleCrossover(), new MultiCycleCrossover(), new RowWiseCrossover(),
					new UniformCrossover(), new TwoPointCrossover(), new NoCrossover() })
			{
				String name = crossover.getClass().getSimpleName();
				int[] child = crossover.doCrossover(fixed, parent1, parent2, 3);
				assertNotSame(name, parent1, child);
				assertNotSame(name, parent2, child);
				assertArrayEquals(name, copy1, parent1);
				assertArrayEquals(name, copy2, parent2);
				assertKeepsFixed(child);
				// Uniform, two-point and no-crossover children are exempt; every other crossover
				// must keep each row a permutation of 1 to 9.
				if (!(crossover instanceof UniformCrossover || crossover instanceof TwoPointCrossover
						|| crossover instanceof NoCrossover))
					assertRowsArePermutations(child);
				// all but PMX and the uniform swap take each cell from a parent's same position
				if (!(crossover instanceof PMXCrossover || crossover instanceof UniformSwapCrossover))
					for (int i = 0; i < 81; i++)
						assertTrue(name, child[i] == parent1[i] || child[i] == parent2[i]);
			}
		}
	}

	@Test
	public void crossoversMixTheParents()
	{
		int[] parent2 = completed.clone();
		new RowPermuter().permute(fixed, parent2, 9);
		// one cycle: the cycle through a row's first cell comes from parent 1, the rest from parent 2
		int[] child = new OneCycleCrossover().doCrossover(fixed, completed, parent2, 3);
		// Steps through each row's first cell: 0, 9, and so on up to 72.
		for (int row = 0; row < 81; row += 9)
			assertEquals(completed[row], child[row]);
		// a child of two identical parents is the parent
		for (Crossover crossover : Arrays.asList(new PMXCrossover(), new UniformSwapCrossover(), new MultiCycleCrossover()))
			assertArrayEquals(completed, crossover.doCrossover(fixed, completed, completed.clone(), 3));
	}

	/**
	 * A mutator that never returns fails after 60 seconds instead of hanging the run.
	 */
	@Test(timeout = 60000)
	public void mutatorsKeepFixedCellsAndReverseTheLastMutation()
	{
		for (Mutator mutator : new Mutator[] { new RowSwapMutator(), new ExponentialProbabilityRowSwapMutator(),
				new NonMutator(), new NaiveMutator(), new UniformSwapMutator(), new ExponentialProbabilityNaiveMutator() })
		{
			String name = mutator.getClass().getSimpleName();
			int[] grid = completed.clone();
			boolean changed = false;
			for (int trial = 0; trial < 200; trial++)
			{
				int[] before = grid.clone();
				// Mutation works in place: the same array must come back.
				assertSame(grid, mutator.mutate(fixed, grid, 3));
				assertKeepsFixed(grid);
				// Records whether any of the 200 mutations altered the grid; only NonMutator may
				// leave it untouched every time.
				changed |= !Arrays.equals(before, grid);
				if (mutator instanceof RowSwapMutator || mutator instanceof ExponentialProbabilityRowSwapMutator)
					assertRowsArePermutations(grid);
				int[] after = grid.clone();
				// Undo must restore the grid as it was just before the latest mutate call.
				mutator.reverseLastMutation(fixed, grid, 3);
				assertArrayEquals(name, before, grid);
				// keep every other mutation, so later ones start from new grids
				if (trial % 2 == 0) System.arraycopy(after, 0, grid, 0, 81);
			}
			assertEquals(name, !(mutator instanceof NonMutator), changed);
		}
		ExponentialProbabilityNaiveMutator none = new ExponentialProbabilityNaiveMutator();
		// With a rate of 0 the grid must come back unchanged.
		none.setMutationRate(0);
		assertArrayEquals(completed, none.mutate(fixed, completed.clone(), 3));
		// a row whose cells are all given is left as it is, and the other rows still change
		boolean[] firstRowGiven = fixed.clone();
		// All of row 0 is marked given, on a copy so the shared mask stays as read.
		Arrays.fill(firstRowGiven, 0, 9, true);
		for (Mutator mutator : new Mutator[] { new RowSwapMutator(), new ExponentialProbabilityRowSwapMutator() })
		{
			int[] grid = completed.clone();
			for (int trial = 0; trial < 200; trial++)
				mutator.mutate(firstRowGiven, grid, 3);
			// After 200 mutations row 0 must match completed exactly, while the grid as a whole
			// must differ.
			assertArrayEquals(Arrays.copyOf(completed, 9), Arrays.copyOf(grid, 9));
			assertFalse(Arrays.equals(completed, grid));
		}
	}

	@Test
	public void smartSquareNarrowsItsCandidates()
	{
		SmartSquare square = new SmartSquare();
		assertTrue(square.mutable());
		assertEquals(0, square.get());
		// Each of 1 to 8 except 4 is removed twice, showing a repeated removal does no harm and
		// leaving 4 and 9.
		for (int value = 1; value <= 8; value++)
		{
			if (value == 4) continue;
			square.remove(value);
			square.remove(value);
		}
		assertEquals("4 9 ", square.toString());
		// mutate returns one of the remaining candidates.
		int value = square.mutate();
		assertTrue(value == 4 || value == 9);
		// Removing 9 leaves one candidate, which fixes the square to 4 and changes its text.
		square.remove(9);
		assertTrue(square.fixed());
		assertEquals(4, square.get());
		assertEquals("Fixed to: 4", square.toString());

		// A square built with a value starts fixed, and mutate cannot move it.
		SmartSquare given = new SmartSquare(6);
		assertTrue(given.fixed());
		assertEquals(6, given.mutate());
		assertEquals(6, given.get());
	}

	@Test
	public void propagationFixesOnlyForcedSquares() throws Exception
	{
		SmartSudoku ss = SmartSudoku.readGrid("grids/hard3.txt");
		int[] givens = ss.getGrid().clone();
		for (int pass = 0; pass < 10; pass++)
			ss.propagate();
		int[] propagated = ss.getGrid().clone();
		// After ten passes of propagate, 40 squares must be filled.
		assertEquals(40, Arrays.stream(propagated).filter(v -> v > 0).count());
		int[] partial = new int[81];
		for (int i = 0; i < 81; i++)
		{
			if (givens[i] > 0) assertEquals(givens[i], propagated[i]);
			// no value repeats in a row, column or box
			partial[i] = propagated[i];
			// partial grows one cell at a time in index order; after k filled cells it must score
			// exactly 3k, one for each row, column and box.
			assertEquals(new SimonsSudoku().fitness(partial), 3 * Arrays.stream(partial).filter(v -> v > 0).count());
		}
		// an open square's candidates miss every value fixed around it
		for (int i = 0; i < 81; i++)
			if (ss.grid[i].mutable())
				for (int j = 0; j < 81; j++)
					if (propagated[j] > 0 && (i / 9 == j / 9 || i % 9 == j % 9 || (i / 27 == j / 27 && i % 9 / 3 == j % 9 / 3)))
						assertFalse(ss.grid[i].toString().contains("" + propagated[j]));

		// a random fill keeps the fixed squares, and undo takes back just the last mutation
		int[] fill = ss.randGrid().clone();
		// Every square fixed by propagation keeps its value in the random fill.
		for (int i = 0; i < 81; i++)
			if (propagated[i] > 0) assertEquals(propagated[i], fill[i]);
		for (int trial = 0; trial < 100; trial++)
		{
			// ss.g is the array mutate changes and undo restores; mutSquare is the square last
			// mutated, whose val must be restored as well.
			int[] before = ss.g.clone();
			ss.mutate();
			ss.undo();
			assertArrayEquals(before, ss.g);
			assertEquals(before[ss.mutSquare], ss.grid[ss.mutSquare].val);
			// A second mutate is kept, so the next trial starts from a different grid.
			ss.mutate();
		}
		// doTest with 1000 and easy1's puzzle must reach the full 243.
		assertEquals(243, SmartSudoku.doTest(1000, puzzle, false));
		// a worse step of several mutations is taken back whole
		SmartSudoku geometric = new SmartSudoku(true);
		// A fresh SmartSquare everywhere leaves no square fixed; hillClimb's result must then
		// equal the grid's current fitness.
		for (int i = 0; i < 81; i++)
			geometric.grid[i] = new SmartSquare();
		assertEquals(geometric.hillClimb(2000), geometric.fitness());
	}
}
