/*
 * Holds one chat message of a class with its sender, text or audio length, like count and time,
 * all read-only; type, senderRole and area are int codes. SenderRole and Area map codes back to
 * enums from any Number, so a Double or Long works as well as an Integer.
 */
package cn.belvatix.be.model.microclass;

/**
 * A message of a class's chat as the backend keeps it.
 */
public class MicroClassMessage {
    private int userId;
    /** MicroClassCustomMessage.MessageType code */
    private int type;
    private String content;
    private int audioLength;
    /** SenderRole code */
    private int senderRole;
    /** Area code */
    private int area;
    private String avatarAddress;
    private String nickname;
    private String imServerMsgId;
    private int likeCount;
    private int timestamp;

    public int getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public int getSenderRole() {
        return senderRole;
    }

    public int getArea() {
        return area;
    }

    public String getAvatarAddress() {
        return avatarAddress;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImServerMsgId() {
        return imServerMsgId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /** Who sent a message. */
    public enum SenderRole {
        UNKNOWN(0),
        USER(1),
        DOCTOR(2),
        ASSISTANT(3);

        private final int value;

        SenderRole(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown code, or null, gives UNKNOWN. */
        public static SenderRole fromValue(Number value) {
            for (SenderRole t : values()) {
                // intValue drops any fraction and keeps only the low 32 bits, so 2.7 gives DOCTOR,
                // and a Long of 4294967298 also becomes 2 and gives DOCTOR.
                if (value != null && t.value == value.intValue()) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }

    /** The part of the chat a message belongs to. */
    public enum Area {
        UNKNOWN(0),
        /**
         * Area.DOCTOR is 1 while SenderRole.DOCTOR is 2, so a code read with the wrong enum names
         * the wrong constant.
         */
        DOCTOR(1),
        DISCUSS(2);

        private final int value;

        Area(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown code, or null, gives UNKNOWN. */
        public static Area fromValue(Number value) {
            for (Area t : values()) {
                // Same truncation as in SenderRole: 1.0 or 1.9 both give DOCTOR, and null skips
                // every match.
                if (value != null && t.value == value.intValue()) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
}
