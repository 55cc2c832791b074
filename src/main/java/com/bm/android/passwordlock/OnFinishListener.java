package com.bm.android.passwordlock;

/**
 * 设置密码完成回调接口类
 */
public interface OnFinishListener {

    /**
     * 设置密码完成
     */
    void onFinish(String password);
}
