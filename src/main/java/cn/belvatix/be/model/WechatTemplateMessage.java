/*
 * Pairs an open id with a content string; both can be set and read, and stay null until set.
 */
package cn.belvatix.be.model;

public class WechatTemplateMessage {
    private String openId;
    private String content;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
