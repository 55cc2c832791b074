/*
 * Steps of the bind flow, carried between BindDeviceActivity instances as an intent extra.
 */
package cn.belvatix.android.thermometer.module.bind;

public enum BindStep {
    //绑定体温仪
    BIND_ACTION,
    //搜索体温仪
    SEARCH_DEVICE,
    //连接体温仪
    HOME_DEVICE_CONNECTING;
}
