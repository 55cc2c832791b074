package cn.belvatix.be.model;

/**
 * The chance of conception on one day, from 0 to 1.
 */
public class ConceptionRate {
    private int timestamp;
    private double rate;

    public int getTimestamp() {
        return timestamp;
    }

    public double getRate() {
        return rate;
    }
}
