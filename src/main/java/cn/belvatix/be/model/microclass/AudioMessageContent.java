/*
 * Holds an audio chat message's content text and length, both set-only here.
 */
package cn.belvatix.be.model.microclass;

public class AudioMessageContent {
    private String content;
    private int length;

    public void setContent(String content) {
        this.content = content;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
