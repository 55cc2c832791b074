/*
 * Adapts a caller-owned list of message models to a RecyclerView, each row being a
 * micro_class_message layout with a composite holder from the factory. Every bind builds a new
 * MicroClassMessageView and gives it the model, class information, the row's reset group holder,
 * screen width and action. addItem changes the shared list directly without notifying the adapter,
 * so callers must issue the matching notify call themselves.
 */
package com.bm.android.thermometer.microclass.ui.recyclefragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassMessageView;

import java.util.List;

/**
 * 教室列表Adapter
 */

public class McMessageViewAdapter extends RecyclerView.Adapter<McMessageViewAdapter.MyViewHolder>{

    /**
     * Held by reference, so getItemCount sees both addItem changes and changes made by the list's
     * owner.
     */
    private List<MicroClassMessageModel> messageModels;
    private Context context;
    private MicroClassInformation microClassInformation;
    private int screenWidth;
    private MicroClassMessageView.IMicroClassMessageAction action;
    private IMcViewHolderFactory viewHolderFactory;

    public McMessageViewAdapter(Context context, IMcViewHolderFactory factory, List<MicroClassMessageModel> messageModels,
                              MicroClassInformation microClassInformation, int screenWidth,
                              MicroClassMessageView.IMicroClassMessageAction action)
    {
        this.context = context;
        this.viewHolderFactory =  factory;
        this.messageModels = messageModels;
        this.microClassInformation = microClassInformation;
        this.screenWidth = screenWidth;
        this.action = action;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.micro_class_message, parent, false);
        return new MyViewHolder(itemView, viewHolderFactory);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Resetting first clears whatever the previously bound model left in the recycled child
        // holders.
        holder.groupViewHolder.reset();
        MicroClassMessageModel messageModel = messageModels.get(position);
        MicroClassMessageView messageView = new MicroClassMessageView(context, null);
        messageView.setData(messageModel, microClassInformation, holder.groupViewHolder, screenWidth, action);
        holder.messageView = messageView;
    }

    @Override
    public int getItemCount() {
        return messageModels.size();
    }

    /**
     * Down appends at the end; otherwise the batch is inserted at position 0 in its given order.
     */
    public void addItem(List<MicroClassMessageModel> list, boolean down){
        if(down){
            messageModels.addAll(list);
        }else{
            messageModels.addAll(0, list);
        }
    }

    public void addItem(MicroClassMessageModel messageModel, boolean down){
        if(down){
            messageModels.add(messageModel);
        }else{
            messageModels.add(0, messageModel);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public MicroClassMessageView messageView;
        public McGroupViewHolder groupViewHolder;

        /**
         * The factory must return a non-null group holder, since init is called on it at once with
         * the inflated row.
         */
        public MyViewHolder(View view, IMcViewHolderFactory factory) {
            super(view);
            groupViewHolder = factory.create();
            groupViewHolder.init(view);
        }
    }

    /**
     * Called once per created row so each row gets its own child holders.
     */
    public interface IMcViewHolderFactory{
        public McGroupViewHolder  create();
    }

    public interface IMcMessageViewHolder{
        /**
         * 初始化.
         * @param view 传入的View.
         */
        void init(View view);

        /**
         * 重置.
         */
        void reset();
    }
}
