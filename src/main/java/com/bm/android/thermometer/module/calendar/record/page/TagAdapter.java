/*
 * Turns a list of strings into tag views, each an inflated layout_report_sheet_tag with its text
 * set. setData swaps in a new list and asks the attached view to redraw.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.android.thermometer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of a FlowTagLayout, one text each, in list order.
 */
public class TagAdapter extends BaseAdapter {
    private Context context;
    private List<String> dataList = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> list) {
        // Keeps the caller's list itself, not a copy. A null list is accepted and counts as no
        // tags.
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is and only its text is replaced; a new view is inflated
        // without a parent.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.layout_report_sheet_tag, null);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
        tvTag.setText(dataList.get(position));
        return view;
    }
}
