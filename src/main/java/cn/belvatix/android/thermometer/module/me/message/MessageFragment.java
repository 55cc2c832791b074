/*
 * Shows a paged list of notification-type messages for the current user inside the shared refresh
 * fragment. getData asks the push-message service for ten items at the current pageNo and hands
 * the outcome to setData or error. refreshAdapter then pushes the accumulated modelList into the
 * MessageAdapter and redraws the list through the wrapper adapter. The empty state uses the
 * no-message picture, which is set once the view exists.
 */
package cn.belvatix.android.thermometer.module.me.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.BaseRefreshFragment;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.push.BelvatixPushMessage;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.MessageCenterMessage;

import java.util.List;

public class MessageFragment extends BaseRefreshFragment {
    public MessageFragment() {

    }

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();

        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivEmpty.setImageResource(R.drawable.pic_nomessage);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new MessageAdapter(getActivity());
    }

    @Override
    protected void getData() {
        BelvatixPushMessage.getMessages(getContext(), UserBusinessManager.getInstance().getUserId()
                , 10, pageNo, MessageCenterMessage.Type.NOTIFICATION.getValue(),
                new ICallback<List<MessageCenterMessage>>() {
                    @Override
                    public void onResponse(List<MessageCenterMessage> body, Response response) {
                        // A completed call with an unsuccessful status is still shown as an error,
                        // using the response's message. Transport failures below use the
                        // exception's message instead.
                        if (response.isSuccessful())
                            MessageFragment.this.setData(body);
                        else
                            MessageFragment.this.error(response.getMessage());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        MessageFragment.this.error(t.getMessage());
                    }
                });
    }

    @Override
    protected void addHeaderView() {

    }

    @Override
    protected void refreshAdapter() {
        ((MessageAdapter) adapter).refresh(modelList);
        // The change is announced on the recycler's wrapper adapter, not on the MessageAdapter
        // itself.
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }
}
