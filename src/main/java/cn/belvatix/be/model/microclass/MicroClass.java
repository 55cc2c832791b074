/*
 * Holds one live class as read-only data: texts and banner, start and end times, status and mode
 * codes, head counts, a chat group id and four gift counters. Status and Mode each map a stored
 * code back to their enum through fromValue, which never returns null.
 */
package cn.belvatix.be.model.microclass;

/**
 * A live class.
 */
public class MicroClass {
    private int id;
    private String subject;
    private String introduction;
    private String banner;
    /**
     * Start and end are separate ints; nothing here checks that end comes after start.
     */
    private int startTimestamp;
    private int endTimestamp;
    /** Status code */
    private int status;
    /** Mode code */
    private int mode;
    private int applicants;
    private int participants;
    private String imServerGroupId;
    private int likeCount;
    private int heartCount;
    private int flowerCount;
    private int pennantCount;

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getBanner() {
        return banner;
    }

    public int getStartTimestamp() {
        return startTimestamp;
    }

    public int getEndTimestamp() {
        return endTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public int getMode() {
        return mode;
    }

    public int getApplicants() {
        return applicants;
    }

    public int getParticipants() {
        return participants;
    }

    public String getImServerGroupId() {
        return imServerGroupId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getHeartCount() {
        return heartCount;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public int getPennantCount() {
        return pennantCount;
    }

    public enum Status {
        UNKNOWN(0),
        PENDING(1),
        LIVE(2),
        ENDED(3);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown code, or null, gives UNKNOWN. */
        public static Status fromValue(Integer value) {
            // Linear scan: 2 gives LIVE, and 9 matches nothing and falls through to UNKNOWN.
            for (Status t : values()) {
                // The null test comes first so a null Integer is never unboxed.
                if (value != null && t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }

    public enum Mode {
        UNKNOWN(0),
        ENABLED(1),
        DISABLED(2);

        private final int value;

        Mode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown code, or null, gives UNKNOWN. */
        public static Mode fromValue(Integer value) {
            // Linear scan: 1 gives ENABLED, 2 gives DISABLED, and any other code gives UNKNOWN.
            for (Mode t : values()) {
                // Same null guard as in Status, for the same reason.
                if (value != null && t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
}
