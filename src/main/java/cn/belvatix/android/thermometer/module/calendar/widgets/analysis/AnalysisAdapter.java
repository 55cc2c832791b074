/*
 * A RecyclerView adapter that keeps its own list of AnalysisExpandedObject entries and shows each
 * one in an AnalysisExpandedItem built in code. refreshData replaces the list and redraws
 * everything, and removeItem drops one entry. Binding resets a recycled item before filling it.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bm.android.thermometer.module.calendar.widgets.AnalysisExpandedItem;

import java.util.ArrayList;
import java.util.List;

public class AnalysisAdapter extends RecyclerView.Adapter<AnalysisAdapter.ViewHolder> {
    /**
     * This is the adapter's own list. Later changes to the caller's list do not show until
     * refreshData copies them in.
     */
    private List<AnalysisExpandedItem.AnalysisExpandedObject> data = new ArrayList<>();

    private Context context;


    public AnalysisAdapter(Context context, List<AnalysisExpandedItem.AnalysisExpandedObject> data ) {
        this.context = context;
        // Copies element references one by one. The argument must not be null, because addAll
        // calls size() on it.
        addAll(data);
    }

    public void refreshData(List<AnalysisExpandedItem.AnalysisExpandedObject> data) {
        this.data.clear();
        addAll(data);
        // Redraws every row, because the whole list may have changed.
        notifyDataSetChanged();
    }

    private void addAll(List<AnalysisExpandedItem.AnalysisExpandedObject> data) {
        for (int i = 0; i < data.size(); i++) {
            this.data.add(data.get(i));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is the same kind of view.
        View itemView = new AnalysisExpandedItem(context);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnalysisExpandedItem item = (AnalysisExpandedItem) holder.itemView;
        // clearChild runs before setData, so an item reused from another position is reset before
        // it takes this position's object.
        item.clearChild();
        item.setData(data.get(position));

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void removeItem(AnalysisExpandedItem.AnalysisExpandedObject item) {
        // Removes the first element equal to item. If none matches, the list is unchanged but the
        // redraw still happens.
        data.remove(item);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
