/*
 * setQaCategoryList copies the categories into the adapter's own list and redraws. Each bound row
 * shows the category name and gets a listener that captures that category and starts
 * QAListActivity from the stored context.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.be.model.QACategory;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.activity.QAListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of Q&A categories. Tapping one opens its questions, with the category id and name.
 */
public class QACategoryAdapter extends RecyclerView.Adapter<QACategoryAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to call startActivity. The intent sets no
     * FLAG_ACTIVITY_NEW_TASK, so this should be an Activity context.
     */
    private final Context context;
    private final List<QACategory> qaCategoryList = new ArrayList<>();

    public QACategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list; null leaves it empty.
     */
    public void setQaCategoryList(List<QACategory> qaCategoryList) {
        this.qaCategoryList.clear();
        if (qaCategoryList != null) {
            this.qaCategoryList.addAll(qaCategoryList);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_qa_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final QACategory category = qaCategoryList.get(position);
        holder.tvTitle.setText(category.getName());
        // A new listener on each bind replaces the one left by the recycled row's previous
        // category, so a tap always opens the category now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QAListActivity reads these two extras.
                Intent intent = new Intent(context, QAListActivity.class);
                // The keys and the value types from getId and getName must match what the
                // receiving side reads.
                intent.putExtra("id", category.getId());
                intent.putExtra("title", category.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return qaCategoryList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
