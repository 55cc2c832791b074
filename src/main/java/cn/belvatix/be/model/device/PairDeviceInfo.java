/*
 * Reports the result of pairing one device: its id, its device type, whether pairing succeeded and
 * an int count of seconds. Only toString is overridden, so equals and hashCode remain the identity
 * versions from Object.
 */
package cn.belvatix.be.model.device;

import cn.belvatix.be.model.DeviceType;

public class PairDeviceInfo {
    private String deviceId;
    private boolean pairSuccess;
    private int pairTimeSecs;
    private DeviceType deviceType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isPairSuccess() {
        return pairSuccess;
    }

    public void setPairSuccess(boolean pairSuccess) {
        this.pairSuccess = pairSuccess;
    }

    public int getPairTimeSecs() {
        return pairTimeSecs;
    }

    public void setPairTimeSecs(int pairTimeSecs) {
        this.pairTimeSecs = pairTimeSecs;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        // deviceType is printed through its own toString inside single quotes, and a null deviceId
        // or deviceType prints as 'null'.
        return "PairDeviceInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", pairSuccess=" + pairSuccess +
                ", pairTimeSecs=" + pairTimeSecs +
                '}';
    }
}
