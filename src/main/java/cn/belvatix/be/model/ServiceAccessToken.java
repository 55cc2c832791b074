package cn.belvatix.be.model;

/**
 * A token that the backend issues for the signed-in user; type is the scheme that goes before it
 * in the Authorization header.
 */
public class ServiceAccessToken {
    private String token;
    private String type;

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }
}
