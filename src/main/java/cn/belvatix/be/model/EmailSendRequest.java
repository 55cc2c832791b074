package cn.belvatix.be.model;

public class EmailSendRequest {
    private String email;
    private int source;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
