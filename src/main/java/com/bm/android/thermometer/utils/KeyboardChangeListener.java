/*
 * Watches the height of the activity's content view on every global layout to tell when the soft
 * keyboard appears or hides. The tallest height seen so far is taken as the height with the
 * keyboard hidden. A later height change is reported as shown, with the gap as the keyboard
 * height, or as hidden when the height is back at that maximum. The constructor registers the
 * observer, and destroy removes it.
 */
package com.bm.android.thermometer.utils;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和隐藏(处理虚拟导航栏的隐藏和显示)
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private View contentView;//内容布局view
    private int originHeight;//非键盘高
    private int preHeight;//前一次高度
    private static final String TAG = "ListenerHandler";
    private KeyBoardListener keyBoardListener;

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    public KeyboardChangeListener(Activity contextObj) {
        // With a null activity no observer is registered and contentView stays null, so destroy
        // does nothing.
        if (null == contextObj) {
            Log.i(TAG, "contextObj is null");
            return;
        }
        contentView = findContentView(contextObj);
        if (null != contentView) {
            addContentTreeObserver();
        }
    }

    private View findContentView(Activity contextObj) {
        return contextObj.findViewById(android.R.id.content);
    }

    private void addContentTreeObserver() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {

        int currHeight = contentView.getHeight();
        // This runs before the zero check, but a zero height cannot lower the maximum.
        originHeight = Math.max(currHeight, originHeight);

        if (currHeight == 0) {
            Log.i(TAG, "currHeight is 0");
            return;
        }
        boolean hasChange;
        // The first non-zero layout only records the height and reports nothing.
        if (preHeight == 0) {
            hasChange = false;
            preHeight = currHeight;
        } else {
            if (preHeight != currHeight) {
                hasChange = true;
                preHeight = currHeight;
            } else {//两次相等的话 认为没有变化 不处理
                hasChange = false;
            }
        }

        if (hasChange) {
            boolean isShow;
            int keyboardHeight;

            if (originHeight == currHeight) {
                isShow = false;
                keyboardHeight = 0;
            } else {
                isShow = true;
                // Example: a hidden height of 1800 and a current height of 1000 are reported as
                // shown with a keyboard height of 800.
                keyboardHeight = originHeight - currHeight;
            }
            if (null != keyBoardListener) {
                keyBoardListener.onKeyboardChange(isShow, keyboardHeight);
            }
        }

    }

    public void destroy() {
        // removeOnGlobalLayoutListener exists only from API 16, so on older versions the observer
        // stays registered.
        if (contentView != null && Build.VERSION.SDK_INT >= 16) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

}
