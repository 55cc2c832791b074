package cn.belvatix.be.model;

public class LoginRequest {
    private int countryCode;
    private long phoneNo;
    private String email;
    private String password;
    private String weixinId;
    private String weiboId;
    private String qqId;
    private String temporaryId;
    private int source;

    public LoginRequest() {
    }

    public LoginRequest(long phoneNo, String password) {
        this.phoneNo = phoneNo;
        this.password = password;
    }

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

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public void setTemporaryId(String temporaryId) {
        this.temporaryId = temporaryId;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
