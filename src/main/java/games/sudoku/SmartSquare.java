package games.sudoku;

import java.util.Random;

import problems.tracker.IntStack;

public class SmartSquare
{
		public static void main (String[] args)
		{
				SmartSquare ss = new SmartSquare();
				ss.remove(7);
				ss.remove(3);
				ss.remove(4);
				ss.setStack();
				System.out.println(ss);
		}

		static Random r = new Random();

		// 1 (fixed): have possible -> set val, taken=true

		// 2: no possible -> make (full) possible array

		// 3: mutable: > 1 element possible 

		// 4: given a number, propagate to rest of array

		// mutation: apply just to mutables

		int val;       // current value
		boolean valid;

		/**
		 * Indexed by value from 1 to size, so it has size + 1 slots. Slot 0 is read by nothing but
		 * fix, which sets it too.
		 */
		boolean[] taken = new boolean[size + 1];

		/**
		 * Rebuilt from taken by setStack, and holds the values not yet ruled out, in ascending
		 * order.
		 */
		IntStack possible = new IntStack(size);     // list of possible values

		public SmartSquare()
		{
				setStack();
		}

		public SmartSquare(int val)  // fixed
		{
				this();
				fix(val);
		}

		public int nValues()
		{
				return possible.size();
		}

		public void fix(int val)
		{
				possible.reset();
				for (int i = 0; i < taken.length; i++)
						taken[i] = true;
				this.val = val;
		}

		public void set(int val)
		{
				this.val = val;
		}
		
		public void remove(int val)
		{
				// A value already ruled out is ignored, so repeated removals cost nothing and
				// leave the stack unchanged.
				if (taken[val])
						return;
				
				taken[val] = true;
				
				// The stack must be rebuilt after each removal. If one value is left, setStack
				// also assigns it to val.
				setStack();
		}

		public int get()
		{
				if (fixed())
						return val;
				return 0;     // not fixed
		}

		public void setStack()   // stack up possibles based on taken
		{
				possible.reset();
				for (int i = 1; i < size+1; i++)
						if (taken[i] == false)
								possible.push(i);
				// A single remaining candidate becomes the value, so a fully constrained square
				// reports itself as fixed.
				if (possible.size() == 1)
						val = possible.peek(0);
		}

		public boolean mutable()
		{
				// A square with zero or one candidate counts as fixed, including a fix()ed square
				// whose stack was reset.
				return (possible != null) && (possible.size() > 1);
		}

		public boolean fixed()
		{
				return ! mutable();
		}

		public int mutate()
		{
				if (mutable())
						val = possible.peek(r.nextInt(possible.size()));
				if (val == 0)
			      throw new RuntimeException("Zero val");
				
				return val;
		}

		@Override
		public String toString()
		{
				if (fixed()) return "Fixed to: " + val;
				if (possible.size() == 1)
				{
						setStack();
						return "Should fix to: "+possible.peek(0);
				}

				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < possible.size(); i++)
				{
						sb.append(possible.peek(i));
						sb.append(" ");
				}
				return sb.toString();
		}

		/**
		 * Shared grid dimension. Instance field initialisers size taken and possible from it, so
		 * it must be set before any square is created.
		 */
		static int size = SimonsSudoku.size;

}
