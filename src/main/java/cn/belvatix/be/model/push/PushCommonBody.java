/*
 * Holds a push notification's title and content as plain strings, set and read through getters and
 * setters that check nothing.
 */
package cn.belvatix.be.model.push;

public class PushCommonBody {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
