package cn.belvatix.be.model;

public class AppPackageInfo {
    private int buildNo;
    private String version;
    private String downloadAddress;
    private String changeLog;
    private boolean forceUpdate;

    public int getBuildNo() {
        return buildNo;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public enum PackageType {
        RELEASE(1),
        DEBUG(2);

        private final int value;

        PackageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
