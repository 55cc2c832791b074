/*
 * Shows a single shared preview view over the current activity by adding it to that activity's
 * window manager as an attached dialog layer. The view and the isShowing flag are static, so one
 * preview view exists at a time. The flag is set after a successful add and cleared by removeView,
 * and the back-key listener consumes back only while it is set.
 */
package com.bm.android.thermometer.sys.widgets.preview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

/**
 * 图片预览管理器
 * 此类主要将 PhotoView 封装, 作为一个 View 添加到 WindowManager 窗体中显示
 */
public class LollyPreviewManager {
    private static boolean isShowing;
    private static LollyPreviewView lollyPreviewView;

    private static View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isCatchBackKey = false;
            if (keyCode == KeyEvent.KEYCODE_BACK && isShowing) {
                Activity activity = (Activity) lollyPreviewView.getContext();
                removeView(activity);
                isCatchBackKey = true;
            }
            return isCatchBackKey;
        }
    };

    public static void preview(Activity activity, List<String> urls, int position) {
        // A new view is built when none exists or its activity is destroyed. Focus is requested so
        // that its key listener receives back presses.
        if (lollyPreviewView == null || lollyPreviewView.isDestroyed()) {
            lollyPreviewView = new LollyPreviewView(activity);
            lollyPreviewView.setOnKeyListener(onKeyListener);
            lollyPreviewView.setFocusableInTouchMode(true);
            lollyPreviewView.requestFocus();
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;

        // Nothing is added to a finishing or destroyed activity, and isShowing is then left as it
        // was.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.getWindowManager().addView(lollyPreviewView, params);
            lollyPreviewView.setPreviewUrls(activity, urls, position);
            isShowing = true;
        }

    }

    public static boolean isIsShowing() {
        return isShowing;
    }

    public static void removeView(Activity activity) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.getWindowManager().removeView(lollyPreviewView);
            isShowing = false;
        }
    }
}
