/*
 * Holds a user id and feedback text, set through setters, with no getters.
 */
package cn.belvatix.be.model.web;

public class Feedback {
    private int userId;
    private String content;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
