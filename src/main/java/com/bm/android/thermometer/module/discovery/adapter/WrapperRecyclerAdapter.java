package com.bm.android.thermometer.module.discovery.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter with header views above and footer views below its items. Positions run
 * headers first, then the real items, then the footers. Changes of the wrapped adapter are passed
 * on as a full refresh, since its positions are shifted by the headers.
 */
public class WrapperRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of headers and footers: the base plus the index in their list. Real items keep
     * the wrapped adapter's own types, which must stay below HEADER_TYPE_BASE.
     */
    private static final int HEADER_TYPE_BASE = 100000;
    private static final int FOOTER_TYPE_BASE = 200000;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    /**
     * Replaces the wrapped adapter. Header and footer views stay.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * A view that is already a header is not added twice.
     */
    public void addHeaderView(View view) {
        if (!headerViews.contains(view)) {
            headerViews.add(view);
        }
    }

    public void removeHeaderView(View view) {
        headerViews.remove(view);
    }

    public void addFootView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
        }
    }

    public void removeFooterView(View view) {
        footerViews.remove(view);
    }

    /**
     * The number of items of the wrapped adapter, without headers and footers.
     */
    public int getRealItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public boolean isHeaderViewPos(int position) {
        return position >= 0 && position < headerViews.size();
    }

    public boolean isFooterViewPos(int position) {
        return position >= headerViews.size() + getRealItemCount() && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + getRealItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return HEADER_TYPE_BASE + position;
        }
        if (isFooterViewPos(position)) {
            return FOOTER_TYPE_BASE + position - headerViews.size() - getRealItemCount();
        }
        return adapter.getItemViewType(position - headerViews.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= FOOTER_TYPE_BASE) {
            return new FixedViewHolder(detach(footerViews.get(viewType - FOOTER_TYPE_BASE)));
        }
        if (viewType >= HEADER_TYPE_BASE) {
            return new FixedViewHolder(detach(headerViews.get(viewType - HEADER_TYPE_BASE)));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        adapter.onBindViewHolder(holder, position - headerViews.size());
    }

    /**
     * A header or footer view keeps no old parent, so a new holder can attach it again after the
     * list is refreshed.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }
}
