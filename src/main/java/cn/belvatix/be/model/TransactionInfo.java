/*
 * Read-only entry of an id, a type code, an amount and a timestamp. Type codes run 0 UNKNOWN, 1
 * COMPLETE, 2 REBATE and 3 MICRO_CLASS_REWARD; with no lookup method, readers match getType
 * against getValue.
 */
package cn.belvatix.be.model;

public class TransactionInfo {
    private int id;
    /** Type code */
    private int type;
    private int amount;
    private int timestamp;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public enum Type {
        UNKNOWN(0),
        COMPLETE(1),
        REBATE(2),
        MICRO_CLASS_REWARD(3);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
