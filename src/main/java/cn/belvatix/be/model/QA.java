/*
 * Read-only record of a question, its answer, its id and a category id; the class never sets them.
 */
package cn.belvatix.be.model;

public class QA {
    private int id;
    private int categoryId;
    private String question;
    private String answer;

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
