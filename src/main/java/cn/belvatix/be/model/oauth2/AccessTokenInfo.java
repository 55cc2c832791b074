/*
 * Holds an OAuth access token and an open id, read through getters only.
 */
package cn.belvatix.be.model.oauth2;

public class AccessTokenInfo {
    private String oauthAccessToken;
    private String openId;

    public String getOauthAccessToken() {
        return oauthAccessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
