package com.bm.android.passwordlock;

/**
 * 解锁回调接口类
 */
public interface OnDeblockListener {

    /**
     * 解锁
     * @param type
     * @param msg 解锁结果
     */
    void onDeblock(DeblockType type, boolean msg);

}
