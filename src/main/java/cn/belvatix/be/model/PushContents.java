package cn.belvatix.be.model;

/**
 * A push message as it reaches the app: what it shows and the body it carries.
 */
public class PushContents {
    private String alert;
    private int contentAvailable;
    private String action;
    private String type;
    private String channel;
    private PushData body;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public int getContentAvailable() {
        return contentAvailable;
    }

    public void setContentAvailable(int contentAvailable) {
        this.contentAvailable = contentAvailable;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public PushData getBody() {
        return body;
    }

    public void setBody(PushData body) {
        this.body = body;
    }

    public class PushData {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /** The kinds of push; the push service names them by these names. */
    public enum Type {
        UNKNOWN(0),
        MESSAGE_CENTER_MESSAGE(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** Matches the name without regard to case; anything else, null included, is UNKNOWN. */
        public static Type fromString(String name) {
            for (Type t : values()) {
                if (t.name().equalsIgnoreCase(name)) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
}
