package cn.belvatix.be.model;

/**
 * An advertisement of the home page or the launch screen.
 */
public class Ad {
    private int id;
    /** Type code */
    private int type;
    private String imageUrl;
    private String content;
    private String link;
    /** seconds on the launch screen */
    private int duration;
    /** times it is shown at most */
    private int displayTimes;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public int getDuration() {
        return duration;
    }

    public int getDisplayTimes() {
        return displayTimes;
    }

    public enum Type {
        UNKNOWN(0),
        HOME_PAGE_AD(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
