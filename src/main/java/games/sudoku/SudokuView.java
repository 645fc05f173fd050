/*
 * Shows a Sudoku board in a Swing window: display copies the caller's flat cell array, wraps it in
 * this component and opens a centred frame. paintComponent fills the background, draws n+1
 * horizontal and vertical lines, and then draws each positive cell value centred in its square.
 */
package games.sudoku;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import utilities.JEasyFrame;

public class SudokuView extends JComponent
{

	public static void display(String title, int[] grid)
	{
		// Copying means later changes the caller makes to its array do not change the board on
		// screen.
		int[] copy= new int[grid.length];
		System.arraycopy(grid, 0, copy, 0, copy.length);
		SudokuView sv= new SudokuView(copy);
		new JEasyFrame(sv, title, true).center();
	}

	///////////////////////////////////////////////
	static Color bg= new Color(190, 190, 240);
	
	static Color white= Color.white;
	static Color black= Color.black;
	
	static Color playable= black, offBoard= new Color(0, 0, 64);

	static Color numberColor= black;

	static Color thinColor= new Color(0, 0, 128);
	static Stroke thin= new BasicStroke(1f);
	static Color thickColor= black;
	static Stroke thick= new BasicStroke(3f);
	
	static int n= SimonsSudoku.size, sub= SimonsSudoku.subGrid;
	static int size= 30;
	
	/**
	 * Width and height are both size*n; for example, with n of 9 the board is 270 pixels square.
	 */
	int h, w= size * n;
	///////////////////////////////////////////////
	
	int[] grid;
	
	public SudokuView(int[] g)
	{
		h= size * n;
		grid= g;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(w, h);
	}

	public void paintComponent(Graphics graphics)
	{
		Graphics2D g2= (Graphics2D)graphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(bg);
		g2.fillRect(0, 0, w, h);
		
		for(int i=0; i<=n; i++)
		{
			int t= i*size;
			if (i%sub==0)
			{
				g2.setColor(thickColor);
				g2.setStroke(thick);
			}
			else
			{
				g2.setColor(thinColor);
				g2.setStroke(thin);
			}
			
			g2.drawLine(0, t, w, t);
			g2.drawLine(t, 0, t, h);
		}

		 for(int i=0; i<n; i++)
		 {
			 for(int j=0; j<n; j++)
			 {
				// A zero or negative entry is an empty cell. The index i+j*n makes i the column
				// (x) and j the row (y).
				if (grid[i+j*n]>0)
				{
					g2.setColor(numberColor);
					String num= ""+grid[i+j*n];
					FontMetrics fm= g2.getFontMetrics();
					Rectangle2D rect= fm.getStringBounds(num, g2);
					Rectangle r= rect.getBounds();
					
					// centre the digit in its cell
					int xc= i*size+size/2;
					int yc= j*size+size/2;
					// The string bounds are measured from the baseline, and r.y is negative above
					// it. Subtracting the bounds' centre from the cell centre gives a baseline
					// origin that puts the digit's middle on the cell's middle.
					int xd= xc-(r.x+r.width/2);
					int yd= yc-(r.y+r.height/2);
					
					g2.drawString(num, xd, yd);
				}
			 }
		 }
	}

}
