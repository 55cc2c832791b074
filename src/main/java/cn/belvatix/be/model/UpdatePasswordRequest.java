/*
 * Built once through its constructor with the old and new password; no setter or getter exists
 * afterwards.
 */
package cn.belvatix.be.model;

public class UpdatePasswordRequest {
    private String oldPassword;
    private String newPassword;

    public UpdatePasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
