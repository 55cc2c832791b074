/*
 * Calendar row with an on/off button showing whether the record date falls in a pregnancy.
 * Construction takes the date from the hosting activity if it implements OnRecordDateListener,
 * otherwise the current time. It asks PeriodInfoManager for the pregnancy state, then inflates the
 * layout and sets the button to match. A tap opens the end-pregnancy screen when on, or the start
 * screen when off. While attached, a REFRESH_PERIOD_DETAIL_INFO_DONE event makes it recompute the
 * state and redraw the button.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.UserType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.OnRecordDateListener;
import com.bm.android.thermometer.module.me.activity.EndPregnantActivity;
import com.bm.android.thermometer.module.me.activity.StartPregnantActivity;
import com.bm.android.thermometer.module.me.widgets.SelectButton;
import com.bm.android.thermometer.utils.ChangePurposeHelper;

import java.util.Date;

public class PregnantRecordItem extends LinearLayout {


  private Context context;
  private Activity activity;

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.btn_select)
  SelectButton btnSelect;
  @BindView(R.id.divider_top)
  View dividerTop;
  @BindView(R.id.divider_bottom)
  View dividerBottom;

  private long timeInMills;
  private boolean isOpen;

  public PregnantRecordItem(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    // The cast requires an Activity context; any other Context throws ClassCastException here.
    activity = (Activity) context;
    // initData must run before initView, because refreshSelectButton in initView reads the isOpen
    // that initData sets.
    initData();
    initView();
  }

  private void initData() {
    timeInMills = System.currentTimeMillis();
    if (activity instanceof OnRecordDateListener) {
      timeInMills = ((OnRecordDateListener) activity).getRecordDate();
    }
    refreshOpenStatus();
  }

  private void initView() {
    inflate(context, R.layout.item_record_with_select, this);
    // Binding has to follow the inflate call, since the bound views exist only after it.
    ButterKnife.bind(this);
    setOrientation(VERTICAL);
    tvTitle.setText(R.string.tutorial_text_pregant);
    dividerTop.setVisibility(GONE);
    dividerBottom.setVisibility(GONE);
    refreshSelectButton();
  }

  @OnClick(R.id.btn_select)
  void select() {
    if (isOpen) {
      Intent intent = new Intent(context, EndPregnantActivity.class);
      intent.putExtra("timeInMills", timeInMills);
      intent.putExtra("data", (short) 0);
      context.startActivity(intent);
    } else {
      // The start screen opens only when checkChange returns true for the pregnancy-detection user
      // type value; otherwise the tap does nothing.
      if (ChangePurposeHelper.checkChange(context, UserType.PREGNANCY_DETECTION.getValue())) {
        context.startActivity(new Intent(context, StartPregnantActivity.class));
      }
    }
  }

  private void refreshSelectButton() {
    if (isOpen) {
      btnSelect.setOn();
    } else {
      btnSelect.setOff();
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registering here and unregistering on detach means the listener gets events only while the
    // row is on screen.
    LollypopEventBus.register(onEvent);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    LollypopEventBus.unregister(onEvent);
  }

  private OnEvent onEvent = new OnEvent() {
    @Override
    public void onReceived(LollypopEvent event) {
      if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
        refreshOpenStatus();
        refreshSelectButton();
      }
    }
  };

  private void refreshOpenStatus() {
    // timeInMills is fixed at construction, so every refresh re-checks the same date against
    // current period data.
    isOpen = PeriodInfoManager.getInstance().isPregnancyInCurrentPeriod(getContext(), new Date(timeInMills));
  }
}
