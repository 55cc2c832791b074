/*
 * Supplies wheel rows for a TosGallery as centred, grey 20dp TextViews, one per WheelTextInfo.
 * Only each item's text is shown. The row height starts at 50 and is passed through
 * CommonUtil.pixelToDp, both in the constructor and in setItemSize. The width is used unchanged.
 * getItem and getItemId return placeholders, so callers can rely only on the count and the views.
 */
package com.bm.android.thermometer.sys.widgets.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.basic.util.CommonUtil;

import java.util.ArrayList;

public class WheelTextAdapter extends BaseAdapter {

    ArrayList<WheelTextInfo> data = null;
    int width = ViewGroup.LayoutParams.MATCH_PARENT;
    int height = 50;
    Context context = null;

    public WheelTextAdapter(Context ctx) {
        this.context = ctx;
        height = (int) CommonUtil.pixelToDp(ctx, height);
    }

    public void setData(ArrayList<WheelTextInfo> items) {
        this.data = items;
        this.notifyDataSetChanged();
    }

    /**
     * Doesn't notify the view, and recycled rows keep their old layout params, so only rows
     * created after this call get the new size.
     */
    public void setItemSize(int width, int height) {
        this.width = width;
        this.height = (int) CommonUtil.pixelToDp(context, height);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a position before setData.
        return this.data != null ? this.data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        TextView textView = null;
        // A new TextView is built only when there is no recycled view. Otherwise the recycled view
        // is cast below and only its text changes.
        if (v == null) {
            textView = new TextView(this.context);
            ViewGroup.LayoutParams params = new TosGallery.LayoutParams(width, height);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            textView.setTextColor(0xff888888);
            v = textView;
        }

        if (textView == null)
            textView = (TextView) v;

        WheelTextInfo info = this.data.get(position);
        textView.setText(info.text);

        return v;
    }
}
