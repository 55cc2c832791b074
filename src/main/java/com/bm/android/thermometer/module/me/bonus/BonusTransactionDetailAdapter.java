/*
 * Keeps its own list of point transactions, which refresh replaces with the contents of a new
 * list. For each row it inflates item_bonus_transaction and shows the transaction's title, its
 * date formatted by TimeUtil and its signed points. formatPoints is static, so the signing can be
 * checked apart from any views.
 */
package com.bm.android.thermometer.module.me.bonus;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.be.model.point.PointTransactionInfo;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of point transactions: what the points were for, when, and the points gained ("+5") or
 * spent ("-100").
 */
public class BonusTransactionDetailAdapter extends RecyclerView.Adapter<BonusTransactionDetailAdapter.ViewHolder> {

    private final Context context;
    /**
     * An internal copy, so later changes to the caller's list do not change what the adapter
     * holds.
     */
    private final List<PointTransactionInfo> transactionInfoList = new ArrayList<>();

    public BonusTransactionDetailAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<PointTransactionInfo> transactionInfoList) {
        // Clears first, so a null argument leaves the list empty and then throws from addAll.
        this.transactionInfoList.clear();
        this.transactionInfoList.addAll(transactionInfoList);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false with the parent gives the row the parent's layout params without attaching
        // it, as RecyclerView requires.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bonus_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position comes from RecyclerView and stays within getItemCount, which is the size of
        // this list.
        PointTransactionInfo info = transactionInfoList.get(position);
        holder.tvTitle.setText(info.getTitle());
        // Only the date is shown; the time of day is not displayed.
        holder.tvTime.setText(TimeUtil.showYearMonthDayFormat(context, info.getTimestamp()));
        holder.tvPoints.setText(formatPoints(info.getPoints()));
    }

    @Override
    public int getItemCount() {
        return transactionInfoList.size();
    }

    /**
     * Gains carry a plus sign, spending keeps its minus sign.
     */
    static String formatPoints(int points) {
        // Only positive values get a prefix: 5 gives "+5", -100 gives "-100" from valueOf, and 0
        // gives "0" with no sign.
        return points > 0 ? "+" + points : String.valueOf(points);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvTime;
        final TextView tvPoints;

        /**
         * The three text views are looked up once per holder and reused each time a row is
         * rebound.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPoints = (TextView) itemView.findViewById(R.id.tv_points);
        }
    }
}
