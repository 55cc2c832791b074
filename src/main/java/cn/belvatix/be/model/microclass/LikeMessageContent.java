/*
 * Points at the liked chat message by its id string and carries nothing else.
 */
package cn.belvatix.be.model.microclass;

public class LikeMessageContent {
    private String originMessageId;

    public String getOriginMessageId() {
        return originMessageId;
    }

    public void setOriginMessageId(String originMessageId) {
        this.originMessageId = originMessageId;
    }
}
