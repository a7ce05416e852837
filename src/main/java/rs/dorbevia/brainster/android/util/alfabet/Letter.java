/*
 * Holds one alphabet entry: its one-based order, its written symbol and its frequency as a
 * fraction of all letters. setLetter overwrites all three at once, as the constructor does.
 */
package rs.dorbevia.brainster.android.util.alfabet;

public class Letter {

    private int order;
    private String symbol;
    private double freqency;

    public Letter(int order, String symbol, double freqency) {
        this.order = order;
        this.symbol = symbol;
        this.freqency = freqency;
    }

    public void setLetter(int order, String symbol, double freqency){
        this.order = order;
        this.symbol = symbol;
        this.freqency = freqency;
    }


    public int getOrder() {
        return order;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getFrequency() {
        return freqency;
    }

}
