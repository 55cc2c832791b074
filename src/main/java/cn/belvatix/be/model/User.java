/*
 * Holds an account's data in one mutable object: login details, phone, profile, cycle lengths,
 * social ids, device and app info, sender and receiver codes, points and height. Every getter and
 * setter just returns or stores its field without checks, so any value, such as a negative height,
 * passes through unchanged. flag and role are read through the nested Flag and Role enums. No
 * field stores a Source, and none of the three enums offers a lookup from code.
 */
package cn.belvatix.be.model;

/**
 * An account as the backend sends it. type holds a UserType code, flag is a bitmask of Flag
 * values.
 */
public class User {
    private int id;
    private String email;
    private String password;
    private int countryCode;
    /**
     * A long holds numbers above the int limit of 2,147,483,647.
     */
    private long phoneNo;
    private int verifyCode;
    private String country;
    private String nickname;
    private int birthday;
    private int createTime;
    private String avatarAddress;
    /** UserType code */
    private short type;
    /** bitmask of Flag values */
    private int flag;
    private int menstruationDays;
    private int menstruationPeriod;
    private int minPeriodDays;
    private int maxPeriodDays;
    private String registerTimezone;
    private int selfMemberId;
    private String weixinId;
    private String weiboId;
    private String qqId;
    private String phoneId;
    private String appVersion;
    private String phoneType;
    private String phoneOSVersion;
    private String carrier;
    private String receiverCode;
    private String senderCode;
    /** Role code */
    private int role;
    private String imToken;
    private int availablePoints;
    private String temporaryId;
    /** AppFlag code */
    private int appFlag;
    /**
     * The int carries no unit; heightUnit holds it, so converting height without updating
     * heightUnit leaves the pair out of step.
     */
    private int height;
    /** HeightUnit code */
    private int heightUnit;

    public int getId() {
        return id;
    }

    /**
     * Unlike QA, Task, Tip or RebateInfo, whose ids have getters only, User lets outside code
     * assign its id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public long getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(long phoneNo) {
        this.phoneNo = phoneNo;
    }

    public int getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(int verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getAvatarAddress() {
        return avatarAddress;
    }

    public void setAvatarAddress(String avatarAddress) {
        this.avatarAddress = avatarAddress;
    }

    public short getType() {
        return type;
    }

    /**
     * Takes a short, so an int code needs a cast, as in setType((short) 1); values above 32767 do
     * not fit.
     */
    public void setType(short type) {
        this.type = type;
    }

    /**
     * Test one bit with (getFlag() & Flag.IRREGULAR_PERIOD.getValue()) != 0; a mask of 0x05
     * carries UNSET_CIRCLE_INFO and PASS_COMPATIBILITY but not IRREGULAR_PERIOD.
     */
    public int getFlag() {
        return flag;
    }

    /**
     * Replaces the whole mask. To add a bit without losing the others, pass getFlag() | bit; for
     * example, 0x01 | 0x02 gives 0x03. To clear a bit, pass getFlag() & ~bit.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getMenstruationDays() {
        return menstruationDays;
    }

    public void setMenstruationDays(int menstruationDays) {
        this.menstruationDays = menstruationDays;
    }

    public int getMenstruationPeriod() {
        return menstruationPeriod;
    }

    public void setMenstruationPeriod(int menstruationPeriod) {
        this.menstruationPeriod = menstruationPeriod;
    }

    public int getMinPeriodDays() {
        return minPeriodDays;
    }

    public void setMinPeriodDays(int minPeriodDays) {
        this.minPeriodDays = minPeriodDays;
    }

    public int getMaxPeriodDays() {
        return maxPeriodDays;
    }

    public void setMaxPeriodDays(int maxPeriodDays) {
        this.maxPeriodDays = maxPeriodDays;
    }

    public String getRegisterTimezone() {
        return registerTimezone;
    }

    public void setRegisterTimezone(String registerTimezone) {
        this.registerTimezone = registerTimezone;
    }

    public int getSelfMemberId() {
        return selfMemberId;
    }

    public void setSelfMemberId(int selfMemberId) {
        this.selfMemberId = selfMemberId;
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

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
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

    public String getReceiverCode() {
        return receiverCode;
    }

    public void setReceiverCode(String receiverCode) {
        this.receiverCode = receiverCode;
    }

    public String getSenderCode() {
        return senderCode;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public int getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(int availablePoints) {
        this.availablePoints = availablePoints;
    }

    public String getTemporaryId() {
        return temporaryId;
    }

    public void setTemporaryId(String temporaryId) {
        this.temporaryId = temporaryId;
    }

    public int getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(int appFlag) {
        this.appFlag = appFlag;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(int heightUnit) {
        this.heightUnit = heightUnit;
    }

    /** Bits of flag; a user may carry several at once. */
    public enum Flag {
        /**
         * UNKNOWN is 0 rather than a bit, so a mask test against it is always false; a flag of 0
         * just means no bit is set.
         */
        UNKNOWN(0),
        /**
         * Each value is a distinct power of two, so OR-ing them never loses one; the next unused
         * bit is 0x08.
         */
        UNSET_CIRCLE_INFO(0x01),
        IRREGULAR_PERIOD(0x02),
        PASS_COMPATIBILITY(0x04);

        private final int value;

        Flag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The app a request comes from. */
    public enum Source {
        /**
         * No field of User stores a Source; its codes are 0 to 2, and there is no lookup from
         * code.
         */
        UNKNOWN(0),
        FEMOMETER(1),
        EASY_AT_HOME(2);

        private final int value;

        Source(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The side of a shared account; the other side keeps UNKNOWN. */
    public enum Role {
        UNKNOWN(0),
        /**
         * Codes skip 1, so a role of 1 matches no constant here; RECEIVER is 2.
         */
        RECEIVER(2);

        private final int value;

        Role(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
