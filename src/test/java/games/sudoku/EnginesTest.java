/*
 * Checks the evolutionary engines only through the EA interface, each starting from easy1 after
 * RowCompletionInitializer has filled its free cells. The @Before method rebuilds grid and fixed
 * before every test, so a test that hands grid itself to an engine cannot disturb the next one.
 * All scores come from one SimonsFitnessFunction with box size 3, the same object the engines are
 * built with. The tests run engines for set generation counts, then assert bounds, a best fitness
 * that does not fall, sorted populations and fixed cells that survive.
 */
package games.sudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The EA engines, through the EA interface, on easy1 completed row by row.
 */
public class EnginesTest
{
	/**
	 * Shared with every engine built here, so the scores the tests compare come from the very
	 * function the engines optimise.
	 */
	final FitnessFunction fitnessFunction = new SimonsFitnessFunction();
	int[] grid;
	/**
	 * Taken from the grid as read, before completion, so it marks easy1's givens and not the cells
	 * RowCompletionInitializer fills.
	 */
	boolean[] fixed;

	@Before
	public void completeEasy1() throws Exception
	{
		grid = Sudoku.readGrid("grids/easy1.txt");
		fixed = Sudoku.getFixedPositions(grid);
		// Fills the free cells in place and returns the same array, so grid itself is now the
		// completed grid.
		new RowCompletionInitializer().initializeGrid(fixed, grid, 3);
	}

	double fitness(int[] g)
	{
		return fitnessFunction.evaluate(g, 3);
	}

	void assertKeepsFixed(int[] g)
	{
		// grid's fixed cells hold easy1's givens, so any mismatch means the engine overwrote a
		// given.
		for (int i = 0; i < g.length; i++)
			if (fixed[i]) assertEquals(grid[i], g[i]);
	}

	void assertSortedBestFirst(int[][] population)
	{
		// Checking neighbours is enough: the whole array is in descending order when each genome
		// scores at least as much as the next.
		for (int i = 1; i < population.length; i++)
			assertTrue(fitness(population[i - 1]) >= fitness(population[i]));
	}

	@Test
	public void eachEngineEvolvesTowardTheOptimum()
	{
		// The completed grid's score is the bar every engine must beat.
		double start = fitness(grid);
		EA[] engines = { new SimpleGA(fitnessFunction, new RowSwapMutator(), new PMXCrossover()),
				new NewSteadyState(fitnessFunction, new RowSwapMutator(), new PMXCrossover(), 200, 100),
				new MemeticAlgorithm(new PMXCrossover(), fitnessFunction, new RowSwapMutator()),
				new HillClimber(fitnessFunction, new RowSwapMutator()),
				new SimonsHillClimber(fitnessFunction) };
		// Parallel to engines: entry e is the number of generations engines[e] runs.
		int[] generations = { 30, 30, 30, 3000, 3000 };
		for (int e = 0; e < engines.length; e++)
		{
			EA ea = engines[e];
			// A clone per engine, so no engine starts from a grid an earlier one changed.
			ea.initialize(fixed, grid.clone(), 3);
			for (int g = 0; g < generations[e]; g++)
				ea.oneMoreGeneration();
			String name = ea.getClass().getSimpleName();
			// The engine's class name labels any failure; 243 is 9 values times 9 units times 3
			// kinds of unit, the most a grid can score.
			assertTrue(name, ea.getMaximumFitness() > start);
			assertTrue(name, ea.getMaximumFitness() <= 243);
			assertTrue(name, ea.getAverageFitness() <= ea.getMaximumFitness());
			assertKeepsFixed(ea.bestGrid());
		}
	}

	/**
	 * Passes only if constructing SteadyState throws an Error or a subclass of it.
	 */
	@Test(expected = Error.class)
	public void steadyStateRefusesToBeBuilt()
	{
		new SteadyState(fitnessFunction, new RowSwapMutator(), new PMXCrossover());
	}

