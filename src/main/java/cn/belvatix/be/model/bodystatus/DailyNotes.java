/*
 * Holds a day's free-text note and a list of image URLs; the getter hands back the very list that
 * was set, so changes made to it show here.
 */
package cn.belvatix.be.model.bodystatus;

import java.util.List;

public class DailyNotes extends BodyStatusDetail {
    private String content;
    private List<String> imageUrls;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
