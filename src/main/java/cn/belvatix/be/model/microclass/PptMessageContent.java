/*
 * Carries one chat slide: its URL, which can be read and set, and an index that can only be set.
 */
package cn.belvatix.be.model.microclass;

public class PptMessageContent {
    private String url;
    private int index;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
