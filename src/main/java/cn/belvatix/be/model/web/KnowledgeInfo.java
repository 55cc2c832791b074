/*
 * Holds an article's id, title, summary, thumbnail and content sources, click and like counts, and
 * a short user type code, all read through getters only.
 */
package cn.belvatix.be.model.web;

public class KnowledgeInfo {
    private int id;
    private String title;
    private String summary;
    private String thumbSrc;
    private String contentSrc;
    /**
     * The counts are returned exactly as stored, and this class never changes them.
     */
    private int click;
    private int like;
    /** UserType code */
    private short userType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getThumbSrc() {
        return thumbSrc;
    }

    public String getContentSrc() {
        return contentSrc;
    }

    public int getClick() {
        return click;
    }

    public int getLike() {
        return like;
    }

    public short getUserType() {
        return userType;
    }
}
