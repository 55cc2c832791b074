/*
 * Names a chat message to delete by its id string, along with an encoded user id that can be set
 * but not read here.
 */
package cn.belvatix.be.model.microclass;

public class DeleteMessageContent {
    private String encodedUserId;
    private String originMessageId;

    public void setEncodedUserId(String encodedUserId) {
        this.encodedUserId = encodedUserId;
    }

    public String getOriginMessageId() {
        return originMessageId;
    }

    public void setOriginMessageId(String originMessageId) {
        this.originMessageId = originMessageId;
    }
}
