/*
 * Holds one user's per-app record: ids, the app flag, device and account identifiers, version and
 * channel strings, a family role, login and logout times and a flag bit field. fromUser seeds a
 * new record from a User for a given app flag, copying only the identity and device fields and
 * leaving the rest at zero or null. equals and hashCode use the same fifteen fields, which leave
 * out the two timestamp fields. Records that differ only in login or logout time therefore count
 * as equal. The nested enums name flag bits, family roles and app channels.
 */
package cn.belvatix.be.model;

import java.util.Objects;

public class UserAppInfo {
    private int id;

    private int userId;

    private int appFlag;

    private String phoneId;

    private String weixinId;

    private String weiboId;

    private String qqId;

    private String appVersion;

    private String phoneType;

    private String phoneOSVersion;

    private String carrier;

    /**
     * Deprecated yet still compared in equals, mixed into hashCode and printed by toString, so it
     * still affects equality.
     */
    @Deprecated
    private int userBannerId;

    private int familyRole;

    private String appChannel;

    private int lastLoginTimestamp;

    private int lastLogoutTimestamp;

    private int flag;

    /**
     * Copies the user id and the phone, account, version, device and carrier fields from the User
     * and sets the given appFlag. id, userBannerId, familyRole, both timestamps and flag stay 0,
     * and appChannel stays null. As a result familyRole and flag start at the values
     * FamilyRole.Unknown and Flag.Unset use. A null user throws NullPointerException at the first
     * getter call.
     */
    public static UserAppInfo fromUser(User user, int appFlag) {
        UserAppInfo userAppInfo = new UserAppInfo();
        userAppInfo.setUserId(user.getId());
        userAppInfo.setAppFlag(appFlag);
        userAppInfo.setPhoneId(user.getPhoneId());
        userAppInfo.setWeiboId(user.getWeiboId());
        userAppInfo.setWeixinId(user.getWeixinId());
        userAppInfo.setQqId(user.getQqId());
        userAppInfo.setAppVersion(user.getAppVersion());
        userAppInfo.setPhoneType(user.getPhoneType());
        userAppInfo.setPhoneOSVersion(user.getPhoneOSVersion());
        userAppInfo.setCarrier(user.getCarrier());
        return userAppInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(int appFlag) {
        this.appFlag = appFlag;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public String getQqId() {
        return qqId;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneOSVersion() {
        return phoneOSVersion;
    }

    public void setPhoneOSVersion(String phoneOSVersion) {
        this.phoneOSVersion = phoneOSVersion;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public int getUserBannerId() {
        return userBannerId;
    }

    public void setUserBannerId(int userBannerId) {
        this.userBannerId = userBannerId;
    }

    public int getFamilyRole() {
        return familyRole;
    }

    public void setFamilyRole(int familyRole) {
        this.familyRole = familyRole;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public int getLastLoginTimestamp() {
        return lastLoginTimestamp;
    }

    public void setLastLoginTimestamp(int lastLoginTimestamp) {
        this.lastLoginTimestamp = lastLoginTimestamp;
    }

    public int getLastLogoutTimestamp() {
        return lastLogoutTimestamp;
    }

    public void setLastLogoutTimestamp(int lastLogoutTimestamp) {
        this.lastLogoutTimestamp = lastLogoutTimestamp;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "UserAppInfo{" +
                "id=" + id +
                ", userId=" + userId +
                ", appFlag=" + appFlag +
                ", phoneId='" + phoneId + '\'' +
                ", weixinId='" + weixinId + '\'' +
                ", weiboId='" + weiboId + '\'' +
                ", qqId='" + qqId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", phoneOSVersion='" + phoneOSVersion + '\'' +
                ", carrier='" + carrier + '\'' +
                ", userBannerId=" + userBannerId +
                ", familyRole=" + familyRole +
                ", appChannel='" + appChannel + '\'' +
                ", lastLoginTimestamp=" + lastLoginTimestamp +
                ", lastLogoutTimestamp=" + lastLogoutTimestamp +
                ", flag=" + flag +
                '}';
    }

    /**
     * Hashes the same fifteen fields that equals compares, which keeps equal objects at equal
     * hashes; adding a field to one method without the other breaks that. Every hashed field has a
     * setter, so mutating an instance already held in a hash-based set or map leaves it filed
     * under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, userId, appFlag, phoneId, weixinId, weiboId, qqId, appVersion, phoneType, phoneOSVersion, carrier, userBannerId, familyRole, appChannel, flag);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means a subclass instance is never equal to a plain
        // UserAppInfo, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        UserAppInfo that = (UserAppInfo) o;
        return id == that.id &&
                userId == that.userId &&
                appFlag == that.appFlag &&
                userBannerId == that.userBannerId &&
                familyRole == that.familyRole &&
                flag == that.flag &&
                Objects.equals(phoneId, that.phoneId) &&
                Objects.equals(weixinId, that.weixinId) &&
                Objects.equals(weiboId, that.weiboId) &&
                Objects.equals(qqId, that.qqId) &&
                Objects.equals(appVersion, that.appVersion) &&
                Objects.equals(phoneType, that.phoneType) &&
                Objects.equals(phoneOSVersion, that.phoneOSVersion) &&
                Objects.equals(carrier, that.carrier) &&
                Objects.equals(appChannel, that.appChannel);
    }

    /**
     * GDPR_Accepted is the single bit 1, so a test is (flags & 1) != 0; Unset is 0 and sets no
     * bit, so ANDing with it always gives 0 and detects nothing.
     */
    public enum Flag {

        Unset(0),

        /**
         * GDPR accepted flag
         */
        GDPR_Accepted(1 << 0);

        private int value;

        Flag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    public enum FamilyRole {

        Unknown(0),
        Mother(1),
        Father(2),
        FamilyMember(3),
        Other(4);

        private int value;

        FamilyRole(int value) {
            this.value = value;
        }

        /**
         * The Integer is unboxed for the comparison, so null throws NullPointerException; an
         * unlisted code such as 5 returns Unknown, the same constant as 0.
         */
        public static FamilyRole fromValue(Integer value) {
            for (FamilyRole item : values()) {
                if (value == item.getValue()) {
                    return item;
                }
            }
            return Unknown;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 0 to 14 follow declaration order; _360 has a leading underscore because a Java
     * identifier cannot start with a digit.
     */
    public enum AppChannel {

        AppStore(0),
        Official(1),            // 官网
        Pgyer(2),
        GooglePlay(3),        // Google Play
        Amazon(4),             // 亚马逊
        _360(5),                // 360手机助手
        YingYongBao(6),       // 腾讯应用宝
        WanDouJia(7),          // 豌豆荚
        HuaWei(8),               // 华为
        MeiZu(9),                 // 魅族
        Smartisan(10),           // 锤子
        Vivo(11),
        Oppo(12),
        XiaoMi(13),
        BaiDu(14);

        private int value;

        AppChannel(int value) {
            this.value = value;
        }

        /**
         * Falls back to AppStore, which is also code 0, so fromValue(99) and fromValue(0) return
         * the same constant; null throws NullPointerException on unboxing.
         */
        public static AppChannel fromValue(Integer value) {
            for (AppChannel item : values()) {
                if (value == item.getValue()) {
                    return item;
                }
            }
            return AppStore;
        }

        public int getValue() {
            return value;
        }
    }
}
