/*
 * Holds a question message's body, the encoded text and a list of image URLs, read and written
 * through plain getters and setters that check nothing.
 */
package cn.belvatix.be.model.microclass;

import java.util.List;

public class QuestionMessageContent {
    /** Base64 of the question text */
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
