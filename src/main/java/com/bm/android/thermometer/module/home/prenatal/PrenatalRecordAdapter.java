/*
 * Fills a RecyclerView from a list of PrenatalTestSpecTable. Each table becomes one
 * item_prenatal_record row: tv_time shows the table's pregnant timestamp, and the ll_real_content
 * LinearLayout is refilled on every bind with one TextView per PrenatalTestSpec. setSpecTableList
 * replaces the whole list and redraws every row; until it is called the adapter reports no items.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;

import java.util.List;

/**
 * Prenatal checkups in the period analysis: one row a pregnancy, headed by its start date, with a
 * line for each checkup (date and name, then its content and the doctor's advice when given).
 */
public class PrenatalRecordAdapter extends RecyclerView.Adapter<PrenatalRecordAdapter.ViewHolder> {
    /**
     * Held by reference as passed in, and may be null.
     */
    private List<PrenatalTestSpecTable> specTableList;

    public void setSpecTableList(List<PrenatalTestSpecTable> specTableList) {
        this.specTableList = specTableList;
        // A full refresh, because the new list may differ in any row or in length.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prenatal_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PrenatalTestSpecTable table = specTableList.get(position);
        holder.tvTime.setText(TimeUtil.showYearMonthDayFormat(holder.itemView.getContext(), table.getPregnantTimestamp()));
        // Rows are recycled, so the old checkup lines go first.
        holder.llContent.removeAllViews();
        // A null spec list leaves the row with only its date line; an empty list does the same by
        // skipping the loop.
        List<PrenatalTestSpec> specs = table.getSpecs();
        if (specs == null) {
            return;
        }
        for (PrenatalTestSpec spec : specs) {
            StringBuilder sb = new StringBuilder();
            // Each line starts with the date, two spaces and the name. Content and doctor advice
            // each add a line of their own only when non-empty, so a spec with advice but no
            // content gets two lines.
            sb.append(TimeUtil.showYearMonthDayFormat(holder.itemView.getContext(), spec.getTimestamp()))
                    .append("  ").append(spec.getName());
            if (!TextUtils.isEmpty(spec.getContent())) {
                sb.append('\n').append(spec.getContent());
            }
            if (!TextUtils.isEmpty(spec.getDoctorAdvice())) {
                sb.append('\n').append(spec.getDoctorAdvice());
            }
            // The lines are built in code, not inflated, so every bind creates a new TextView per
            // spec. The 5 dp top padding spaces them apart.
            TextView tvSpec = new TextView(holder.itemView.getContext());
            tvSpec.setTextColor(holder.itemView.getResources().getColor(R.color.colorContent));
            tvSpec.setPadding(0, CommonUtil.dpToPx(5), 0, 0);
            tvSpec.setText(sb.toString());
            holder.llContent.addView(tvSpec);
        }
    }

    @Override
    public int getItemCount() {
        // Zero while no list has been set, so the RecyclerView can ask before the data arrives.
        return specTableList == null ? 0 : specTableList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTime;
        final LinearLayout llContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_real_content);
        }
    }
}