	@Test
	public void hillClimberNeverKeepsAWorseGrid()
	{
		HillClimber climber = new HillClimber(fitnessFunction, new NaiveMutator());
		// grid itself is passed, not a clone; the final assertNotSame shows bestGrid returns a
		// different array.
		climber.initialize(fixed, grid, 3);
		double last = climber.getMaximumFitness();
		for (int g = 0; g < 500; g++)
		{
			climber.oneMoreGeneration();
			assertTrue(climber.getMaximumFitness() >= last);
			// Checked after every step: the reported maximum must be exactly the fitness of the
			// grid bestGrid returns.
			assertEquals(climber.getMaximumFitness(), fitness(climber.bestGrid()), 0);
			last = climber.getMaximumFitness();
		}
		assertNotSame(grid, climber.bestGrid());
	}

	@Test
	public void steadyStateKeepsItsParentsAndSortsBestFirst()
	{
		NewSteadyState ea = new NewSteadyState(fitnessFunction, new RowSwapMutator(), new PMXCrossover(), 50, 10);
		ea.initialize(fixed, grid, 3);
		// Starting at 0 lets the first generation pass with whatever score it reaches.
		double last = 0;
		for (int g = 0; g < 20; g++)
		{
			ea.oneMoreGeneration();
			// Checked after every generation, so the population must stay sorted best first
			// throughout, not only at the end.
			assertSortedBestFirst(ea.getPopulation());
			assertEquals(fitness(ea.bestGrid()), ea.getMaximumFitness(), 0);
			assertTrue(ea.getMaximumFitness() >= last);
			last = ea.getMaximumFitness();
		}
	}

	@Test
	public void simpleGAKeepsTheBestFitnessSeen()
	{
		SimpleGA ea = new SimpleGA(fitnessFunction, new NaiveMutator(), new UniformCrossover());
		ea.initialize(fixed, grid, 3);
		// Right after initialize, the reported maximum must equal the completed grid's own score.
		assertEquals(fitness(grid), ea.getMaximumFitness(), 0);
		double last = ea.getMaximumFitness();
		for (int g = 0; g < 20; g++)
		{
			ea.oneMoreGeneration();
			assertTrue(ea.getMaximumFitness() >= last);
			// The reported maximum need only bound the current population's scores, while bestGrid
			// must score as well as that population's best.
			double fittest = 0;
			for (int[] genome : ea.getPopulation())
			{
				assertTrue(fitness(genome) <= ea.getMaximumFitness());
				fittest = Math.max(fittest, fitness(genome));
			}
			assertEquals(fittest, fitness(ea.bestGrid()), 0);
			last = ea.getMaximumFitness();
		}
	}

	@Test
	public void memeticGenerationPutsTheClimbedChildIntoThePopulation()
	{
		// the crossover hands back the row-ordered grid, which a short climb always betters
		final int[][] child = new int[1][];
		// A Crossover that ignores both parents and returns a fresh clone of the completed grid,
		// keeping it in child[0] so the test can later compare it with what entered the
		// population.
		Crossover ordered = (f, parent1, parent2, boxSize) -> child[0] = grid.clone();
		MemeticAlgorithm ea = new MemeticAlgorithm(ordered, fitnessFunction, new RowSwapMutator());
		ea.initialize(fixed, grid.clone(), 3);
		// Holds the same array references; List.contains uses equals, which for arrays is
		// identity, so a genome counts as new only if it is a different array object.
		List<int[]> before = Arrays.asList(ea.getPopulation().clone());
		ea.oneMoreGeneration();
		int[] added = null;
		for (int[] genome : ea.getPopulation())
			if (!before.contains(genome)) added = genome;
		assertNotSame(child[0], added);
		// The added genome must be a different, fitter array than the crossover's output, so the
		// child was improved before it was inserted.
		assertTrue(fitness(added) > fitness(child[0]));
		assertKeepsFixed(added);
		assertSortedBestFirst(ea.getPopulation());
		// Compares contents, not identity, so bestGrid may return a copy of the top genome.
		assertArrayEquals(ea.getPopulation()[0], ea.bestGrid());
	}
}
