package utilities;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Stand-in for the maker's utilities.StatisticalSummary, which no registry serves: a running
 * summary of added values, handed on to commons-math3's SummaryStatistics.
 */
public class StatisticalSummary
{
	private final SummaryStatistics statistics = new SummaryStatistics();

	public void add(double value)
	{
		statistics.addValue(value);
	}

	public double mean()
	{
		return statistics.getMean();
	}

	/** The sample standard deviation. */
	public double sd()
	{
		return statistics.getStandardDeviation();
	}

	@Override
	public String toString()
	{
		return "n = " + statistics.getN() + ", mean = " + mean() + ", sd = " + sd()
				+ ", min = " + statistics.getMin() + ", max = " + statistics.getMax();
	}
}
