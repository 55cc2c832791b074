/*
 * Shows one symptom category as a titled grid of SymptomItem cells in a RecyclerView, with single
 * or multiple choice. Attributes read in initAttrs decide the layout variant, column count, text
 * and icon sizes, and spacing before the layout is inflated and the grid is built. Callers supply
 * the SymptomInfo array and a map of selected symptom types, and the adapter binds each cell from
 * both. On a click, the adapter toggles the cell views' selected state and then notifies the
 * optional listener. Selection is read back from the selected state of the RecyclerView's child
 * views, not from the map.
 */
package cn.belvatix.android.thermometer.module.home.widgets;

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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.model.SymptomInfo;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SymptomCategoryItem extends LinearLayout {

  /**
   * Column count used when the attribute is absent; the spacing decoration also uses the column
   * count as its modulus.
   */
  private static final int DEFAULT_COLUMN = 5;
  /**
   * STYLE_HOME picks the item_symptom_category layout; any other style value picks the record
   * layout, and STYLE_RECORD is the default.
   */
  private static final int STYLE_HOME = 1;
  private static final int STYLE_RECORD = 2;

  private int style;
  private int columnNum = DEFAULT_COLUMN;
  /**
   * Fixed by the layout XML. It decides whether a click toggles one cell or also clears the
   * others, and whether setSelectedSymptoms accepts a map with more than one entry.
   */
  private boolean isMultiChoice;

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.tv_symptom_category)
  TextView tvSymptomCategory;
  @BindView(R.id.tv_symptom_subCategory)
  TextView tvSymptomSubCategory;

  private OnItemClickListener onItemClickListener;
  private SymptomAdapter adapter;
  /**
   * Backing data for the adapter; while it is null the grid has no items.
   */
  private SymptomInfo[] symptomInfos;
  private int itemTextSize;
  private int itemIconHeight;
  private String category;
  private String subCategory;
  private int categoryTextSize;
  private int itemIconWidth;
  /**
   * Keys are SymptomInfo types, not positions; a missing key or a false value binds the cell as
   * unselected.
   */
  private Map<Integer, Boolean> selectedItemMap = new HashMap<>();
  private int horizontalSpace;
  private int verticalSpace;

  public SymptomCategoryItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    // Attributes must be read first, because style chooses which layout to inflate and the other
    // values configure the views bound afterwards.
    initAttrs(context, attrs);
    View view = inflate(context, style == STYLE_HOME ? R.layout.item_symptom_category :
            R.layout.item_symptom_category_in_record, this);
    ButterKnife.bind(this, view);
    initView(context);
  }

  private void initAttrs(Context context, AttributeSet attrs) {
    TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SymptomCategoryItem);
    category = t.getString(0);
    subCategory = t.getString(9);
    // Each size falls back to a dimen resource when its attribute is missing; for example, a
    // missing icon width yields the 40dp dimen in pixels.
    categoryTextSize = t.getDimensionPixelSize(1,
            getResources().getDimensionPixelSize(R.dimen.text_size_14sp));
    itemTextSize = t.getDimensionPixelSize(8,
            getResources().getDimensionPixelSize(R.dimen.text_size_12sp));
    itemIconWidth = t.getDimensionPixelSize(6,
            getResources().getDimensionPixelSize(R.dimen.dimen_40dp));
    itemIconHeight = t.getDimensionPixelSize(5,
            getResources().getDimensionPixelSize(R.dimen.dimen_40dp));
    columnNum = t.getInt(2, DEFAULT_COLUMN);
    isMultiChoice = t.getBoolean(4, false);
    horizontalSpace = t.getDimensionPixelOffset(3,
            context.getResources().getDimensionPixelOffset(R.dimen.dimen_2dp));
    verticalSpace = t.getDimensionPixelOffset(10,
            context.getResources().getDimensionPixelOffset(R.dimen.dimen_18dp));
    // A missing style attribute gives STYLE_RECORD, so only an explicit value of 1 selects the
    // home layout.
    style  = t.getInt(7, STYLE_RECORD);
    if (style == STYLE_RECORD) {

    }
    t.recycle();
  }

  private void initView(Context context) {
    adapter = new SymptomAdapter();
    recyclerView.setAdapter(adapter);
    // The grid width is columnNum cells, and the decoration below uses the same columnNum to find
    // the first and last columns.
    recyclerView.setLayoutManager(new GridLayoutManager(context, columnNum));
    // With a horizontal value of 0, cells get no side offsets; only rows before the last get the
    // verticalSpace bottom gap.
    SpaceItemDecoration decoration = new SpaceItemDecoration(0, verticalSpace);
    recyclerView.addItemDecoration(decoration);
    // Turning off nested scrolling makes the grid scroll with an enclosing scroll container
    // instead of on its own.
    recyclerView.setNestedScrollingEnabled(false);
    setSymptomCategory(category);
    setSymptomSubCategory(subCategory);
    // The size was read in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again as sp.
    tvSymptomCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, categoryTextSize);
  }

  /**
   * Replaces the array and rebinds every cell; each cell's selection still comes from
   * selectedItemMap by type.
   */
  public void setSymptoms(SymptomInfo[] symptomInfos) {
    this.symptomInfos = symptomInfos;
    adapter.notifyDataSetChanged();
  }

  public void setSymptoms(@StringRes int category, SymptomInfo[] symptomInfos) {
    setSymptomCategory(category);
    this.symptomInfos = symptomInfos;
    adapter.notifyDataSetChanged();
  }

  /**
   * An id that does not resolve throws Resources.NotFoundException, which hides the title instead
   * of crashing.
   */
  private void setSymptomCategory(@StringRes int category) {
    try {
      tvSymptomCategory.setVisibility(VISIBLE);
      tvSymptomCategory.setText(category);
    } catch (Resources.NotFoundException e) {
      tvSymptomCategory.setVisibility(GONE);
    }
  }

  /**
   * Null or empty text hides the title so that it takes no space.
   */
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
      // Wraps the text in parentheses; for example, "mild" is shown as "(mild)".
      tvSymptomSubCategory.setText("(" + subCategory + ")");
    } else {
      tvSymptomSubCategory.setVisibility(GONE);
    }
  }

  public boolean isMultiChoice() {
    return isMultiChoice;
  }

  /**
   * Only valid in single-choice mode. It scans the child views by index and returns the
   * SymptomInfo at the first selected one. When none is selected, it returns a new empty
   * SymptomInfo rather than null.
   */
  public SymptomInfo getSelectedSymptom() {
    if (isMultiChoice) {
      throw new RuntimeException("Please use getSelectedSymptoms() method in multiChoice");
    }
    for (int i = 0; i < adapter.getItemCount(); i++) {
      if (recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).isSelected()) {
        return symptomInfos[i];
      }
    }
    return new SymptomInfo();
  }

  /**
   * Collects the SymptomInfo of each child view that is currently selected, in index order. It
   * returns an empty list when nothing is selected or no data is set.
   */
  public List<SymptomInfo> getSelectedSymptoms() {
    List<SymptomInfo> infos = new ArrayList<>();
    for (int i = 0; i < adapter.getItemCount(); i++) {
      View child = recyclerView.getChildAt(i);
      if (child != null && child.isSelected()) {
        infos.add(symptomInfos[i]);
      }
    }
    return infos;
  }

  /**
   * Selects exactly one symptom type, drops any earlier selection, and rebinds so the cells show
   * it.
   */
  public void setSelectedSymptoms(int type) {
    selectedItemMap.clear();
    selectedItemMap.put(type, true);
    adapter.notifyDataSetChanged();
  }

  /**
   * Stores the given map itself, so later changes to it appear at the next rebind. A null map
   * clears all selection, and in single-choice mode a map with two or more entries is rejected
   * before anything changes.
   */
  public void setSelectedSymptoms(Map<Integer, Boolean> selectedItemMap) {
    if (!isMultiChoice && selectedItemMap != null && selectedItemMap.size() > 1) {
      throw new RuntimeException("Please set isMultiChoice true in layout xml.");
    }
    this.selectedItemMap = (selectedItemMap != null) ? selectedItemMap : new HashMap<Integer, Boolean>();
    adapter.notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  /**
   * Rebinding lets every cell pick up the new enabled state, its alpha, and whether its selection
   * is shown.
   */
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    adapter.notifyDataSetChanged();
  }

  class SymptomAdapter extends RecyclerView.Adapter<SymptomAdapter.SymptomViewHolder> {

    @Override
    public SymptomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Each cell is a SymptomItem built in code without attributes, so its icons, text and sizes
      // all come from onBindViewHolder.
      return new SymptomViewHolder(new SymptomItem(getContext()));
    }

    @Override
    public void onBindViewHolder(final SymptomViewHolder holder, final int position) {
      final SymptomInfo info = symptomInfos[position];
      // Icons are set before setSelected below, because SymptomItem picks the drawable from its
      // stored ids when its selected state is set.
      holder.symptomItem.setSymptomIcon(info.getNormalIcon(), info.getSelectedIcon());
      Boolean value = selectedItemMap.get(info.getType());
      // A type with no entry in the map gives null, which counts as unselected.
      boolean isSelected = value == null ? false : value;
      Logger.d("position = " + position + "; type = " + info.getType() +
              "; isSelected = " + isSelected);
      holder.symptomItem.setTextSize(itemTextSize);
      holder.symptomItem.setSymptom(info.getSymptom());
      holder.symptomItem.setIconSize(itemIconWidth, itemIconHeight);
      boolean isEnabled = isEnabled();
      holder.itemView.setEnabled(isEnabled);
      // Disabled cells are drawn at half opacity and are never shown as selected, whatever the map
      // says.
      holder.itemView.setAlpha(isEnabled ? 1f : 0.5f);
      holder.symptomItem.setSelected(isEnabled && isSelected);
      Logger.d("text size = " + itemTextSize);
      holder.itemView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is read at click time rather than captured at bind time, since the item
          // may have moved. NO_POSITION means the item is being removed, so the click is ignored.
          int adapterPosition = holder.getAdapterPosition();
          if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
          }
          // Selection on the views changes before the listener runs, so the listener sees the new
          // state through getSelectedSymptom or getSelectedSymptoms.
          updateSelectItem(adapterPosition);
          if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, adapterPosition);
          }
        }
      });
    }

    /**
     * Toggles selection directly on the child views and leaves selectedItemMap untouched, so a
     * later rebind restores the map's state.
     */
    private void updateSelectItem(int position) {
      if (isMultiChoice) {
        View view = recyclerView.getChildAt(position);
        if (view != null) {
          view.setSelected(!view.isSelected());
        }
      } else {
        // In single choice, the tapped cell toggles, so tapping a selected cell deselects it, and
        // every other child is cleared.
        for (int i = 0; i < getItemCount(); i ++) {
          View view = recyclerView.getChildAt(i);
          if (i == position) {
            view.setSelected(!view.isSelected());
          } else {
            view.setSelected(false);
          }
        }
      }
    }

    @Override
    public int getItemCount() {
      // A null array counts as zero items, so the adapter can be attached before any data is set.
      return symptomInfos == null ? 0 : symptomInfos.length;
    }

    class SymptomViewHolder extends RecyclerView.ViewHolder {

      private SymptomItem symptomItem;

      SymptomViewHolder(View itemView) {
        super(itemView);
        symptomItem = (SymptomItem) itemView;

      }
    }
  }

  /**
   * Offsets each cell at its sides by its column and adds a bottom gap to every row except the
   * last.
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
      // The layout position modulo columnNum gives the column. With 5 columns, position 5 is the
      // first column (no left gap), position 9 is the last (no right gap), and position 7 is in
      // the middle.
      int position = parent.getChildLayoutPosition(view);
      // 设置左右间距
      if (position % columnNum == 0) {
        //第一列，到左边为0
        outRect.left = 0;
        outRect.right = horizontal;
      } else if ((position + 1) % columnNum == 0) {
        //最后一列，到右边为0
        outRect.right = 0;
        outRect.left = horizontal;
      } else {
        //在middle中，间距都一样
        outRect.left = horizontal;
        outRect.right = horizontal;
      }
      // 设置低层间距
      int row = (parent.getAdapter().getItemCount() - 1) / columnNum;
      if (position < columnNum * row) {
        outRect.bottom = vertical;
      }
    }
  }

  /**
   * Called after the clicked cell's selection has been toggled, with that view and its adapter
   * position.
   */
  public interface OnItemClickListener {

    void onItemClick(View view, int position);
  }

}
