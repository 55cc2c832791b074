package cn.belvatix.be.model;

import java.util.List;

/**
 * What the backend sends about a signed-in user: the account, her doctor, app info and bound
 * devices.
 */
public class UserDetailInfo {
    private User user;
    private Doctor doctor;
    private UserAppInfo userAppInfo;
    private List<DeviceInfo> devices;

    public User getUser() {
        return user;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public UserAppInfo getUserAppInfo() {
        return userAppInfo;
    }

    public List<DeviceInfo> getDevices() {
        return devices;
    }
}
