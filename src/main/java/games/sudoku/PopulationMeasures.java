/*
 * Two estimates of how far apart the population's grids are, both averaging Sudoku.swapDistance
 * over pairs and truncating to int.
 */
package games.sudoku;

public class PopulationMeasures {

    public static int thoroughAverageMeanDistance(int[][] population, int boxSize){
        int rowLength = boxSize*boxSize;
        long sum = 0;
        for(int i=0; i<population.length; i++){
            // Covers all n² ordered pairs, including each grid with itself; an empty population
            // divides by zero.
            for(int j=0; j<population.length; j++){
                sum+=Sudoku.swapDistance(population[i], population[j],rowLength);
            }
        }
        return (int) (sum/(population.length*population.length));
    }
    public static int sampledAverageMeanDistance(int[][] population, int boxSize){
        if(population.length==1)
            return 0;
        int rowLength = boxSize*boxSize;
        int numberOfSamples =  Math.min(100,population.length);
        long sum = 0;
        // Draws min(100, n) pairs at random with replacement, so a grid can meet itself; an empty
        // population divides by zero.
        for(int i=0; i< numberOfSamples; i++){
            int[] first=population[((int)(Math.random()*population.length))];
            int[] second=population[((int)(Math.random()*population.length))];
            sum+=Sudoku.swapDistance(first, second,rowLength);
        }
        return ((int) (sum/numberOfSamples));
    }

}
