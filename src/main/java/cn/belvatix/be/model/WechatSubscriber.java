/*
 * Read-only nickname and avatar strings; the class assigns neither.
 */
package cn.belvatix.be.model;

public class WechatSubscriber {
    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
