package cn.belvatix.be.model;

public class EmailVerifyRequest {
    private String email;
    /** User.Source code */
    private int source;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
