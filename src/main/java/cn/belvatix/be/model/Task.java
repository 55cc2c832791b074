/*
 * Read-only task with id, title and content. TaskType gives 1 COMMON_TASK, 2 SPECIFIC_TASK and 0
 * UNKNOWN, though no field here stores one.
 */
package cn.belvatix.be.model;

public class Task {
    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public enum TaskType {
        UNKNOWN(0),
        COMMON_TASK(1),
        SPECIFIC_TASK(2);

        private final int value;

        TaskType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
