package com.bm.android.passwordlock;

import android.view.View;

/**
 * 自定义键盘的item点击回调
 */
public interface OnItemClickListener {
    /**
     *
     * @param view
     * @param position 遍历的键盘顺序为从左至右从上至下
     *                 1 | 2 | 3
     *                 --------
     *                 4 | 5 | 6
     *                 --------
     *                 7 | 8 | 9
     *                 --------
     *                 quit | 0  | del
     *
     */
    void onItemClick(View view, int position);
}
