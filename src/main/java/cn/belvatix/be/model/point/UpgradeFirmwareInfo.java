/*
 * Holds a device type code and a firmware version string, compared by value. Both fields are
 * mutable, so changing one after the object becomes a hash set entry or map key breaks lookups.
 */
package cn.belvatix.be.model.point;

public class UpgradeFirmwareInfo {
    // 设备类型
    private int deviceType;
    // 版本号
    private String version;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        UpgradeFirmwareInfo that = (UpgradeFirmwareInfo) o;

        if (deviceType != that.deviceType)
            return false;
        // Null-safe: two null versions are equal, but a null and a non-null version are not.
        return version != null ? version.equals(that.version) : that.version == null;

    }

    @Override
    public int hashCode() {
        int result = deviceType;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        return result;
    }
}
