package cn.belvatix.be.model;

public class EmailVerifyCodeInfo {
    private String email;
    private int verifyCode;

    public String getEmail() {
        return email;
    }

    public int getVerifyCode() {
        return verifyCode;
    }
}
