package problems.tracker;

/**
 * Stand-in for the maker's problems.tracker.IntStack, which no registry serves: a stack of ints
 * of fixed capacity whose values can be read by the order they were pushed in.
 */
public class IntStack
{
	private final int[] values;
	private int size;

	public IntStack(int capacity)
	{
		values = new int[capacity];
	}

	public void push(int value)
	{
		values[size++] = value;
	}

	/**
	 * @param index 0 for the first value pushed
	 * @return the index-th value pushed
	 */
	public int peek(int index)
	{
		return values[index];
	}

	public int size()
	{
		return size;
	}

	/** Empties the stack. */
	public void reset()
	{
		size = 0;
	}
}
