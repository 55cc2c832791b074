/*
 * Updates a custom on/off switch built from a RelativeLayout: it swaps the track and knob
 * drawables, then pins the knob to the track's end when on or to its start when off.
 */
package com.bm.android.thermometer.view.settings;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bm.android.thermometer.R;

/**
 * 切换Switch的状态
 */

public class FemometerSwitchUtils {


    public static void updateSwitchView(ViewGroup parent,boolean isOn) {
        // The parent must hold ImageViews at child indexes 1 (track) and 2 (knob). Other views at
        // those indexes fail the cast, and RelativeLayout params only take effect if the parent is
        // a RelativeLayout.
        ImageView bgImageView= (ImageView) parent.getChildAt(1);
        ImageView cirlceImageView= (ImageView) parent.getChildAt(2);
        // New params are built on every call, so the alignment rule from the previous state (start
        // or end) is not carried over.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        if (isOn){
            bgImageView.setImageResource(R.drawable.icon_message_notification_selected_bg);
            cirlceImageView.setImageResource(R.drawable.icon_message_notification_selected);
            layoutParams.addRule(RelativeLayout.ALIGN_END,bgImageView.getId());
            cirlceImageView.setLayoutParams(layoutParams);

        }else {
            bgImageView.setImageResource(R.drawable.icon_message_notification_default_bg);
            cirlceImageView.setImageResource(R.drawable.icon_message_notification_default);
            layoutParams.addRule(RelativeLayout.ALIGN_START,bgImageView.getId());
            cirlceImageView.setLayoutParams(layoutParams);
        }
    }
}
