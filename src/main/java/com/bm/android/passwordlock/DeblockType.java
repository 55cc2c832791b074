/*
 * Two kinds of deblock event, passed together with a boolean result to
 * OnDeblockListener.onDeblock.
 */
package com.bm.android.passwordlock;

public enum DeblockType {
    /** 解锁 */
    DEBLOCK,
    /** 正在关闭密码锁 */
    CLOSE_LOCK;
}
