/*
 * Position 0 is always the title row, so getItemCount adds one to the list size and each question
 * sits one position after its index in qaList. setQaList copies the questions and redraws
 * everything. setTitle only stores the text, which shows on the next bind of row 0. Open answers
 * are tracked by question id, and setQaList does not clear that set, so a question keeps its open
 * state across reloads while its id stays the same.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.be.model.QA;

import com.bm.android.thermometer.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The questions of one Q&A category under a row with the category title. Each answer is hidden
 * until its question is tapped, and a second tap hides it again.
 */
public class QAAdapter extends RecyclerView.Adapter<QAAdapter.ViewHolder> {

    /**
     * View type of row 0, which shows the category title.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_QA = 1;

    private final Context context;
    private final List<QA> qaList = new ArrayList<>();
    /**
     * Ids of the questions whose answer is shown.
     */
    private final Set<Integer> expandedIds = new HashSet<>();
    private String title;

    public QAAdapter(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show.
     * Passing null empties it and leaves only the title row.
     */
    public void setQaList(List<QA> qaList) {
        this.qaList.clear();
        if (qaList != null) {
            this.qaList.addAll(qaList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TITLE : TYPE_QA;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The title row reuses the category row layout. Only the question layout is read for
        // tv_answer.
        int layout = viewType == TYPE_TITLE ? R.layout.item_qa_category : R.layout.item_qa;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_TITLE) {
            holder.tvTitle.setText(title);
            return;
        }
        // Shifts past the title row: position 3 reads qaList index 2.
        final QA qa = qaList.get(position - 1);
        holder.tvTitle.setText(qa.getQuestion());
        holder.tvAnswer.setText(qa.getAnswer());
        // Visibility is set on every bind, so a recycled row never keeps another question's open
        // or closed state.
        holder.tvAnswer.setVisibility(expandedIds.contains(qa.getId()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the id was absent, so this single step toggles. An
                // open answer closes; a closed one opens. Questions sharing an id toggle together.
                if (!expandedIds.remove(qa.getId())) {
                    expandedIds.add(qa.getId());
                }
                // Uses the holder's current position rather than the captured one, which may have
                // moved since this row was bound.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return qaList.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvAnswer;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
        }
    }
}
