/*
 * Holds a path together with a user id and a timestamp, as plain int and string fields with
 * getters and setters that check nothing.
 */
package cn.belvatix.be.model.pingback;

public class PingbackPathInfo {
    private int userId;
    private String path;
    private int timestamp;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
