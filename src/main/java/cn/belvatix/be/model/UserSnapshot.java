/*
 * Holds one read-only user id, 0 until filled from outside.
 */
package cn.belvatix.be.model;

public class UserSnapshot {
    private int userId;

    public int getUserId() {
        return userId;
    }
}
