/*
 * Builds a task for the tracker through write-only setters for its title, description, assigner,
 * priority, parent and screenshot list. The nested Priority enum gives each level a number and a
 * lowercase name.
 */
package cn.belvatix.be.model.phabricator;

import java.util.List;

/**
 * A bug report filed on the team's task tracker.
 */
public class PhabricatorTask {
    private String title;
    private String description;
    private String assigner;
    private String priority;
    private String parent;
    /**
     * The setter keeps the caller's list itself rather than a copy, so later changes to that list
     * show here.
     */
    private List<String> screenShot;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAssigner(String assigner) {
        this.assigner = assigner;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setScreenShot(List<String> screenShot) {
        this.screenShot = screenShot;
    }

    public enum Priority {
        /**
         * The numeric levels are LOW 25, NORMAL 50 and HIGH 80, and getValue returns them, so
         * NORMAL gives 50.
         */
        LOW(25),
        NORMAL(50),
        HIGH(80);

        private final int value;

        Priority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The priority's name as the task tracker spells it ("low", "normal", "high"). */
        public String getName() {
            // Locale.US keeps the lowercasing the same whatever the device's default locale is, so
            // HIGH always gives "high".
            return name().toLowerCase(java.util.Locale.US);
        }
    }
}
