package cn.belvatix.be.model;

public class FirmwareInfo {
    private String version;
    private String downloadAddress;
    private String changeLog;
    private boolean forceUpdate;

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

    public enum FirmwareType {
        RELEASE(1),
        DEBUG(2);

        private final int value;

        FirmwareType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
