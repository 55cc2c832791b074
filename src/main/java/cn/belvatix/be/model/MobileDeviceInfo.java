/*
 * Collects what a phone reports about itself and the installed app: a flag, channel, versions,
 * carrier, device id and model, plus an insert time. Every field has a setter and no getter, so
 * code outside the class fills it and whatever reads it must go through reflection; any field not
 * set stays 0 or null.
 */
package cn.belvatix.be.model;

public class MobileDeviceInfo {
    private int appFlag;
    private String appChannel;
    private String appVersion;
    private String carrier;
    private int insertTimestamp;
    private String phoneId;
    private String phoneOSVersion;
    private String phoneType;

    public void setAppFlag(int appFlag) {
        this.appFlag = appFlag;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setInsertTimestamp(int insertTimestamp) {
        this.insertTimestamp = insertTimestamp;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setPhoneOSVersion(String phoneOSVersion) {
        this.phoneOSVersion = phoneOSVersion;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }
}
