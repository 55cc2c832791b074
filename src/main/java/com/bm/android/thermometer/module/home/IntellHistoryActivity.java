/*
 * Lists past menstrual cycles with their analysis texts, or an empty-state panel when there are
 * none. initView loads the history periods once from PeriodInfoManager, copies them into the
 * adapter and switches which of the two views is visible; initData and process do nothing. Each
 * row shows the period's date range and three analysis strings. The first row alone also shows an
 * error icon when its period is flagged as abnormal.
 */
package com.bm.android.thermometer.module.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.CycleAnalysis;
import cn.belvatix.be.model.PeriodInfo;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;

import java.util.ArrayList;
import java.util.List;

public class IntellHistoryActivity extends BaseActivity {
  @BindView(R.id.rv)
  RecyclerView recyclerView;
  /**
   * Empty-state container, shown instead of the list when there are no periods.
   */
  @BindView(R.id.ll_empty)
  LinearLayout ivEmpty;

  @Override
  protected int getPageLayoutID() {
    return R.layout.activity_intell_history;
  }

  @Override
  protected void initView() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(linearLayoutManager);
    IntellHistoryAdapter intellHistoryAdapter = new IntellHistoryAdapter();
    recyclerView.setAdapter(intellHistoryAdapter);
    // Loaded only here, so the list does not change while the screen stays open. The result must
    // be non-null because isEmpty is called on it.
    List<PeriodInfo> periodInfos = PeriodInfoManager.getInstance().getHistoryPeriods(context);
    intellHistoryAdapter.refresh(periodInfos);
    if (periodInfos.isEmpty()) {
      ivEmpty.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    } else {
      ivEmpty.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void process() {

  }

  public static class IntellHistoryAdapter extends RecyclerView.Adapter<IntellHistoryAdapter.ViewHolder> {
    /**
     * The adapter's own list, filled by refresh, so the caller's list object is not kept.
     */
    private List<PeriodInfo> periodInfos = new ArrayList<>();

    @Override
    public IntellHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intell_history, parent, false);
      return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      PeriodInfo periodInfo = periodInfos.get(position);
      // Only position 0 can show the error icon, and only when its abnormality value is above
      // UNKNOWN. The else branch hides it again when a row is reused for another position.
      if (position == 0 && periodInfo.getMetaInfo().getAbnormalityType() > PeriodInfo.AbnormalityType.UNKNOWN.getValue()) {
        holder.ivError.setVisibility(View.VISIBLE);
      } else {
        holder.ivError.setVisibility(View.GONE);
      }
      CycleAnalysis cycleAnalysis = periodInfo.getCycleAnalysis();
      // The end date is the start date plus periodDuration − 1 days, counting both ends; for
      // example, a 5-day period starting on the 3rd ends on the 7th.
      holder.tvTime.setText(getTime(holder.itemView.getContext(), periodInfo.getMenstruationStartTime(), TimeUtil.getTimestamp(TimeUtil.addDays(TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime()), periodInfo.getPeriodDuration() - 1).getTimeInMillis())));
      holder.tvCycle.setText(cycleAnalysis.getCycleLengthAnalysis());
      holder.tvCurve.setText(cycleAnalysis.getBbtCurveAnalysis());
      holder.tvOvulation.setText(cycleAnalysis.getOvulationAnalysis());
    }

    private String getTime(Context context, int startTimestamp, int endTimestamp) {
      StringBuffer time = new StringBuffer();
      time.append(TimeUtil.showYearMonthDayFormat(context, startTimestamp));
      time.append(" - ");
      long endTimeMillis = TimeUtil.getTimeInMillis(endTimestamp);
      // An end at or after the start of today is shown as the word for today instead of a date.
      // The start shows year, month and day; the end shows only month and day.
      if (endTimeMillis >=  TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis())) {
        time.append(context.getString(R.string.calendar_text_today));
      } else {
        time.append(TimeUtil.showMonthDayFormat(context, endTimeMillis));
      }
      return time.toString();
    }

    @Override
    public int getItemCount() {
      return periodInfos.size();
    }

    /**
     * Private, but still callable from the enclosing activity. Replaces all rows and redraws the
     * whole list.
     */
    private void refresh(List<PeriodInfo> periodInfos) {
      this.periodInfos.clear();
      this.periodInfos.addAll(periodInfos);
      notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.iv_error)
      ImageView ivError;
      @BindView(R.id.tv_time)
      TextView tvTime;
      @BindView(R.id.tv_cycle)
      TextView tvCycle;
      @BindView(R.id.tv_curve)
      TextView tvCurve;
      @BindView(R.id.tv_ovulation)
      TextView tvOvulation;

      public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }
    }
  }
}
