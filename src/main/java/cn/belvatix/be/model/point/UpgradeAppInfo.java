/*
 * Holds a phone system type code and a version string, compared by value: equality and hash code
 * use both fields, and a null version equals only another null version.
 */
package cn.belvatix.be.model.point;

public class UpgradeAppInfo {
    // 手机系统类型
    private int phoneType;
    // 版本号
    private String version;

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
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

        UpgradeAppInfo that = (UpgradeAppInfo) o;

        if (phoneType != that.phoneType)
            return false;
        return version != null ? version.equals(that.version) : that.version == null;

    }

    @Override
    public int hashCode() {
        int result = phoneType;
        // Example: phoneType 1 with a null version gives 31 * 1 + 0 = 31.
        result = 31 * result + (version != null ? version.hashCode() : 0);
        return result;
    }
}
