/*
 * A record page for weight that has no inline views: expanding it opens a picker dialog, and the
 * dialog's callback uploads the result. The dialog loads the stored weight, or 50 kg by default,
 * and shows it on two wheels: whole units from 0 to the unit's maximum, and tenths. Tapping kg or
 * lb converts the current wheel value and rebuilds the wheels. Confirm saves the wheel value in
 * the chosen unit, and clear sends a zero weight and unit.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.sys.widgets.wheel.TosGallery;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelView;
import cn.belvatix.android.thermometer.widgets.AlertV2BaseView;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

public class WeightRecordItem extends BaseRecordItem {
    public static final int    MIN_WEIGHT     = 0;
    public static final int    MAX_WEIGHT_KG  = 300;
    /**
     * 300 kg times SCALE is 661.5, so the pound limit of 662 covers the kilogram range.
     */
    public static final int    MAX_WEIGHT_LB  = 662;
    /**
     * The factor from kilograms to pounds.
     */
    public static final double SCALE          = 2.205;
    public static final double DEFAULT_WEIGHT = 50;

    public WeightRecordItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_weight_record;
    }

    @Override
    protected int getTitle() {
        return R.string.calendar_text_weight;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.WEIGHT;
    }

    @Override
    protected void bindView(View view) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initRecordItem() {
    }

    @Override
    protected void initRecordItemListener() {
    }

    @Override
    public void expand(boolean animation, boolean foreground) {
        AlertChooseWeight alert = new AlertChooseWeight(context);
        alert.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object data) {
                uploadBodyStatus(data);
            }
        });
    }

    @Override
    protected boolean hasRecord() {
        return getBodyStatusDetail(WeightInfo.class).getWeight() > 0;
    }

    private class AlertChooseWeight extends AlertV2BaseView implements TosGallery.OnEndFlingListener {

        private TextView             tvUnitKg;
        private TextView             tvUnitLb;
        private WheelView            wheelKg1;
        private WheelTextAdapter     wheelKg1Adapter;
        private WheelView            wheelKg2;
        private WheelTextAdapter     wheelKg2Adapter;
        private WeightInfo           weightInfo;
        private ArrayList<WheelTextInfo> kg1s    = new ArrayList<>();
        private ArrayList<WheelTextInfo> kg2s    = new ArrayList<>();
        private ArrayList<WheelTextInfo> kg2Maxs = new ArrayList<>();
        /**
         * Upper bound of the whole-number wheel. refreshSelectUnit sets it, and refreshWheel and
         * setWheelKg2Data read it.
         */
        private int max;

        public AlertChooseWeight(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            initData();
            initView(context);
            refreshWheel();
        }

        private void initData() {
            weightInfo = WeightRecordItem.this.getBodyStatusDetailCanNull(WeightInfo.class);
            if (weightInfo == null) {
                weightInfo = new WeightInfo();
                weightInfo.setWeight(DEFAULT_WEIGHT);
                weightInfo.setUnit(WeightInfo.Unit.KILOGRAM.getValue());
            }

            // An unknown unit is treated as kilograms.
            if (weightInfo.getUnit() == WeightInfo.Unit.UNKNOWN.getValue()) {
                weightInfo.setUnit(WeightInfo.Unit.KILOGRAM.getValue());
            }

            // A zero weight gets the default in the current unit: 50 kg, or 50 × 2.205 = 110.25
            // lb.
            if (weightInfo.getWeight() == MIN_WEIGHT) {
                if (weightInfo.getUnit() == WeightInfo.Unit.KILOGRAM.getValue()) {
                    weightInfo.setWeight(DEFAULT_WEIGHT);
                } else {
                    weightInfo.setWeight(DEFAULT_WEIGHT * SCALE);
                }
            }
        }

        private void initView(Context context) {
            initTitleView(R.layout.alert_select_weight, WeightRecordItem.this.getString(R.string.calendar_text_weight));
            setConfirmText(R.string.common_button_save);
            setCancelText(R.string.search_text_clear);

            tvUnitKg = (TextView) findViewById(R.id.tv_unit_kg);
            tvUnitLb = (TextView) findViewById(R.id.tv_unit_lb);

            tvUnitKg.setOnClickListener(onClickListener);
            tvUnitLb.setOnClickListener(onClickListener);

            wheelKg1 = (WheelView) findViewById(R.id.wheel_kg1);
            wheelKg2 = (WheelView) findViewById(R.id.wheel_kg2);
            wheelKg1.setOnEndFlingListener(this);
            wheelKg1Adapter = new WheelTextAdapter(context);
            wheelKg2Adapter = new WheelTextAdapter(context);
            wheelKg1.setAdapter(wheelKg1Adapter);
            wheelKg2.setAdapter(wheelKg2Adapter);

            // This sets max, which refreshWheel needs. That is why init calls refreshWheel only
            // after initView.
            refreshSelectUnit();
        }

        private void refreshSelectUnit() {
            if (weightInfo.getUnit() == WeightInfo.Unit.KILOGRAM.getValue()) {
                tvUnitKg.setSelected(true);
                tvUnitLb.setSelected(false);
                max = MAX_WEIGHT_KG;
            } else {
                tvUnitKg.setSelected(false);
                tvUnitLb.setSelected(true);
                max = MAX_WEIGHT_LB;
            }
        }

        private void refresh(View v) {
            // The value comes from the wheels, not from the stored weight, so changes not yet
            // saved carry into the conversion. Example: wheels at 62 and .5 give 62.5; switching
            // to lb gives 137.8125, which the wheels show as 137.8.
            double value = Double.parseDouble(getWeight());
            // Tapping the unit that is already selected does nothing.
            if (v == tvUnitKg && !v.isSelected()) {
                weightInfo.setUnit(WeightInfo.Unit.KILOGRAM.getValue());
                weightInfo.setWeight(value / SCALE);

                refreshSelectUnit();
                refreshWheel();
            } else if (v == tvUnitLb && !v.isSelected()) {
                weightInfo.setUnit(WeightInfo.Unit.POUND.getValue());
                weightInfo.setWeight(value * SCALE);

                refreshSelectUnit();
                refreshWheel();
            }
        }

        private void refreshWheel() {
            kg1s = new ArrayList<>();
            // The bound is inclusive, so the whole-number wheel runs from 0 to max.
            for (int i = 0; i <= max; i++) {
                kg1s.add(new WheelTextInfo(i, String.valueOf(i), false));
            }

            kg2s = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                kg2s.add(new WheelTextInfo(i, "." + i, false));
            }

            // The single-item tenths list used when the whole-number wheel is at max, which caps
            // the value at exactly max.0.
            kg2Maxs = new ArrayList<>();
            kg2Maxs.add(new WheelTextInfo(0, ".0", false));

            wheelKg1Adapter.setData(kg1s);
            wheelKg2Adapter.setData(kg2s);

            // 保留一位小数
            BigDecimal bigDecimal = new BigDecimal(weightInfo.getWeight()).setScale(1, BigDecimal.ROUND_HALF_UP);
            // The weight is rounded half up to one decimal and then split at the point. Example:
            // 110.25 becomes 110.3, so wheel 1 is set to 110 and wheel 2 to 3.
            String[] str = String.valueOf(bigDecimal.floatValue()).split("\\.");

            wheelKg1.setSelection(Integer.valueOf(str[0]));
            wheelKg2.setSelection(Integer.valueOf(str[1]));
            // If the rounded whole part equals max, the tenths wheel is reduced to .0 and set to
            // position 0.
            setWheelKg2Data(Integer.valueOf(str[0]));
        }

        private String getWeight() {
            // The text from kg2s is read even while the adapter shows kg2Maxs. Both lists start
            // with ".0", and the capped wheel sits at position 0, so the text is the same.
            String w1 = kg1s.get(wheelKg1.getSelectedItemPosition()).text;
            String w2 = kg2s.get(wheelKg2.getSelectedItemPosition()).text;
            return w1 + w2;
        }

        @Override
        protected void doConfirm() {
            if (callback != null) {
                // The unit was already set by initData or refresh, so only the number is updated
                // here.
                weightInfo.setWeight(Double.parseDouble(getWeight()));
                callback.doCallback(weightInfo);
            }

            dismissByAnimation();
        }

        @Override
        protected void doCancel() {
            // Clear zeroes both weight and unit, and the callback uploads that as the new value.
            super.doCancel();

            if (callback != null) {
                weightInfo.setWeight(0);
                weightInfo.setUnit(0);
                callback.doCallback(weightInfo);
            }
        }

        private final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(v);
            }
        };

        /**
         * Used to run setWheelKg2Data a little after the whole-number wheel stops moving.
         */
        private Handler handler = new Handler();
        private int     selectKg;
        private final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setWheelKg2Data(selectKg);
            }
        };

        @Override
        public void onEndFling(TosGallery v) {
            int position = v.getSelectedItemPosition();
            // Only the whole-number wheel has this listener. The item text is the number itself,
            // which becomes selectKg.
            if (v == wheelKg1) {
                WheelTextInfo info = kg1s.get(position);
                selectKg = Integer.valueOf(info.text);
                updateKg2s();
            }
        }

        private void updateKg2s() {
            // Any pending update is removed first, so if flings end within 100 ms only the last
            // one changes the tenths wheel.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 100);
        }

        private void setWheelKg2Data(int kg1) {
            // Swapping the adapter data lets the tenths wheel show only .0 at the maximum and the
            // full .0–.9 range below it.
            if (kg1 == max) {
                wheelKg2Adapter.setData(kg2Maxs);
                wheelKg2.setSelection(0);
            } else {
                wheelKg2Adapter.setData(kg2s);
            }
        }
    }
}
