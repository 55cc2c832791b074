/*
 * Carries a user id and an int timestamp for a device unpairing, as plain mutable fields with no
 * checks.
 */
package cn.belvatix.be.model.device;

public class UnpairDeviceInfo {
    private int userId;
    private int timestamp;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
