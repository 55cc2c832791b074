package cn.belvatix.be.model;

/**
 * What the backend offers a user in a gray release: a newer app and a newer firmware, each or
 * none.
 */
public class GrayReleaseInfo {
    private AppPackageInfo appPackageInfo;
    private FirmwareInfo firmwareInfo;

    public AppPackageInfo getAppPackageInfo() {
        return appPackageInfo;
    }

    public FirmwareInfo getFirmwareInfo() {
        return firmwareInfo;
    }
}
