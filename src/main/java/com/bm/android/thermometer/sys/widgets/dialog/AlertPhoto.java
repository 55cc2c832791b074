/*
 * Photo source chooser with gallery and camera rows in a title-less layout. Either row first
 * notifies previewStartCb if it is set, then closes the popup without animation. It then passes
 * the row's view id to the inherited callback, so the caller can tell which source was chosen.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.basic.util.Callback;
import com.bm.android.thermometer.sys.widgets.R;

/**
 * 选择照片来源的提示
 * 
 */
public class AlertPhoto extends AlertBaseView implements View.OnClickListener {

    // 选择相册或拍照时，在关闭弹框之前回调
    private Callback previewStartCb;

    public AlertPhoto(Context context) {
        super(context);
        init();
    }

    private void init() {
        initNoTitleView(R.layout.alert_photo);
        LinearLayout layout = (LinearLayout) findViewById(R.id.photo_gallery);
        layout.setOnClickListener(this);
        LinearLayout cameraLayout = (LinearLayout) findViewById(R.id.photo_take);
        cameraLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.photo_gallery) {
            if (previewStartCb != null) {
                previewStartCb.doCallback(true,null);
            }
            dismiss();
            // The inherited callback is used without a null check, so the popup must be shown with
            // one.
            callback.doCallback(R.id.photo_gallery);
        } else if (id == R.id.photo_take) {
            if (previewStartCb != null) {
                previewStartCb.doCallback(true,null);
            }
            dismiss();
            callback.doCallback(R.id.photo_take);
        }
    }

    @Override
    protected void doConfirm() {
    }

    public void setPreviewStartCb(Callback previewStartCb) {
        this.previewStartCb = previewStartCb;
    }
}
