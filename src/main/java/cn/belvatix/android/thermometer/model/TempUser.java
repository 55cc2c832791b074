/*
 * Holds the result of a third-party login until it is copied into an app user: the platform type,
 * access token, open id and the platform's own user object. The constructor casts the untyped
 * userInfo into the field for that type, and getUser and getNickName switch on the same type to
 * read that field back. Facebook and Twitter store no user object, so for them only the token and
 * id are kept and the nickname is null.
 */
package cn.belvatix.android.thermometer.model;

import com.sina.weibo.sdk.openapi.models.User;

/**
 * 临时转储用户数据的类
 * 
 */

public class TempUser {

    public static enum TempUserType {
        Facebook, Twitter, Weibo, Weixin, QQ
    }

    private TempUserType type;

    private String accessToken;

    private String openId;

    private User wbUser;

    private WeixinUser wxUser;

    private com.tencent.User qqUser;

    /**
     * @param type 第三方平台类型
     * @param accessToken 第三方access token
     * @param openId 第三方平台用户ID
     * @param userInfo 第三方平台用户信息 Object
     */
    public TempUser(TempUserType type, String accessToken, String openId, Object userInfo) {
        this.type = type;
        this.accessToken = accessToken;
        this.openId = openId;

        // A userInfo of the wrong class for the type throws ClassCastException here; a null
        // userInfo leaves the field null.
        switch (this.type) {
            case Weibo:
                this.wbUser = (User) userInfo;
                break;
            case Weixin:
                this.wxUser = (WeixinUser) userInfo;
                break;
            case QQ:
                this.qqUser = (com.tencent.User) userInfo;
                break;
        }
    }

    /**
     * Weibo and Weixin take the id from the stored user object, while QQ uses openId; the nickname
     * is set in every case, as null for Facebook and Twitter.
     */
    public void getUser(cn.belvatix.be.model.User user) {
        switch (this.type) {
            case Weibo:
                user.setWeiboId(this.wbUser.id);
                break;
            case Weixin:
                user.setWeixinId(this.wxUser.getOpenid());
                break;
            case QQ:
                user.setQqId(openId);
                break;
        }

        user.setNickname(this.getNickName());
    }

    public String getNickName() {
        String name = null;
        switch (this.type) {
            case Weibo:
                name = this.wbUser.name;
                break;
            case Weixin:
                name = this.wxUser.getNickname();
                break;
            case QQ:
                name = this.qqUser.getNickname();
                break;
        }
        return name;
    }

    public TempUserType getType() {
        return type;
    }

    /**
     * The type alone picks which stored object getUser and getNickName read, so a new type must
     * match the object given to the constructor.
     */
    public void setType(TempUserType type) {
        this.type = type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

}
