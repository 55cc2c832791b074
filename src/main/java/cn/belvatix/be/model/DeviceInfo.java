package cn.belvatix.be.model;

/**
 * A bound device as the backend keeps it.
 */
public class DeviceInfo {
    private int userId;
    private String deviceId;
    private DeviceType deviceType;
    private String firmwareVersion;
    private String hardwareVersion;
    private String serialNum;
    /** alarm time as hour * 100 + minute */
    private int alarm;
    private int batteryLevel;
    private int lastActiveTime;
    private int activeStatus;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setLastActiveTime(int lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }
}
