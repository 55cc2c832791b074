/*
 * Records one withdrawal. id, status and timestamp have getters only, while userId, type, account
 * and amount have setters, and of those only userId and amount can be read back. type takes a Type
 * code (1 ALIPAY, 2 WECHAT) and status a Status code (1 OPEN, 2 CLOSED), with 0 UNKNOWN in both.
 */
package cn.belvatix.be.model;

/**
 * A withdrawal of the wallet balance. amount is in cents.
 */
public class RebateInfo {
    private int id;
    private int userId;
    /** Type code */
    private int type;
    private String account;
    private int amount;
    /** Status code */
    private int status;
    private int timestamp;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * In cents: an amount of 1050 means 10.50.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public enum Type {
        UNKNOWN(0),
        ALIPAY(1),
        WECHAT(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Status {
        UNKNOWN(0),
        OPEN(1),
        CLOSED(2);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
