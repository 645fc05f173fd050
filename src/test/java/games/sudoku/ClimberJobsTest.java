package games.sudoku;

import static games.sudoku.JobsTest.lastPrintedGrid;
import static games.sudoku.JobsTest.number;
import static games.sudoku.JobsTest.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * The two programs that print with Sudoku.printGrid without ever calling Sudoku.readGrid. Nothing
 * here calls it either, and each test class runs in a JVM of its own, so Sudoku's statics start as
 * they do in the programs. SmartSudoku's windows need a display (xvfb-run).
 */
public class ClimberJobsTest
{
	@Test
	public void smartSudokuShowsThePropagatedGridAndTheClimb() throws Exception
	{
		String out = output(() -> SmartSudoku.main(new String[0]));
		assertTrue(out.contains("Have Propagated"));
		assertTrue(out.contains("\t Fixed to: 2"));
		// At least one climb line holds two numbers split by a tab and a space.
		assertTrue(Pattern.compile("(?m)^\\d+\t \\d+$").matcher(out).find());
		List<int[]> shown = new ArrayList<int[]>();
		List<String> titles = new ArrayList<String>();
		for (Frame frame : Frame.getFrames())
		{
			// getFrames also lists frames that are not shown, which are left out.
			if (!frame.isVisible()) continue;
			titles.add(frame.getTitle());
			shown.add(((SudokuView) ((JFrame) frame).getContentPane().getComponent(0)).grid);
		}
		assertEquals(Arrays.asList("Initial", "Propagated", "Rand Fill", "Fitness"),
				Arrays.asList(titles.stream().map(t -> t.split(":")[0]).toArray()));
		// Windows are read in the order getFrames lists them, the same order as the titles
		// asserted above.
		int[] initial = shown.get(0), propagated = shown.get(1), fill = shown.get(2), result = shown.get(3);
		assertEquals(24, Arrays.stream(initial).filter(v -> v > 0).count());
		// Propagation fixes 16 squares beyond the 24 givens, 40 in all.
		assertEquals(40, Arrays.stream(propagated).filter(v -> v > 0).count());
		for (int i = 0; i < 81; i++)
		{
			if (initial[i] > 0) assertEquals(initial[i], propagated[i]);
			if (propagated[i] > 0) assertEquals(propagated[i], fill[i]);
			if (propagated[i] > 0) assertEquals(propagated[i], result[i]);
			assertTrue(fill[i] > 0 && result[i] > 0);
		}
		assertEquals(new SimonsSudoku().fitness(result), Integer.parseInt(titles.get(3).split(": ")[1]));
	}

	@Test
	public void randHillClimbsFromTheRowOrderedGrid() throws Exception
	{
		String out = output(() -> RandHill.main(new String[0]));
		// rows complete, each column one value, each box three
		assertTrue(out.startsWith("Fitness = 117"));
		// 117 = 81 for rows, 9 for columns and 27 for boxes.
		double last = number(out, "Final fitness: (\\d+)");
		assertEquals(last, new SimonsSudoku().fitness(lastPrintedGrid(out)), 0);
		assertTrue(last > 117);
	}
}
