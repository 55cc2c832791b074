/*
 * Holds one read-only ticket string, null until filled from outside.
 */
package cn.belvatix.be.model;

public class WechatSubscribeTicket {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
