/*
 * Lets the user pick which home shortcuts are shown and in what order. initData copies every item
 * from HomeViewManager.shortcutHome into one CustomList, split into selected and unselected lists,
 * each sorted by its own priority. Two adapters share that list: the draggable one shows selected
 * items and the other shows unselected ones. A toggle event moves an item between the lists,
 * refreshes both adapters and saves the selected class names as JSON. A finished drag saves the
 * same way. The event handler uses adapters created in initView, so it expects initView to have
 * run before any event arrives.
 */
package com.bm.android.thermometer.module.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.SharePrefsWithCacheUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.recentinfo.HomeViewManager;
import com.bm.android.thermometer.module.home.shortcut.other.DragShortcutItemView;
import com.bm.android.thermometer.module.home.shortcut.other.BelvatixItemTouchHelperCallback;
import com.bm.android.thermometer.widgets.FeedbackDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CustomShortcutActivity extends BaseActivity {

    public static final int CUSTOM_SHORT = 555;
    @BindView(R.id.rv_drag)
    RecyclerView rvDrag;
    @BindView(R.id.rv_fixed)
    RecyclerView rvFixed;
    @BindView(R.id.tv_divider)
    View tvDivider;
    /**
     * Single data source shared by both adapters; the drag callback is also given its selectedList
     * directly.
     */
    private CustomList customList=new CustomList();
    private CustomShortcutAdapter dragAdapter;
    private CustomShortcutAdapter fixedAdapter;
    /**
     * JSON of the selected class names as loaded, captured before the user changes anything.
     */
    private String initViewJson;


    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_custom_shortcut;
    }

    @Override
    protected void initData() {
        // Each item lands in the list matching its own isSelected flag; the map's iteration order
        // matters only for items with equal priority, since the sorts below are stable.
        Map<String, CustomList.CustomItem> names=HomeViewManager.shortcutHome;
        for (String key:names.keySet()){
            CustomList.CustomItem customItem=names.get(key);
            customList.addItem(customItem.isSelected(),customItem);
        }
        // Selected items are ordered by selectedPriority and unselected ones by
        // unSelectedPriority, each ascending.
        customList.sortSelected();
        customList.sortUnSelected();
        initViewJson=customList.getClassNames();
        judgeDivider();
        LollypopEventBus.register(onEvent);
    }

    // Moves a toggled item between the selected and unselected lists and persists the order
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Other event payloads are ignored. The item's current isSelected flag picks the
            // destination list.
            if(event.getEvent() instanceof CustomList.CustomItem){
                CustomList.CustomItem item=((CustomList.CustomItem) event.getEvent());
                customList.moveData(item,item.isSelected);
                judgeDivider();
                // Both adapters are refreshed because a move changes the item count of both lists.
                dragAdapter.notifyDataSetChanged();
                // Saved on every toggle so the stored order always matches the current selected
                // list.
                dragAdapter.saveSelectedShortView();
                fixedAdapter.notifyDataSetChanged();
            }

        }
    };

    @Override
    protected void process() {

    }


    @Override
    protected void initView() {
        // true makes the adapter read the selected list and false the unselected list.
        dragAdapter=new CustomShortcutAdapter(customList,true);
        fixedAdapter=new CustomShortcutAdapter(customList,false);
        rvDrag.setAdapter(dragAdapter);
        rvFixed.setAdapter(fixedAdapter);

        rvDrag.setLayoutManager(new LinearLayoutManager(this));
        rvFixed.setLayoutManager(new LinearLayoutManager(this));
        // The callback is handed the same selectedList the drag adapter displays, so a drag
        // reorders what is shown and what is saved.
        BelvatixItemTouchHelperCallback<CustomList.CustomItem> belvatixItemTouchHelperCallback = new BelvatixItemTouchHelperCallback<>(dragAdapter,customList.selectedList);
        belvatixItemTouchHelperCallback.setMoveFinishListener(new BelvatixItemTouchHelperCallback.MoveFinishListener() {
            @Override
            public void moveSuccessful(int fromPosition, int toPosition) {
                // Only the final order matters for saving, so the from and to positions are not
                // used.
                dragAdapter.saveSelectedShortView();
            }
        });
        ItemTouchHelper itemTouchHelper=new ItemTouchHelper(belvatixItemTouchHelperCallback);
        // Only the selected list can be dragged; the unselected list stays fixed.
        itemTouchHelper.attachToRecyclerView(rvDrag);
        rvDrag.addItemDecoration(new Decoration(this));
        rvFixed.addItemDecoration(new Decoration(this));

    }

    /**
     * Draws hairline separators over the rows: the bottom edge of every visible row, and the top
     * edge of every row but the first, so the list's top is left unlined.
     */
    public class Decoration extends RecyclerView.ItemDecoration {
        private Paint paint;
        public Decoration(Context context) {
            paint = new Paint();
            paint.setAntiAlias(true);
            // The stroke is a quarter of the pixel width of 1dp.
            paint.setStrokeWidth(CommonUtil.dpToPx(1) / 4);
            paint.setColor(context.getResources().getColor(R.color.colorBorder));
        }
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            // getChildCount covers only attached children, so the lines follow rows currently on
            // screen.
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                c.drawLine(view.getLeft(), view.getBottom(), view.getRight(),
                        view.getBottom(), paint);
                if (i != 0) {
                    c.drawLine(view.getLeft(), view.getTop(), view.getRight(),
                            view.getTop(), paint);
                }
            }
        }
    }


    /**
     * One adapter class serves both lists; the selected flag fixed at construction decides which
     * list it counts and binds.
     */
    public static class CustomShortcutAdapter extends RecyclerView.Adapter<CustomShortcutAdapter.ViewHolder>{
        private CustomList data;
        private boolean selected;

        public CustomShortcutAdapter(CustomList data,boolean selected) {
            this.data = data;
            this.selected=selected;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            DragShortcutItemView dragShortcutView=new DragShortcutItemView(parent.getContext());
            return new ViewHolder(dragShortcutView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DragShortcutItemView dragShortcutView= (DragShortcutItemView) holder.itemView;
            // The position indexes into the list chosen by the selected flag, matching
            // getItemCount below.
            dragShortcutView.bindCustomItem(data.getItem(selected,position));
        }

        @Override
        public int getItemCount() {
            return selected?data.getSelectedCount():data.getUnSelectedCount();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Stores the selected list's class names under HomeViewManager.shortcutListKey. The data
         * is shared, so either adapter saves the same value.
         */
        public void saveSelectedShortView() {
            SharePrefsWithCacheUtil.getInstance().setString(HomeViewManager.shortcutListKey,data.getClassNames());
        }

    }

    public static class CustomList{
        private List<CustomItem> selectedList=new ArrayList<>();
        private List<CustomItem> unSelectedList=new ArrayList<>();

        CustomList() {
        }

        private int getSize(boolean selected){
            return selected?getSelectedCount():getUnSelectedCount();
        }

        private CustomItem getItem(boolean selected,int position){
            return selected?getSelectedItem(position):getUnSelectedItem(position);
        }

        private void addItem(boolean selected,CustomItem customItem){
            if(selected){
                addSelectItem(customItem);
            }else {
                addUnSelectItem(customItem);
            }
        }

        private void addSelectItem(CustomItem customItem){
            selectedList.add(customItem);
        }

        private void addUnSelectItem(CustomItem customItem){
            unSelectedList.add(customItem);
        }

        private CustomItem getSelectedItem(int position){
            return selectedList.get(position);
        }

        private CustomItem getUnSelectedItem(int position){
            return unSelectedList.get(position);
        }

        private int getSelectedCount(){
            return selectedList.size();
        }

        private int getUnSelectedCount(){
            return unSelectedList.size();
        }

        /**
         * remove matches by equals, which CustomItem does not override, so the item must be the
         * very instance already held in the list. A newly selected item is appended to the end of
         * the list without a re-sort. A deselected item is re-sorted back into unSelectedPriority
         * order.
         */
        private void moveData(CustomItem customItem, boolean selected){
            if(selected){
                unSelectedList.remove(customItem);
                selectedList.add(customItem);
            }else {
                selectedList.remove(customItem);
                unSelectedList.add(customItem);
                sortUnSelected();
            }
        }

        private void sortSelected(){
            Collections.sort(selectedList,selectedC);
        }

        private void sortUnSelected(){
            Collections.sort(unSelectedList,unSelectedC);
        }

        private Comparator<CustomItem> unSelectedC = new Comparator<CustomItem>() {
            @Override
            public int compare(CustomItem o1, CustomItem o2) {
                // Ascending by priority: priorities 2 and 5 give -3, so the item with 2 sorts
                // first.
                return o1.getUnSelectedPriority()-o2.getUnSelectedPriority();
            }
        };

        private Comparator<CustomItem> selectedC = new Comparator<CustomItem>() {
            @Override
            public int compare(CustomItem o1, CustomItem o2) {
                return o1.getSelectedPriority()-o2.getSelectedPriority();
            }
        };


        /**
         * Items with a null class name are skipped. The result is a JSON array in selected-list
         * order, such as ["A","B"], or "[]" when nothing is selected.
         */
        public String getClassNames(){
            List<String> classNames=new ArrayList<>();
            for(CustomItem customItem:selectedList){
                if(customItem.getClassName()!=null) {
                    classNames.add(customItem.getClassName());
                }
            }
            return GsonUtil.customGson.toJson(classNames);
        }





        /**
         * selectedPriority is not set by the constructor and stays 0 until its setter is called.
         * If every item keeps 0, sortSelected leaves the insertion order unchanged.
         */
        public static class CustomItem {
            private String className;
            private int nameSource;
            private boolean isSelected;
            private int unSelectedPriority;
            private int selectedPriority;

            public CustomItem(String className, int nameSource, boolean isSelected,int unSelectedPriority) {
                this.className = className;
                this.nameSource = nameSource;
                this.isSelected = isSelected;
                this.unSelectedPriority=unSelectedPriority;
            }

            public int getNameSource() {
                return nameSource;
            }

            public void setNameSource(int nameSource) {
                this.nameSource = nameSource;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public int getUnSelectedPriority() {
                return unSelectedPriority;
            }

            public void setUnSelectedPriority(int unSelectedPriority) {
                this.unSelectedPriority = unSelectedPriority;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public int getSelectedPriority() {
                return selectedPriority;
            }

            public void setSelectedPriority(int selectedPriority) {
                this.selectedPriority = selectedPriority;
            }
        }
    }

    @OnClick(R.id.btn_feedback)
    void onClick() {
        new FeedbackDialog(context, false).show();
    }

    /**
     * Hides the divider whenever the selected list is empty and shows it otherwise.
     */
    private void judgeDivider() {
        if(customList.getSize(true)==0){
            tvDivider.setVisibility(View.GONE);
        }else {
            tvDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the handler registered in initData, so events no longer reach a destroyed
        // activity.
        LollypopEventBus.unregister(onEvent);
    }
}
