package cn.belvatix.be.model;

/**
 * Debug counters that the thermometer reports about itself.
 */
public class DeviceDebugInfo {
    private String deviceId;
    private int restartTimes;
    private int insertTime;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getRestartTimes() {
        return restartTimes;
    }

    public void setInsertTime(int insertTime) {
        this.insertTime = insertTime;
    }
}
