/*
 * Carries one mutable flag that tells receivers whether period data should be refreshed; the
 * constructor sets it and the setter can change it later.
 */
package cn.belvatix.android.thermometer.event;

public class UserTargetEvent {

    private boolean refreshPeriod;

    public UserTargetEvent(boolean refreshPeriod) {
        this.refreshPeriod = refreshPeriod;
    }

    public boolean isRefreshPeriod() {
        return refreshPeriod;
    }

    public void setRefreshPeriod(boolean refreshPeriod) {
        this.refreshPeriod = refreshPeriod;
    }
}
