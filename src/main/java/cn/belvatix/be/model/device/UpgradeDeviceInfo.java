/*
 * Reports the result of a firmware upgrade on one device: its id, its type, a success flag, an int
 * count of seconds and the resulting firmware version string. As in PairDeviceInfo, only toString
 * is overridden. Two instances with identical fields are therefore still unequal under equals and
 * hash by identity, so they do not collapse together in sets or map keys.
 */
package cn.belvatix.be.model.device;

import cn.belvatix.be.model.DeviceType;

public class UpgradeDeviceInfo {
    private String deviceId;
    private boolean upgradeSuccess;
    private int upgradeTimeSecs;
    private String upgradedFirmwareVersion;
    private DeviceType deviceType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isUpgradeSuccess() {
        return upgradeSuccess;
    }

    public void setUpgradeSuccess(boolean upgradeSuccess) {
        this.upgradeSuccess = upgradeSuccess;
    }

    public int getUpgradeTimeSecs() {
        return upgradeTimeSecs;
    }

    public void setUpgradeTimeSecs(int upgradeTimeSecs) {
        this.upgradeTimeSecs = upgradeTimeSecs;
    }

    public String getUpgradedFirmwareVersion() {
        return upgradedFirmwareVersion;
    }

    public void setUpgradedFirmwareVersion(String upgradedFirmwareVersion) {
        this.upgradedFirmwareVersion = upgradedFirmwareVersion;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        // Unlike PairDeviceInfo, deviceType is printed without quotes while the id and the
        // firmware version are quoted. Null values print as null.
        return "UpgradeDeviceInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceType=" + deviceType +
                ", upgradeSuccess=" + upgradeSuccess +
                ", upgradeTimeSecs=" + upgradeTimeSecs +
                ", upgradedFirmwareVersion='" + upgradedFirmwareVersion + '\'' +
                '}';
    }
}
