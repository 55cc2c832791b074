/*
 * Shows the current user's notification-type message-center messages in a paged, refreshable list
 * built on BaseRefreshFragment. getData requests one page and hands the outcome to setData or
 * error. refreshAdapter pushes modelList into MessageAdapter and announces the change on the
 * recycler's wrapper adapter.
 */
package com.bm.android.thermometer.module.me.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.belvatix.be.model.MessageCenterMessage;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.BaseRefreshFragment;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.push.BelvatixPushMessage;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.List;

public class MessageFragment extends BaseRefreshFragment {

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ivEmpty belongs to the base class, so the no-messages picture is set only after super
        // has created the view.
        ivEmpty.setImageResource(R.drawable.pic_messages_none);
    }

    /**
     * This list has no header row.
     */
    @Override
    protected void addHeaderView() {

    }


    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new MessageAdapter(getActivity());
    }

    @Override
    protected void refreshAdapter() {
        ((MessageAdapter) adapter).refresh(modelList);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }

    @Override
    protected void getData() {
        // Requests page pageNo with 10 items per page, filtered to NOTIFICATION type. A successful
        // response passes its list to setData. A non-success response or a transport failure
        // passes its message to error.
        BelvatixPushMessage.getMessages(getContext(), UserBusinessManager.getInstance().getUserId(getContext()), 10, pageNo, MessageCenterMessage.Type.NOTIFICATION.getValue(), new ICallback<List<MessageCenterMessage>>() {
            @Override
            public void onResponse(List<MessageCenterMessage> result, Response response) {
                if (response.isSuccessful()) {
                    setData(result);
                }else{
                    error(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                error(t.getMessage());
            }
        });
    }

}
