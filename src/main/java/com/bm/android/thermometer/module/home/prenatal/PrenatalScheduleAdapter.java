/*
 * Turns a list of prenatal test specs into a RecyclerView list that mixes test rows with stage
 * headers. PrenatalUtil.getPrenatalScheduleList builds the items, and each item's Type ordinal is
 * its view type. That ordinal selects both the holder class and the bind method. Test rows report
 * taps to the OnItemClickListener with their spec. Decoration adds 12 dp gaps and paints them in
 * the background color.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.PrenatalTestSpec;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;

import java.util.List;

/**
 * 产检列表数据适配器
 */
public class PrenatalScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating layouts, reading colors and formatting dates.
     */
    private Context context;
    /**
     * Null until setSpecList runs. getItemCount then reports 0, so no binding happens.
     */
    private List<PrenatalScheduleItem> itemList;
    private OnItemClickListener onItemClickListener;

    PrenatalScheduleAdapter(Context context) {
        this.context = context;
    }

    void setSpecList(List<PrenatalTestSpec> specList) {
        // Every call rebuilds the whole item list and redraws all rows.
        itemList = PrenatalUtil.getPrenatalScheduleList(specList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both schedule types share one layout and holder. Every other type, meaning the stage
        // headers, gets the stage layout.
        return (viewType == PrenatalScheduleItem.Type.SELECTED_SCHEDULE.ordinal() || viewType == PrenatalScheduleItem.Type.OTHER_SCHEDULE.ordinal())
                ? new PrenatalScheduleHolder(LayoutInflater.from(context).inflate(R.layout.item_prenatal_schedule, parent, false))
                : (new PrenatalStageHolder(LayoutInflater.from(context).inflate(R.layout.item_prenatal_stage, parent, false)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type comes from the same item list as in onCreateViewHolder, so the casts below
        // match the holder that was created.
        final int type = getItemViewType(position);
        final PrenatalScheduleItem data = itemList.get(position);
        if (type == PrenatalScheduleItem.Type.SELECTED_SCHEDULE.ordinal()) {
            bindCurrentScheduleHolder((PrenatalScheduleHolder) holder, data.getSpec(), true);
        }
        else if (type == PrenatalScheduleItem.Type.OTHER_SCHEDULE.ordinal()) {
            bindCurrentScheduleHolder((PrenatalScheduleHolder) holder, data.getSpec(), false);
        }
        else {
            // Stage headers use only the item's type, not its spec.
            bindPrenatalStageHolder((PrenatalStageHolder) holder, data.getType());
        }
    }

    private void bindCurrentScheduleHolder(PrenatalScheduleHolder holder, final PrenatalTestSpec spec, boolean isCurrent) {
        holder.civScheduleName.setTitle(spec.getName());
        holder.civScheduleName.setSubTitle(TimeUtil.showYearMonthDayFormat(context, spec.getTimestamp()));
        // Holders are recycled, so both branches set the label, margin and icon. Otherwise a row
        // that was current before could keep its red marker.
        if (isCurrent) {
            holder.tvCurrentPrenatal.setVisibility(View.VISIBLE);
            holder.civScheduleName.setTitleStartMargin(CommonUtil.dpToPx(10));
            holder.civScheduleName.setIcon(R.drawable.icon_current_red);
        }
        else {
            holder.tvCurrentPrenatal.setVisibility(View.GONE);
            holder.civScheduleName.setTitleStartMargin(CommonUtil.dpToPx(20));
            holder.civScheduleName.setIcon(0);
        }

        // Fasting rows use the primary color and non-fasting rows the title color. Both are set
        // each time for the same recycling reason.
        if (spec.isFasting()) {
            holder.civNeedFasting.setTitle(R.string.prenatal_test_permission_yes);
            holder.civNeedFasting.setTitleColor(context.getResources().getColor(R.color.colorPrimary));
        }
        else {
            holder.civNeedFasting.setTitle(R.string.prenatal_test_permission_no);
            holder.civNeedFasting.setTitleColor(context.getResources().getColor(R.color.colorTitle));
        }

        // The listener is read when the tap happens, so a listener set after binding still gets
        // clicks. A null listener means taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(view, spec);
            }
        });
    }

    private void bindPrenatalStageHolder(PrenatalStageHolder holder, PrenatalScheduleItem.Type type) {
        // The early stage hides its tip and clears the text. The middle, late and last stages each
        // show their own suggestion. Schedule types never reach this switch.
        switch (type) {
            case PRENATAL_STAGE_EARLY:
                holder.tvPrenatalStage.setText(R.string.prenatal_test_early_stage);
                holder.tvPrenatalStageTip.setVisibility(View.GONE);
                holder.tvPrenatalStageTip.setText("");
                break;
            case PRENATAL_STAGE_MIDDLE:
                holder.tvPrenatalStage.setText(R.string.prenatal_test_middle_stage);
                holder.tvPrenatalStageTip.setVisibility(View.VISIBLE);
                holder.tvPrenatalStageTip.setText(R.string.prenatal_test_suggestion1);
                break;
            case PRENATAL_STAGE_LATE:
                holder.tvPrenatalStage.setText(R.string.prenatal_test_late_stage);
                holder.tvPrenatalStageTip.setVisibility(View.VISIBLE);
                holder.tvPrenatalStageTip.setText(R.string.prenatal_test_suggestion2);
                break;
            case PRENATAL_STAGE_LAST:
                holder.tvPrenatalStage.setText(R.string.prenatal_test_last_stage);
                holder.tvPrenatalStageTip.setVisibility(View.VISIBLE);
                holder.tvPrenatalStageTip.setText(R.string.prenatal_test_suggestion3);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's Type ordinal is its view type. A null or empty list falls back to the
        // default view type.
        return itemList == null || itemList.size() == 0 ? super.getItemViewType(position) : itemList.get(position).getType().ordinal();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, PrenatalTestSpec spec);
    }

    public static class Decoration extends RecyclerView.ItemDecoration {
        private Paint paint;
        /**
         * Height of every gap, both above the first item and below each item.
         */
        private int decorationHeight = CommonUtil.dpToPx(12);

        Decoration(Context context) {
            paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.colorBackground));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adapter position 0 gets a top gap, and every item gets a bottom gap. For example,
            // three items produce four 12 dp gaps.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) outRect.top = decorationHeight;
            outRect.bottom = decorationHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Paints the gaps from getItemOffsets: one band just above the first visible child and
            // one band below each child, limited to the padded width.
            int count = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            View first = parent.getChildAt(0);
            if (first != null) {
                float top = first.getTop() - decorationHeight;
                float bottom = first.getTop();
                c.drawRect(left, top, right, bottom, paint);
            }

            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                float top = view.getBottom();
                float bottom = view.getBottom() + decorationHeight;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * ButterKnife fills these fields when the holder is created.
     */
    class PrenatalScheduleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_prenatal_schedule_name) CommonItemView civScheduleName;
        @BindView(R.id.civ_need_fasting) CommonItemView civNeedFasting;
        @BindView(R.id.tv_current_prenatal) TextView tvCurrentPrenatal;

        PrenatalScheduleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for stage-header rows, bound from item_prenatal_stage.
     */
    class PrenatalStageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_prenatal_stage) TextView tvPrenatalStage;
        @BindView(R.id.tv_prenatal_stage_tip) TextView tvPrenatalStageTip;

        PrenatalStageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
