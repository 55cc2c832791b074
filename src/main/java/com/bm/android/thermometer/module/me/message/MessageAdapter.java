/*
 * Keeps its own list of messages, replaced through refresh, and inflates item_message_center for
 * each row. Binding shows the title, content and date, and it shows the unread dot only when the
 * message status equals the UNREAD value. A tap hides the dot and then either opens the Intent
 * that MessageUtils builds for the message or, when there is none, asks MessageUtils to mark the
 * message.
 */
package com.bm.android.thermometer.module.me.message;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.be.model.MessageCenterMessage;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message center. An unread message shows a dot. Tapping a row opens the page its
 * link points to, which marks the message read; a message with no page is marked read here.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private final Context context;
    /**
     * A private copy; refresh replaces its contents, and no caller's list is kept.
     */
    private final List<MessageCenterMessage> messageList = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<MessageCenterMessage> messageList) {
        // Clears first, so a null argument leaves the list empty and then throws from addAll.
        this.messageList.clear();
        this.messageList.addAll(messageList);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_center, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // final so the click listener below can capture the message for this position.
        final MessageCenterMessage message = messageList.get(position);
        holder.tvTitle.setText(message.getTitle());
        holder.tvContent.setText(message.getContent());
        holder.tvTime.setText(TimeUtil.showYearMonthDayFormat(context, message.getTimestamp()));
        // Set both ways on every bind, because recycled holders may still show the dot from an
        // earlier message; any status other than UNREAD hides it.
        holder.vUnread.setVisibility(message.getStatus() == MessageCenterMessage.Status.UNREAD.getValue()
                ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, so a recycled row always acts on the message it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the dot at once, before any page opens or the message is marked.
                v.findViewById(R.id.v_unread).setVisibility(View.GONE);
                Intent intent = MessageUtils.getIntent(context, message);
                // A null Intent means there is no page to open, so the message is marked here
                // instead.
                if (intent != null) {
                    // Started from the adapter's context, the one passed to the constructor.
                    context.startActivity(intent);
                } else {
                    MessageUtils.markMessage(context, message);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvContent;
        final TextView tvTime;
        final View vUnread;

        /**
         * The views are looked up once per holder; vUnread is the dot whose visibility
         * onBindViewHolder and the tap both change.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            vUnread = itemView.findViewById(R.id.v_unread);
        }
    }
}
