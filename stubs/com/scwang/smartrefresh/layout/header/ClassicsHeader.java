// Stand-in for the unserved SmartRefreshLayout library: the classic text header. SmartRefreshLayout
// shows these texts (process-wide) while the user pulls, may release and waits.
package com.scwang.smartrefresh.layout.header;

public class ClassicsHeader {
    public static String REFRESH_HEADER_PULLDOWN = "Pull down to refresh";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";

    private ClassicsHeader() {
    }
}
