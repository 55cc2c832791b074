package com.bm.android.thermometer.module.discovery.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.belvatix.be.model.web.KnowledgeInfo;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.module.home.HomePageKnowledgeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Discovery module.
 * The article list: each row shows one article and opens it when tapped.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

    private final Context context;
    private final List<KnowledgeInfo> knowledgeInfoList = new ArrayList<>();

    public ArticleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows with a copy of the list. null empties the list.
     */
    public void setKnowledgeInfoList(List<KnowledgeInfo> knowledgeInfoList) {
        this.knowledgeInfoList.clear();
        if (knowledgeInfoList != null) {
            this.knowledgeInfoList.addAll(knowledgeInfoList);
        }
    }

    /**
     * Appends the next page after the rows already shown.
     */
    public void addKnowledgeInfoList(List<KnowledgeInfo> knowledgeInfoList) {
        if (knowledgeInfoList != null) {
            this.knowledgeInfoList.addAll(knowledgeInfoList);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HomePageKnowledgeItem item = new HomePageKnowledgeItem(context);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Rows are spaced by the decoration, so the item's own divider is hidden.
        item.setDivider(false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.item.setData(knowledgeInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        return knowledgeInfoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final HomePageKnowledgeItem item;

        ViewHolder(HomePageKnowledgeItem item) {
            super(item);
            this.item = item;
        }
    }

    /**
     * A 1dp gap under every article row; header and footer views get none.
     */
    public static class ArticleDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (parent.getAdapter() instanceof WrapperRecyclerAdapter) {
                WrapperRecyclerAdapter adapter = (WrapperRecyclerAdapter) parent.getAdapter();
                if (adapter.isHeaderViewPos(position) || adapter.isFooterViewPos(position)) {
                    return;
                }
            }
            outRect.bottom = CommonUtil.dpToPx(1);
        }
    }
}
