/*
 * Shows today's weight as one home-page banner page, along with the change since the previous
 * valid reading. The constructor draws with setWeightData(true, true) and registers
 * receiveWeightEvent. Each weight upload event redraws the page with isInit false. setWeightData
 * stores the reading it shows in showRecentWightInfo, and getMaxData and getMinData use that value
 * to report the range in kilograms or pounds. WeightCenterView receives one or two readings for
 * the unit, change and BMI display. unregister must be called to detach the listener.
 */
package com.bm.android.thermometer.module.home.banner.weight;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.UploadBodystatusEvent;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.calendar.PeriodAnalysisActivity;
import com.bm.android.thermometer.module.home.banner.BannerCenterView;
import com.bm.android.thermometer.module.home.banner.HomePageBannerView;
import com.bm.android.thermometer.module.home.banner.HomePageBaseView;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.ArrayList;
import java.util.List;

public class HomePageWeightView extends HomePageBaseView {

    /**
     * Range in kilograms; for a pound reading, the getters scale it by COEFFICIE, so 40 to 100
     * becomes about 88.18 to 220.46.
     */
    private static final float MAX_WEIGHT = 100;
    private static final float MIN_WEIGHT = 40;

    private WeightCenterView weightCenterView;
    /**
     * Newest valid reading from today, or null when the empty state is shown, in which case the
     * range stays in kilograms.
     */
    private WeightInfo showRecentWightInfo;

    public HomePageWeightView(Context context) {
        this(context, null);
    }

    public HomePageWeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageWeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWeightData(true, true);
        LollypopEventBus.register(receiveWeightEvent);
    }

    @Override
    protected BannerCenterView getCenterShowView() {
        if (null == weightCenterView) {
            weightCenterView = new WeightCenterView(context);
        }
        return weightCenterView;
    }

    @Override
    protected float getMaxData() {
        // Only a pound unit changes the bound; kilograms and any other unit value fall through to
        // the kilogram constant.
        if (showRecentWightInfo != null && showRecentWightInfo.getUnit() != WeightInfo.Unit.KILOGRAM.getValue()) {
            if (showRecentWightInfo.getUnit() == WeightInfo.Unit.POUND.getValue()) {
                return (float) (MAX_WEIGHT * WeightCenterView.COEFFICIE);
            }
        }
        return MAX_WEIGHT;
    }

    @Override
    protected float getMinData() {
        if (showRecentWightInfo != null && showRecentWightInfo.getUnit() != WeightInfo.Unit.KILOGRAM.getValue()) {
            if (showRecentWightInfo.getUnit() == WeightInfo.Unit.POUND.getValue()) {
                return (float) (MIN_WEIGHT * WeightCenterView.COEFFICIE);
            }
        }
        return MIN_WEIGHT;
    }

    @Override
    protected void doClickCenter(View v) {
        // Opens the period analysis screen with "jump_type" set to the weight status value.
        Intent intent = new Intent(context, PeriodAnalysisActivity.class);
        intent.putExtra("jump_type", BodyStatus.StatusType.WEIGHT.getValue());
        context.startActivity(intent);
    }

    private OnEvent receiveWeightEvent = new OnEvent() {

        @Override
        public void onReceived(LollypopEvent e) {
            // Only uploads of the weight type refresh this page.
            if (e.getEvent() instanceof UploadBodystatusEvent && ((UploadBodystatusEvent) e.getEvent()).getType() ==
                    BodyStatus.StatusType.WEIGHT.getValue()) {
                setWeightData(true, false);
            }
        }
    };

    /**
     * The first entry of the list is treated as the newest reading. The jump check below looks at
     * that raw first record before the validity filter, so a record from today posts the jump even
     * if its detail is later skipped as invalid. The jump is not posted during construction.
     */
    public void setWeightData(boolean anim, boolean isInit) {
        List<BodyStatusModel> allWeightList = BodyStatusManager.getInstance().getAllByType(BodyStatus.StatusType
                .WEIGHT.getValue(), UserBusinessManager.getInstance().getSelfMemberId(context));

        if (allWeightList.size() > 0) {
            if (TimeUtil.daysBetween(allWeightList.get(0).getTimestamp().intValue(), TimeUtil.getTimestamp(System
                    .currentTimeMillis())) == 0) {
                if (!isInit) {
                    LollypopEventBus.post(new LollypopEvent<>(new HomePageBannerView.JumpHomeBannerIndex(getClass()
                            .getSimpleName())));
                }
            }
        }
        List<BodyStatusModel> weightList = new ArrayList<>();
        // Collects at most two valid records, the newest and the one before it; a record counts as
        // valid only with a positive weight and a unit above UNKNOWN.
        for (BodyStatusModel bodyStatusModel : allWeightList) {
            WeightInfo weightInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), WeightInfo.class);
            if (weightInfo.getWeight() > 0 && weightInfo.getUnit() > WeightInfo.Unit.UNKNOWN.getValue()) {
                weightList.add(bodyStatusModel);
                if (weightList.size() == 2) {
                    break;
                }
            }
        }

        if (!weightList.isEmpty()) {
            WeightInfo weightInfoNew = GsonUtil.getGson().fromJson(weightList.get(0).getDetail(), WeightInfo.class);
            boolean isNewToday = TimeUtil.daysBetween(weightList.get(0).getTimestamp().intValue(), TimeUtil
                    .getTimestamp(System.currentTimeMillis())) == 0;

            // A valid reading that is not from today is not shown; the page falls back to the same
            // empty state as having no readings at all.
            if (!isNewToday) {
                setDataEmpty(getString(R.string.home_non_weight_instructions_text));
                showRecentWightInfo = null;
            } else {
                WeightInfo weightInfoOld = null;
                if (weightList.size() > 1) {
                    weightInfoOld = GsonUtil.getGson().fromJson(weightList.get(1).getDetail(), WeightInfo.class);
                }

                // The shown reading is always from today here, so no full timestamp is passed,
                // unlike the LH page.
                setValidDataTimeSimple();

                if (anim) {
                    showDataWithAnimation((float) weightInfoNew.getWeight(), (float) weightInfoNew.getWeight());
                } else {
                    showDataWithoutAnimation((float) weightInfoNew.getWeight(), (float) weightInfoNew.getWeight());
                }

                // weightCenterView must already exist, which getCenterShowView provides; the
                // change row needs the second reading.
                if (weightList.size() == 1) {
                    weightCenterView.setOnlyOneWeight(weightInfoNew);
                } else {
                    weightCenterView.setTwoWeight(weightInfoNew, weightInfoOld);
                }
                // Saved after drawing, so getMaxData and getMinData report pound bounds from the
                // next query on.
                showRecentWightInfo = weightInfoNew;
            }
        } else {
            setDataEmpty(getString(R.string.home_non_weight_instructions_text));
            showRecentWightInfo = null;
        }
    }

    public void unregister() {
        LollypopEventBus.unregister(receiveWeightEvent);
    }
}
