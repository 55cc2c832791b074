/*
 * Shows a symptom category as a title, an optional bracketed subtitle and a grid of SymptomItem
 * views, in single or multi choice. Layout attributes are read first because the style attribute
 * picks which layout to inflate. Then the views are bound and the grid is set up with columnNum
 * columns. Callers pass a SymptomInfo array and a map of preselected types; binding draws
 * selection from that map, while clicks toggle the item views directly and notify
 * OnItemClickListener. The selected-symptom getters read the selected state back from the
 * RecyclerView children.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.model.SymptomInfo;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 统一的症状分类列表的ViewGroup
 */
public class SymptomCategoryItem extends LinearLayout {
    private static final int STYLE_HOME = 1;
    private static final int STYLE_RECORD = 2;

    private static final int DEFAULT_COLUMN = 5;

    /**
     * Static join point for the item click handler, built once by the static initializer before
     * any click builds its runtime join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private String category;
    private String subCategory;
    private int categoryTextSize;
    private int itemTextSize;
    private int itemIconWidth, itemIconHeight;

    @BindView(R.id.tv_symptom_category) TextView tvSymptomCategory;
    @BindView(R.id.tv_symptom_subCategory) TextView tvSymptomSubCategory;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    private SymptomAdapter adapter;
    private SymptomInfo[] symptomInfos;
    /**
     * Selected state keyed by SymptomInfo type; a missing or null entry counts as not selected. It
     * is read only when items are bound.
     */
    private Map<Integer, Boolean> selectedItemMap = new HashMap<>();

    /**
     * 列数
     */
    private int columnNum = 5;
    /**
     * Read from attribute index 4. When false, getSelectedSymptom is allowed, and
     * setSelectedSymptoms rejects maps with more than one entry.
     */
    private boolean isMultiChoice;
    private int horizontalSpace, verticalSpace;

    private OnItemClickListener onItemClickListener;

    /**
     * Read from attribute index 7. Only STYLE_HOME (1) picks item_symptom_category; any other
     * value picks the record layout.
     */
    private int style;

    static {
        ajc$preClinit();
    }

