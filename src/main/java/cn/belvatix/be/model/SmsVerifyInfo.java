/*
 * Holds a verification code that callers can set but never read back.
 */
package cn.belvatix.be.model;

public class SmsVerifyInfo {
    private int verifyCode;

    public void setVerifyCode(int verifyCode) {
        this.verifyCode = verifyCode;
    }
}
