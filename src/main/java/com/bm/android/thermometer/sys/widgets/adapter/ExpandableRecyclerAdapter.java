package com.bm.android.thermometer.sys.widgets.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of groups: each Item is a parent row followed, while the item is
 * expanded, by one row per child. Tapping a parent row can fold its children with collapse().
 *
 * @param <P> parent data
 * @param <C> child data
 */
public abstract class ExpandableRecyclerAdapter<P, C> extends RecyclerView.Adapter<ExpandableRecyclerAdapter.BaseViewHolder> {

    /** Duration of the insert and remove animations when a group folds, in milliseconds. */
    private static final long ANIMATION_DURATION = 200;

    protected List<Item<P, C>> itemList = new ArrayList<>();

    /**
     * Shows the given groups; the adapter keeps the list itself.
     */
    public void setItemList(List<Item<P, C>> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    protected abstract BaseViewHolder inflateParentViewHolder(ViewGroup parent, int viewType);

    protected abstract BaseViewHolder inflateChildViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindParentViewHolder(BaseViewHolder holder, Item item, P parent, int position);

    protected abstract void bindChildViewHolder(BaseViewHolder holder, Item parent, C child);

    @Override
    public int getItemCount() {
        int count = 0;
        for (Item<P, C> item : itemList) {
            count += 1 + visibleChildCount(item);
        }
        return count;
    }

    private int visibleChildCount(Item<P, C> item) {
        return item.isCollapse() || item.getChildList() == null ? 0 : item.getChildList().size();
    }

    /**
     * Index in itemList of the group that the adapter row belongs to, or -1 past the last row.
     */
    protected int getParentPosition(int position) {
        int start = 0;
        for (int i = 0; i < itemList.size(); i++) {
            int end = start + 1 + visibleChildCount(itemList.get(i));
            if (position < end) {
                return i;
            }
            start = end;
        }
        return -1;
    }

    /**
     * Adapter row of the group's parent row.
     */
    private int getParentRow(int parentPosition) {
        int row = 0;
        for (int i = 0; i < parentPosition; i++) {
            row += 1 + visibleChildCount(itemList.get(i));
        }
        return row;
    }

    protected P getParent(int position) {
        return itemList.get(getParentPosition(position)).getParent();
    }

    /**
     * Child shown at the adapter row; the row must be a child row.
     */
    protected C getChild(int position) {
        int parentPosition = getParentPosition(position);
        int index = position - getParentRow(parentPosition) - 1;
        return itemList.get(parentPosition).getChildList().get(index);
    }

    /**
     * Folds the group if it is expanded, or unfolds it, animating its child rows.
     */
    protected void collapse(BaseViewHolder holder, int parentPosition) {
        Item<P, C> item = itemList.get(parentPosition);
        int row = getParentRow(parentPosition);
        int children = item.getChildList() == null ? 0 : item.getChildList().size();
        if (item.isCollapse()) {
            item.setCollapse(false);
            notifyItemRangeInserted(row + 1, children);
        } else {
            item.setCollapse(true);
            notifyItemRangeRemoved(row + 1, children);
        }
        notifyItemChanged(row);
    }

    /**
     * Sets the fold animation durations on the RecyclerView that hosts the rows.
     */
    protected void initItemAnimatorDuration(ViewGroup parent) {
        if (parent instanceof RecyclerView && ((RecyclerView) parent).getItemAnimator() != null) {
            RecyclerView.ItemAnimator animator = ((RecyclerView) parent).getItemAnimator();
            animator.setAddDuration(ANIMATION_DURATION);
            animator.setRemoveDuration(ANIMATION_DURATION);
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One group: the parent, its children, and whether the children are folded away.
     */
    public static class Item<P, C> {
        private P parent;
        private List<C> childList;
        private boolean collapse;

        public Item() {
        }

        public Item(P parent, List<C> childList) {
            this.parent = parent;
            this.childList = childList;
        }

        public P getParent() {
            return parent;
        }

        public void setParent(P parent) {
            this.parent = parent;
        }

        public List<C> getChildList() {
            return childList;
        }

        public void setChildList(List<C> childList) {
            this.childList = childList;
        }

        public boolean isCollapse() {
            return collapse;
        }

        public void setCollapse(boolean collapse) {
            this.collapse = collapse;
        }
    }
}
