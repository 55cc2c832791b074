// Stand-in for the unserved Android-PullToRefresh library: the program uses only its pull modes
// (its own list view does the pulling).
package com.handmark.pulltorefresh.library;

public abstract class PullToRefreshBase {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
    }

    private PullToRefreshBase() {
    }
}
