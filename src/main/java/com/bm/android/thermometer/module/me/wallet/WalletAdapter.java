/*
 * Each bind checks the runtime class of the list entry. A RebateInfo always shows as a pending
 * withdrawal; anything else is cast to TransactionInfo, and its type code picks the title and the
 * sign. The signed amount in cents then passes through formatAmount and the timestamp through
 * TimeUtil. All rows share one layout and one view type.
 */
package com.bm.android.thermometer.module.me.wallet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.be.model.RebateInfo;
import cn.belvatix.be.model.TransactionInfo;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;

import java.util.List;

/**
 * Rows of the wallet: open withdrawals (RebateInfo) and finished transactions (TransactionInfo),
 * in the order of the shared list. Each row shows what it was, when, and the amount in yuan,
 * negative for money paid out.
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and by TimeUtil to format the dates.
     */
    private final Context context;
    /**
     * The activity's own list: it fills it and then calls notifyDataSetChanged.
     */
    private final List<Object> data;

    public WalletAdapter(Context context, List<Object> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An entry that is neither RebateInfo nor TransactionInfo makes the cast below throw
        // ClassCastException.
        Object item = data.get(position);
        int amount;
        int timestamp;
        if (item instanceof RebateInfo) {
            RebateInfo rebateInfo = (RebateInfo) item;
            holder.tvTitle.setText(R.string.wallet_withdraw_pending);
            // A pending withdrawal is money leaving the wallet, so its amount is negated: a stored
            // 1500 becomes -1500.
            amount = -rebateInfo.getAmount();
            timestamp = rebateInfo.getTimestamp();
        } else {
            TransactionInfo transactionInfo = (TransactionInfo) item;
            timestamp = transactionInfo.getTimestamp();
            // The raw type code is compared with each enum constant's getValue. Any code other
            // than COMPLETE and MICRO_CLASS_REWARD falls to the rebate branch and shows as income.
            if (transactionInfo.getType() == TransactionInfo.Type.COMPLETE.getValue()) {
                holder.tvTitle.setText(R.string.wallet_withdraw_complete);
                // A finished withdrawal is shown negative, like a pending one.
                amount = -transactionInfo.getAmount();
            } else if (transactionInfo.getType() == TransactionInfo.Type.MICRO_CLASS_REWARD.getValue()) {
                holder.tvTitle.setText(R.string.wallet_micro_class_reward);
                amount = transactionInfo.getAmount();
            } else {
                holder.tvTitle.setText(R.string.wallet_rebate);
                amount = transactionInfo.getAmount();
            }
        }
        // Time and amount are set on every bind, so a recycled row never keeps another item's
        // values.
        holder.tvTime.setText(TimeUtil.showYearMonthDayFormat(context, timestamp));
        holder.tvAmount.setText(formatAmount(amount));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Server amounts are in cents: 1500 shows "+15", -1500 shows "-15".
     */
    static String formatAmount(int amount) {
        // The sign is removed before conversion and added back as text, so the conversion only
        // ever sees non-negative cents. A zero amount shows with "+".
        int yuan = CommonUtil.convertToRealBalance(Math.abs(amount));
        return (amount < 0 ? "-" : "+") + yuan;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvTime;
        final TextView tvAmount;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }
}
