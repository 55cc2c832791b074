/*
 * Bundles country code, phone number, email, password, verification code and source behind setters
 * only; any field left unset keeps 0 or null.
 */
package cn.belvatix.be.model;

public class ResetPasswordRequest {
    private int countryCode;
    /**
     * A long holds numbers above the int limit of 2,147,483,647.
     */
    private long phoneNo;
    private String email;
    private String password;
    private int verifyCode;
    private int source;

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public void setPhoneNo(long phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(int verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
