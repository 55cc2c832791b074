/*
 * Holds one read-only token string, null until filled from outside.
 */
package cn.belvatix.be.model;

public class WebAccessToken {
    private String token;

    public String getToken() {
        return token;
    }
}
