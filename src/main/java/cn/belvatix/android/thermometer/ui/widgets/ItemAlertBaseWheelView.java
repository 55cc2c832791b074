package cn.belvatix.android.thermometer.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.basic.widgets.WheelTextAdapter;
import com.basic.widgets.WheelTextInfo;
import com.basic.widgets.WheelView;

import java.util.ArrayList;

/**
 * Wheel whose adapter must be a WheelTextAdapter; any other adapter fails the cast in addItems.
 */
public class ItemAlertBaseWheelView extends WheelView {

    protected final ArrayList<WheelTextInfo> items = new ArrayList<WheelTextInfo>();


    public ItemAlertBaseWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Appends. Items are numbered by their position in the whole list.
     * currentPosition marks an item in this batch and is offset to a whole-list index for
     * setSelection.
     */
    public void addItems(String[] items, int currentPosition) {
        int offset = this.items.size();
        for (int i = 0; i < items.length; i++) {
            this.items.add(new WheelTextInfo(offset + i, items[i], i == currentPosition));
        }

        ((WheelTextAdapter) getAdapter()).setData(this.items);
        this.setSelection(offset + currentPosition);
    }


    public void setItems(String[] items, int currentPosition, boolean clearOld) {
        if (clearOld) {
            this.items.clear();
        }
        addItems(items, currentPosition);
    }

    public WheelTextInfo getSelectedWheelTextInfo() {
        // Throws when the selected position is outside the list, for example before any items are
        // added.
        return items.get(this.getSelectedItemPosition());
    }
}
