/*
 * Volume picker dialog with a wheel of three levels at positions 0 to 2 for low, medium and high.
 * Each time the wheel settles on a new position, OnVolumeChangeListener is told so the caller can
 * preview it. The dialog callback then receives the chosen position on save, or the original
 * volume on cancel or a tap outside, so a previewed change can be undone. setVolume must be called
 * after construction to set both the starting value and the wheel position.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.widgets.AlertV2BaseView;

import java.util.ArrayList;

public class AlertChangeVolume extends AlertV2BaseView implements TosGallery.OnEndFlingListener {

    private WheelView wheelVoice;
    /**
     * Value the dialog opened with; sent back on cancel and compared against the wheel on save.
     */
    private int volume;
    private OnVolumeChangeListener onVolumeChangeListener;
    /**
     * Last position reported to the preview listener, so a fling that ends on the same level is
     * not reported again.
     */
    private int currentVolume;

    public void setVolume(int volume) {
        this.volume = volume;
        currentVolume = volume;
        // The volume doubles as the wheel position, which holds because the items sit at positions
        // equal to their values 0, 1 and 2.
        wheelVoice.setSelection(volume);
    }

    public AlertChangeVolume(Context context) {
        super(context);
        ArrayList<WheelTextInfo> voiceList = new ArrayList<>();
        voiceList.add(new WheelTextInfo(0, getContext().getString(R.string.setting_volume_low), false));
        voiceList.add(new WheelTextInfo(1, getContext().getString(R.string.setting_volume_medium), false));
        voiceList.add(new WheelTextInfo(2, getContext().getString(R.string.setting_volume_high), false));

        this.initTitleView(R.layout.alert_select_voice, R.string.setting_volume);
        this.setConfirmText(R.string.common_button_save);
        this.setCancelText(R.string.common_button_cancel);
        WheelTextAdapter adapter = new WheelTextAdapter(getContext());
        adapter.setData(voiceList);
        wheelVoice = (WheelView) findViewById(R.id.wheel_voice);
        wheelVoice.setAdapter(adapter);
        wheelVoice.setOnEndFlingListener(this);
    }

    @Override
    protected void doCancel() {
        super.doCancel();
        if (callback != null) {
            callback.doCallback(volume);
        }
    }

    @Override
    protected void doConfirm() {
        this.dismissByAnimation();
        // Saving without moving the wheel away from the starting volume sends no callback.
        if (volume != wheelVoice.getSelectedItemPosition() && callback != null) {
            callback.doCallback(wheelVoice.getSelectedItemPosition());
        }
    }

    @Override
    protected void clickBlank() {
        super.clickBlank();
        if (callback != null) {
            callback.doCallback(volume);
        }
    }

    @Override
    public void onEndFling(TosGallery v) {
        int index = wheelVoice.getSelectedItemPosition();
        if (currentVolume != index && onVolumeChangeListener != null) {
            currentVolume = index;
            onVolumeChangeListener.onVolumeChange(index);
        }
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener onVolumeChangeListener) {
        this.onVolumeChangeListener = onVolumeChangeListener;
    }

    public interface OnVolumeChangeListener{
        void onVolumeChange(int volume);
    }

}
