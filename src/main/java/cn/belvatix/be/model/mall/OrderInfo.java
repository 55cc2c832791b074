/*
 * Holds an order's header: who orders, the invoice choice, a redeem method code, a language code
 * and the delivery address, all write-only through setters.
 */
package cn.belvatix.be.model.mall;

public class OrderInfo {
    private int userId;
    private boolean needInvoice;
    private int redeemMethod;
    private int language;
    /** the address as JSON */
    private String expressAddress;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setNeedInvoice(boolean needInvoice) {
        this.needInvoice = needInvoice;
    }

    public void setRedeemMethod(int redeemMethod) {
        this.redeemMethod = redeemMethod;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    /**
     * Stored as given; nothing here parses or checks the JSON.
     */
    public void setExpressAddress(String expressAddress) {
        this.expressAddress = expressAddress;
    }
}
