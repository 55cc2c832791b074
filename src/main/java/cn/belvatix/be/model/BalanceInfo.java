package cn.belvatix.be.model;

/**
 * The wallet balance in cents.
 */
public class BalanceInfo {
    private int currentBalance;
    private int historyBalance;

    public int getCurrentBalance() {
        return currentBalance;
    }

    public int getHistoryBalance() {
        return historyBalance;
    }
}
