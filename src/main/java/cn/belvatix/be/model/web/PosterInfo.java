/*
 * Holds a poster's id, image URL and link, read through getters only.
 */
package cn.belvatix.be.model.web;

public class PosterInfo {
    private int id;
    private String imageUrl;
    private String link;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