    // Join point metadata for the item click listener created in SymptomAdapter#onBindViewHolder
    private static void ajc$preClinit() {
        Factory factory = new Factory("SymptomCategoryItem.java", SymptomCategoryItem.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem$SymptomAdapter$1",
                "android.view.View", "v", "", "void"), 268);
    }

    public SymptomCategoryItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes must be read before inflating because style picks the layout. initView needs
        // the views that ButterKnife binds.
        initAttrs(context, attrs);

        // 通过样式选择默认加载的布局，首页和记录页的布局样式不一样
        int layoutId = (style == STYLE_HOME) ? R.layout.item_symptom_category : R.layout.item_symptom_category_in_record;

        inflate(context, layoutId, this);
        ButterKnife.bind(this);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SymptomCategoryItem);
        category = t.getString(0);
        subCategory = t.getString(9);
        // Each size falls back to an app dimension resource when its attribute is absent; all
        // values are in pixels.
        categoryTextSize = t.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.text_size_14sp));
        itemTextSize = t.getDimensionPixelSize(8, getResources().getDimensionPixelSize(R.dimen.text_size_12sp));

        itemIconWidth = t.getDimensionPixelSize(6, getResources().getDimensionPixelSize(R.dimen.dimen_40dp));
        itemIconHeight = t.getDimensionPixelSize(5, getResources().getDimensionPixelSize(R.dimen.dimen_40dp));

        // Defaults to 5. Both the grid and SpaceItemDecoration use it, and the decoration takes it
        // as a modulo divisor, so it must be at least 1.
        columnNum = t.getInt(2, DEFAULT_COLUMN);
        isMultiChoice = t.getBoolean(4, false);
        horizontalSpace = t.getDimensionPixelOffset(3, context.getResources().getDimensionPixelOffset(R.dimen.dimen_2dp));
        verticalSpace = t.getDimensionPixelOffset(10, context.getResources().getDimensionPixelOffset(R.dimen.dimen_18dp));
        // Defaults to STYLE_RECORD when the attribute is unset.
        style = t.getInt(7, STYLE_RECORD);
        if (style == STYLE_RECORD) {

        }
        t.recycle();
    }

    private void initView(Context context) {

        adapter = new SymptomAdapter();
        recyclerView.setAdapter(adapter);

        GridLayoutManager gm = new GridLayoutManager(context, columnNum);
        recyclerView.setLayoutManager(gm);
        // Horizontal spacing is passed as 0, so only the vertical gap between rows takes effect.
        SpaceItemDecoration decoration = new SpaceItemDecoration(0, verticalSpace);
        recyclerView.addItemDecoration(decoration);
        // Nested scrolling is off, so the grid scrolls with its parent instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        setSymptomCategory(category);
        setSymptomSubCategory(subCategory);

        // The size is given in raw pixels, matching the pixel value read from the attributes.
        tvSymptomCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, categoryTextSize);
    }

    /**
     * Replaces the data and rebinds every item; selection still comes from selectedItemMap, which
     * is kept. Passing null empties the grid because getItemCount then returns 0.
     */
    public void setSymptoms(SymptomInfo[] symptomInfos) {
        this.symptomInfos = symptomInfos;
        adapter.notifyDataSetChanged();
    }

    /**
     * Like setSymptoms above, but also sets the title from a string resource.
     */
    public void setSymptoms(@StringRes int category, SymptomInfo[] symptomInfos) {
        setSymptomCategory(category);
        this.symptomInfos = symptomInfos;
        adapter.notifyDataSetChanged();
    }

    private void setSymptomCategory(@StringRes int category) {
        try {
            tvSymptomCategory.setVisibility(VISIBLE);
            tvSymptomCategory.setText(category);
        } catch (Resources.NotFoundException e) {
            // An id that is not a string resource hides the title instead of throwing.
            tvSymptomCategory.setVisibility(GONE);
        }
    }

    private void setSymptomCategory(String category) {
        if (!TextUtils.isEmpty(category)) {
            tvSymptomCategory.setVisibility(VISIBLE);
            tvSymptomCategory.setText(category);
        } else {
            tvSymptomCategory.setVisibility(GONE);
        }
    }

    private void setSymptomSubCategory(String subCategory) {
        if (!TextUtils.isEmpty(subCategory)) {
            tvSymptomSubCategory.setVisibility(VISIBLE);
            // For example "Fever" shows as "(Fever)"; null or empty hides the subtitle.
            tvSymptomSubCategory.setText("(" + subCategory + ")");
        } else {
            tvSymptomSubCategory.setVisibility(GONE);
        }

    }

    public boolean isMultiChoice() {
        return isMultiChoice;
    }

    /**
     * 获取被选择的Item症状
     */
    public SymptomInfo getSelectedSymptom() {
        // For single choice only. With nothing selected it returns a new empty SymptomInfo, never
        // null.
        if (isMultiChoice) {
            throw new RuntimeException("Please use getSelectedSymptoms() method in multiChoice");
        }

        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Selection is read from the child view at index i and paired with symptomInfos[i]; a
            // null child is skipped.
            View itemView = recyclerView.getChildAt(i);
            if (itemView != null && recyclerView.getChildAt(i).isSelected()) {
                return symptomInfos[i];
            }
        }
        return new SymptomInfo();
    }

    public List<SymptomInfo> getSelectedSymptoms() {
        // Returns an empty list, not null, when nothing is selected, and works in either choice
        // mode.
        List<SymptomInfo> selectedInfos = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView != null && itemView.isSelected()) {
                selectedInfos.add(symptomInfos[i]);
            }
        }
        return selectedInfos;
    }

    /**
     * Leaves exactly one type selected, e.g. type 3 gives {3=true}, then rebinds.
     */
    public void setSelectedSymptoms(int type) {
        selectedItemMap.clear();
        selectedItemMap.put(type, true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 选中某些{@link SymptomInfo#type}
     */
    public void setSelectedSymptoms(Map<Integer, Boolean> selectedItemMap) {
        // In single choice, a map with more than one entry throws, even if some values are false.
        // Null is replaced by an empty map. The given map is stored as is, so later changes by the
        // caller show on the next rebind.
        if (!isMultiChoice && selectedItemMap != null && selectedItemMap.size() > 1) {
            throw new RuntimeException("Please set isMultiChoice true in layout xml.");
        }
        this.selectedItemMap = (selectedItemMap != null) ? selectedItemMap : new HashMap<Integer, Boolean>();
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Rebinding lets every item pick up the new enabled state and alpha.
        adapter.notifyDataSetChanged();
    }

    class SymptomAdapter extends RecyclerView.Adapter<SymptomAdapter.SymptomViewHolder> {
        @Override
        public SymptomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every item view is a SymptomItem, which SymptomViewHolder relies on when it casts.
            return new SymptomViewHolder(new SymptomItem(getContext()));
        }

        @Override
        public void onBindViewHolder(final SymptomViewHolder holder, final int position) {
            SymptomInfo info = symptomInfos[position];
            holder.symptomItem.setSymptomIcon(info.getNormalIcon(), info.getSelectedIcon());
            // Selection is looked up by type, not by position, so it follows the symptom wherever
            // it sits in the array.
            Boolean selected = selectedItemMap.get(info.getType());
            boolean isSelected = (selected == null) ? false : selected;
            Logger.d("position = " + position + "; type = " + info.getType() + "; isSelected = " + isSelected);
            holder.symptomItem.setTextSize(itemTextSize);
            holder.symptomItem.setSymptom(info.getSymptom());
            holder.symptomItem.setIconSize(itemIconWidth, itemIconHeight);
            boolean isEnabled = SymptomCategoryItem.this.isEnabled();
            holder.itemView.setEnabled(isEnabled);
            // Disabled items draw at half opacity and are never shown selected, whatever the map
            // holds.
            holder.itemView.setAlpha(isEnabled ? 1.0f : 0.5f);
            holder.symptomItem.setSelected(isEnabled && isSelected);

            Logger.d("text size = " + itemTextSize);

            // A new listener is set on every bind, replacing any earlier one on the recycled view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                        try {
                            // The position is read at click time rather than taken from bind time,
                            // since the item may have moved. NO_POSITION means the holder is no
                            // longer bound, so the click is dropped.
                            int adapterPosition = holder.getAdapterPosition();
                            if (adapterPosition == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // Selection changes before the listener runs, so the listener sees the
                            // new state.
                            updateSelectItem(adapterPosition);

                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(v, adapterPosition);
                            }
                        } finally {
                            // Click tracking advice always runs after the click handling
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow$(throwable);
                    }
                }

                // Rethrows any throwable unchanged through an unchecked cast; it never returns.
                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }

        /**
         * In multi choice only the clicked item toggles. In single choice the clicked item toggles
         * and all others are cleared, so clicking the selected item again leaves none selected.
         * selectedItemMap is left as is.
         */
        private void updateSelectItem(int position) {
            if (isMultiChoice) {
                View itemView = recyclerView.getChildAt(position);
                if (itemView != null) {
                    itemView.setSelected(!itemView.isSelected());
                }
            } else {
                for (int i = 0; i < getItemCount(); i++) {
                    View itemView = recyclerView.getChildAt(i);
                    if (i == position) {
                        itemView.setSelected(!itemView.isSelected());
                    } else {
                        itemView.setSelected(false);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null array means zero items.
            return symptomInfos == null ? 0 : symptomInfos.length;
        }

        class SymptomViewHolder extends RecyclerView.ViewHolder {
            private SymptomItem symptomItem;

            SymptomViewHolder(View itemView) {
                super(itemView);
                // The cast holds because onCreateViewHolder only creates SymptomItem views.
                symptomItem = (SymptomItem) itemView;
            }
        }
    }

    /**
     * Spaces grid cells so edge columns get space only on their inner side, and every row except
     * the last gets space below it.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int horizontal;
        private int vertical;

        public SpaceItemDecoration(int horizontal, int vertical) {
            this.horizontal = horizontal;
            this.vertical = vertical;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildLayoutPosition(view);
            // With columnNum 5, position 5 is in the first column (left 0), position 9 is in the
            // last (right 0), and position 7 gets space on both sides.
            if (position % columnNum == 0) {
                outRect.left = 0;
                outRect.right = horizontal;
            } else if ((position + 1) % columnNum == 0) {
                outRect.right = 0;
                outRect.left = horizontal;
            } else {
                outRect.left = horizontal;
                outRect.right = horizontal;
            }

            // 最后一行不设置底部间距
            int lastRowStartPosition = (parent.getAdapter().getItemCount() - 1) / columnNum;
            // The value is the last row's index. With 12 items in 5 columns, (12-1)/5 = 2, so
            // positions 0 to 9 get bottom space and 10 and 11 do not. With 10 items it is 1, so
            // only positions 0 to 4 do.
            if (position < lastRowStartPosition * columnNum) {
                outRect.bottom = vertical;
            }
        }
    }

    /**
     * Called after the clicked item's selection has changed, with the clicked view and its adapter
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
