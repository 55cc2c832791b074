/*
 * Exposes an advertisement's text and link through getters only; nothing here sets them.
 */
package cn.belvatix.be.model.mall;

public class Advertisement {
    private String text;
    private String link;

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
