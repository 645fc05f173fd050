/*
 * Runs each program's main, or one of its static entry points, and checks what it prints or
 * writes. output swaps System.out for a byte buffer while the job runs, and number and
 * lastPrintedGrid pull a value or the last printed 9x9 grid out of that text; ClimberJobsTest
 * imports all three. Some tests read and write history.txt in the working directory, while DoStats
 * writes into a TemporaryFolder file that JUnit deletes after the test.
 */
package games.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test for each program of the project, run through its own code; Plot's window needs a
 * display (xvfb-run). SmartSudoku and RandHill are in ClimberJobsTest.
 */
public class JobsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Like Runnable but allowed to throw checked exceptions, so main methods declaring throws
	 * Exception fit as lambdas.
	 */
	interface Job
	{
		void run() throws Exception;
	}

	/** Runs the job and returns what it printed. */
	static String output(Job job) throws Exception
	{
		// Kept so the real console can be put back afterwards.
		PrintStream console = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// With autoflush on, each println is flushed into the buffer.
		System.setOut(new PrintStream(bytes, true));
		try
		{
			job.run();
		}
		finally
		{
			// Inside finally, so System.out is restored even when the job throws, and the
			// exception still reaches the test.
			System.setOut(console);
		}
		// Decodes with the platform default charset, the one the PrintStream encoded with.
		return bytes.toString();
	}

	static double number(String text, String regex)
	{
		Matcher m = Pattern.compile(regex).matcher(text);
		// No match fails the test with the pattern named, rather than throwing from group.
		assertTrue("no match for " + regex, m.find());
		// Uses group 1, so every regex passed in needs one capturing group that holds a number.
		return Double.parseDouble(m.group(1));
	}

	static int[] lastPrintedGrid(String text)
	{
		// trim drops the trailing line break so the last nine lines are the grid's rows; a
		// carriage return left by splitting on \n alone is removed by the per-line trim below.
		String[] lines = text.trim().split("\n");
		int[] grid = new int[81];
		for (int row = 0; row < 9; row++)
		{
			// Counts back from the end: row 0 is nine lines before the last, and cells are split
			// on any run of whitespace.
			String[] values = lines[lines.length - 9 + row].trim().split("\\s+");
			assertEquals(9, values.length);
			for (int column = 0; column < 9; column++)
				grid[row * 9 + column] = Integer.parseInt(values[column]);
		}
		return grid;
	}

	@Test
	public void sudokuRunsTheGAAndWritesItsHistory() throws Exception
	{
		String out = output(() -> Sudoku.main(new String[0]));
		assertTrue(out.contains("Original fitness: 90.0"));
		assertTrue(out.contains("Fixed elements"));
		assertTrue(out.contains("Generation 0 fitness"));
		List<String> history = Files.readAllLines(Paths.get("history.txt"));
		assertFalse(history.isEmpty());
		for (String line : history)
		{
			String[] values = line.trim().split(" ");
			// Four columns per line, the same four that Plot draws.
			assertEquals(4, values.length);
			// only the solution itself scores 243, and it lies no swap away from it
			if (Double.parseDouble(values[0]) == 243)
				assertEquals(0, Double.parseDouble(values[2]), 0);
		}
		double last = Double.parseDouble(history.get(history.size() - 1).split(" ")[0]);
		// The message appears exactly when the final fitness falls short of 243, and then the
		// history must have 400 lines.
		assertEquals(last < 243, out.contains("No, we did not get there!"));
		if (last < 243) assertEquals(400, history.size());
		int[] best = lastPrintedGrid(out);
		// The grid printed last must be the one whose fitness ends the history.
		assertEquals(last, new SimonsFitnessFunction().evaluate(best, 3), 0);
	}

	/** Paints the plot's panel into an image the size of the plot. */
	static BufferedImage paint(Plot plot) throws Exception
	{
		// Lays out the frame so the panel has its size before it paints.
		plot.validate();
		JComponent panel = (JComponent) plot.getContentPane().getComponent(0);
		BufferedImage image = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
		// Paints on the Swing event thread; invokeAndWait blocks until painting ends, so the image
		// is complete when returned.
		SwingUtilities.invokeAndWait(() -> panel.paint(image.getGraphics()));
		return image;
	}

	@Test
	public void plotDrawsTheFourColumnsOfTheHistory() throws Exception
	{
		// Three identical rows draw four flat lines, so one pixel per line at x = 100 identifies
		// each column's colour.
		Files.write(Paths.get("history.txt"), Arrays.asList("100 50 30 20", "100 50 30 20", "100 50 30 20"));
		Plot.main(new String[0]);
		Plot plot = null;
		// Plot.main opens its frame and returns, so the frame is looked up among every frame in
		// the JVM.
		for (Frame frame : Frame.getFrames())
			if (frame instanceof Plot) plot = (Plot) frame;
		assertNotNull(plot);
		assertTrue(plot.isVisible());
		BufferedImage image = paint(plot);
		// The expected pixels put 100 in black at y = 700, then 50 red, 30 blue and 20 green lower
		// down, with y = 610 above every line left white.
		assertEquals(Color.BLACK.getRGB(), image.getRGB(100, 700));
		assertEquals(Color.RED.getRGB(), image.getRGB(100, 750));
		assertEquals(Color.BLUE.getRGB(), image.getRGB(100, 770));
		assertEquals(Color.GREEN.getRGB(), image.getRGB(100, 780));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(100, 610));
		// more rows than pixels still spread across the width
		List<double[]> rows = new ArrayList<>();
		for (int i = 0; i < 1000; i++)
			rows.add(new double[] { 100, 50, 30, 20 });
		// 1000 rows against an 800-pixel-wide image: the black line must still reach x = 700.
		assertEquals(Color.BLACK.getRGB(), paint(new Plot(rows)).getRGB(700, 700));
	}

	@Test
	public void smartSquarePrintsTheCandidatesLeft() throws Exception
	{
		// The whole output must be one line of candidates, each followed by a space.
		assertEquals("1 2 5 6 8 9 " + System.lineSeparator(), output(() -> SmartSquare.main(new String[0])));
	}

	@Test
	public void averageDistanceSummarisesRandomCompletions() throws Exception
	{
		String out = output(() -> AverageDistance.main(new String[0]));
		assertEquals(10000, number(out, "Distance: \\s*n = (\\d+)"), 0);
		// 51 free cells, each differing with probability 8/9
		assertEquals(45.3, number(out, "Distance: \\s*n = \\d+, mean = ([\\d.]+)"), 0.5);
		double fitness = number(out, "Fitness: \\s*n = \\d+, mean = ([\\d.]+)");
		// Only bounds are checked: above 90 and below the solved score of 243.
		assertTrue(fitness > 90 && fitness < 243);
	}

	@Test
	public void correlateFallsWithDistance() throws Exception
	{
		String out = output(() -> Correlate.main(new String[0]));
		// Indexed by distance, so lines for distances 0 to 50 fill it; 51 matches are expected.
		double[] correlogram = new double[51];
		Matcher m = Pattern.compile("(?m)^(\\d+) : (\\S+)$").matcher(out);
		int found = 0;
		while (m.find())
		{
			correlogram[Integer.parseInt(m.group(1))] = Double.parseDouble(m.group(2));
			found++;
		}
		assertEquals(51, found);
		// The correlation must be about 1 at distance 0 and fall from distance 0 to 10 to 50.
		assertEquals(1, correlogram[0], 0.01);
		assertTrue(correlogram[50] < correlogram[10] && correlogram[10] < correlogram[0]);
	}

	@Test
	public void crossoverValidatorBreedsAChildOfRowPermutations() throws Exception
	{
		String out = output(() -> CrossoverValidator.main(new String[0]));
		String[] lines = out.split(System.lineSeparator());
		List<Integer> totals = new ArrayList<Integer>();
		for (String line : lines)
			if (line.startsWith("Swap distances"))
				totals.add(Integer.parseInt(line.replaceAll(".*total: ", "").trim()));
		assertEquals(4, totals.size());
		assertEquals(totals.get(0), totals.get(1));
		// Four Swap distances totals: the first two must match, and the third plus the fourth must
		// reach at least the first, a triangle-inequality bound.
		assertTrue(totals.get(2) + totals.get(3) >= totals.get(0));
		// the child's occurrences come last before the distances
		assertEquals("Total Occurences of numbers:  0  9  9  9  9  9  9  9  9  9", lines[lines.length - 5].trim());
	}

	@Test
	public void doHCStatsSummarisesOneLinePerGrid() throws Exception
	{
		// A static field set directly so the run covers just these two grids; it stays set for any
		// later test in this JVM.
		DoHCStats.rawGrids = new int[][] { Sudoku.readGrid("grids/easy1.txt"), Sudoku.readGrid("grids/medium1.txt") };
		String out = output(() -> DoHCStats.doSmartBoxTests("unused", 2));
		// Keeps only the summary lines, one per grid.
		String[] summaries = out.lines().filter(l -> l.startsWith("n = ")).toArray(String[]::new);
		assertEquals(2, summaries.length);
		// propagation alone solves easy1
		assertTrue(summaries[0].startsWith("n = 2, mean = 243.0"));
		double medium = number(summaries[1], "mean = ([\\d.]+)");
		assertTrue(medium > 200 && medium <= 243);
	}

	@Test
	public void doStatsAppendsOneConfiguration() throws Exception
	{
		int[] grid = Sudoku.readGrid("grids/easy1.txt");
		boolean[] fixed = Sudoku.getFixedPositions(grid);
		new RowCompletionInitializer().initializeGrid(fixed, grid, 3);
		File file = folder.newFile("stats.out");
		// A line already present shows that doTest appends rather than overwrites.
		Files.write(file.toPath(), Arrays.asList("earlier"));
		output(() -> DoStats.doTest(grid, fixed, new PMXCrossover(), new RowSwapMutator(), 100, 50, 0.8, file.getPath()));
		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(3, lines.size());
		assertEquals("earlier", lines.get(0));
		// Both class names and the three numbers passed in come back verbatim on one line.
		assertEquals("class games.sudoku.PMXCrossover class games.sudoku.RowSwapMutator 100 50 0.8", lines.get(1));
		String[] results = lines.get(2).split(" ");
		assertEquals(5, results.length);
		int successes = Integer.parseInt(results[0]);
		// The bounds treat the first result as successes out of 30, and all 30 succeeding must
		// coincide with a mean fitness, the fourth result, of exactly 243.
		assertTrue(successes >= 0 && successes <= 30);
		double meanFitness = Double.parseDouble(results[3]);
		assertTrue(meanFitness > 200 && meanFitness <= 243);
		assertEquals(successes == 30, meanFitness == 243);
	}
}
