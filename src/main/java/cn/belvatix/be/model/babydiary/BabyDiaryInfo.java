/*
 * Read-only diary text with a priority; of two entries, priority 1 beats priority 3.
 */
package cn.belvatix.be.model.babydiary;

public class BabyDiaryInfo {
    private String content;
    /** a lower value wins */
    private int priority;

    public String getContent() {
        return content;
    }

    public int getPriority() {
        return priority;
    }
}
