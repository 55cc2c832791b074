package cn.belvatix.be.model;

/**
 * A message of the message center.
 */
public class MessageCenterMessage {
    private int id;
    private String pushId;
    /** Type code */
    private int type;
    private int specType;
    /** Status code */
    private int status;
    private String title;
    private String content;
    private String link;
    private int timestamp;

    public int getId() {
        return id;
    }

    public String getPushId() {
        return pushId;
    }

    public int getType() {
        return type;
    }

    public int getSpecType() {
        return specType;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public enum Type {
        UNKNOWN(0),
        NOTIFICATION(1),
        ACTIVITY(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Status {
        UNKNOWN(0),
        UNREAD(1),
        READ(2);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SpecType {
        UNKNOWN(0),
        MICRO_CLASS(1),
        KNOWLEDGE(2);

        private final int value;

        SpecType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown code, or null, gives UNKNOWN. */
        public static SpecType fromValue(Integer value) {
            for (SpecType t : values()) {
                if (value != null && t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
}
