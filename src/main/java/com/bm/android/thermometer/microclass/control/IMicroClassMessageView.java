/*
 * Contract for a message view: setData binds a message model at a list position together with a
 * view holder and a long-click listener, setViewType takes a view type, and getViewHolderClass
 * returns a String.
 */
package com.bm.android.thermometer.microclass.control;

import android.view.View;

import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassMessageView;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McGroupViewHolder;

/**
 * Description : MicroClassMessageView的抽象接口
 */
public interface IMicroClassMessageView {

    boolean setData(MicroClassMessageModel message, int position, McGroupViewHolder viewHolder, View.OnLongClickListener longClickListener);

    void setViewType(MicroClassMessageView.ViewType viewType);

    String getViewHolderClass();
}
