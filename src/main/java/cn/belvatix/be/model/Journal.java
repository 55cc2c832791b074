package cn.belvatix.be.model;

/**
 * One entry of the user's action journal on the backend.
 */
public class Journal {
    private int userId;
    private int familyMemberId;
    private int timestamp;
    private int action;
    private int resourceId;
    private String notes;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFamilyMemberId(int familyMemberId) {
        this.familyMemberId = familyMemberId;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setAction(Action action) {
        this.action = action.getValue();
    }

    public enum Action {
        UNKNOWN(0),
        APP_UPGRADE(1),
        BLUETOOTH_RECONNECT(2),
        TIP_LIKE(3);

        private final int value;

        Action(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
