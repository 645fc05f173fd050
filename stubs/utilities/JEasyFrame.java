package utilities;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * Stand-in for the maker's utilities.JEasyFrame, which no registry serves: a Swing frame that
 * shows one component under a title.
 */
public class JEasyFrame extends JFrame
{
	/**
	 * Shows the component at once.
	 * @param component what the frame holds
	 * @param title the frame's title
	 * @param exitOnClose whether closing the frame ends the program
	 */
	public JEasyFrame(Component component, String title, boolean exitOnClose)
	{
		super(title);
		getContentPane().add(component);
		setDefaultCloseOperation(exitOnClose ? EXIT_ON_CLOSE : DISPOSE_ON_CLOSE);
		pack();
		setVisible(true);
	}

	/** Centres the frame on the screen. */
	public void center()
	{
		setLocationRelativeTo(null);
	}
}
