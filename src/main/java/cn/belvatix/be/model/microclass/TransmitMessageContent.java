/*
 * Holds a new message id and an encoded user id, read through getters only, since the class has no
 * setters.
 */
package cn.belvatix.be.model.microclass;

public class TransmitMessageContent {
    private String newMessageId;
    private String encodedUserId;

    public String getNewMessageId() {
        return newMessageId;
    }

    public String getEncodedUserId() {
        return encodedUserId;
    }
}
