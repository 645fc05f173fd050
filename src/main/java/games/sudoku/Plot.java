/*
 * Reads space-separated numbers from history.txt in the working directory, one row per line, and
 * draws the first four columns as black, red, blue and green polylines in an 800 by 800 panel over
 * light grey lines every 20 pixels. Each row is one x step, and each value, cast to int, is drawn
 * as pixels up from the bottom with no vertical scaling. Any exception while reading is printed
 * and no window opens; closing the window exits the program.
 */
package games.sudoku;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Plot extends JFrame {
    private List<double[]> history;
    double xScale = 5;
    Dimension dimension = new Dimension(800, 800);

    public static void main(String[] args) {
        try {
            List<double[]> history = new LinkedList<double[]>();
            BufferedReader reader = new BufferedReader(new FileReader("history.txt"));
            while (reader.ready()) {
                String string = reader.readLine();
                StringTokenizer st = new StringTokenizer(string, " ");
                double[] values = new double[st.countTokens()];
                int i = 0;
                while (st.hasMoreTokens()) {
                    values[i] = Double.parseDouble(st.nextToken());
                    i++;
                }
                history.add(values);

            }
            reader.close();
            Plot plot = new Plot(history);

            plot.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
            plot.setVisible(true);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Example: 400 history rows give xScale 800 / 400 = 2, so row k is drawn at x = 2k.
     */
    public Plot(List<double[]> history) {
        this.history = history;
        // The points share the width, however many rows there are; an empty file plots nothing.
        xScale = (double) dimension.width / history.size();

        getContentPane().add(new PlotPanel());

        pack();
        // Setting the size after pack overrides the packed size, leaving a 50-pixel margin beyond
        // the 800-pixel drawing area.
        this.setSize(dimension.width + 50, dimension.height + 50);

    }

    class PlotPanel extends JPanel {

        public void paintComponent(Graphics g) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, dimension.width, dimension.height);
            g.setColor(Color.LIGHT_GRAY);
            for (int i = 0; i < dimension.getHeight(); i += 20) {
                g.drawLine(0, dimension.height - i, dimension.width, dimension.height - i);
            }

            plotLine(g, Color.BLACK, 0);
            plotLine(g, Color.RED, 1);
            plotLine(g, Color.BLUE, 2);
            plotLine(g, Color.GREEN, 3);
        }

        /**
         * Draws one segment from each row's point to the next, with the first row only setting the
         * starting height; every row needs a value at index, so rows with fewer than four values
         * make painting fail.
         */
        private void plotLine(Graphics g, Color color, int index) {
            int where = 0;
            int lastY = 0;
            g.setColor(color);
            for (double[] values : history) {
                if (where == 0)
                    lastY = (int) values[index];
                else {
                    g.drawLine((int) ((where - 1) * xScale), dimension.height - lastY, (int) (where * xScale), dimension.height - (int) values[index]);
                    lastY = (int) values[index];
                }
                where++;
            }
        }
    }


}
