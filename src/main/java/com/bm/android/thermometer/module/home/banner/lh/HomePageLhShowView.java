/*
 * Shows the user's latest ovulation (LH) strip result for today as one home-page banner page,
 * inside a range of 0 to 120. The constructor draws the first value with setLhTitle(true, true)
 * and registers receiveLhEvent. Each later ovulation-test upload event redraws the page with
 * isInit false. If the shown result changes, or a shown result disappears, the page posts a
 * JumpHomeBannerIndex event carrying its simple class name. getRecentlyLhTest supplies the data by
 * reading today's record and parsing it. unregister must be called to detach the listener that the
 * constructor registered.
 */
package com.bm.android.thermometer.module.home.banner.lh;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.StripTestResult;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.GsonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.UploadBodystatusEvent;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.calendar.PeriodAnalysisActivity;
import com.bm.android.thermometer.module.home.banner.BannerCenterView;
import com.bm.android.thermometer.module.home.banner.HomePageBannerView;
import com.bm.android.thermometer.module.home.banner.HomePageBaseView;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class HomePageLhShowView extends HomePageBaseView {

    /**
     * Fixed bounds handed to the base view through getMaxData and getMinData; unlike the weight
     * page, they do not change with the shown result.
     */
    private static final float MAX_LH = 120;
    private static final float MIN_LH = 0;

    /**
     * Last result drawn, compared with OvulationTestResult.equals so that an unchanged result is
     * not redrawn and does not post another jump; null means nothing is shown.
     */
    private OvulationTestResult showResult;
    private LhCenterView lhCenterView;

    public HomePageLhShowView(Context context) {
        this(context, null);
    }

    public HomePageLhShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageLhShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLhTitle(true, true);
        // Registered for the life of the view; the owner has to call unregister, or the bus keeps
        // referring to this view.
        LollypopEventBus.register(receiveLhEvent);
    }

    @Override
    protected BannerCenterView getCenterShowView() {
        // Created once on first request, and reused after that; setLhTitle dereferences this
        // field, so it must already exist when setLhTitle runs.
        if (null == lhCenterView) {
            lhCenterView = new LhCenterView(context);
        }
        return lhCenterView;
    }

    @Override
    protected float getMaxData() {
        return MAX_LH;
    }

    @Override
    protected float getMinData() {
        return MIN_LH;
    }

    private OnEvent receiveLhEvent = new OnEvent() {

        @Override
        public void onReceived(LollypopEvent e) {
            // Reacts only to uploads whose type matches the ovulation-test status value; uploads
            // of other body-status types are ignored here.
            if (e.getEvent() instanceof UploadBodystatusEvent && ((UploadBodystatusEvent) e.getEvent()).getType() ==
                    BodyStatus.StatusType.OVULATION_TEST.getValue()) {
                setLhTitle(true, false);
            }
        }
    };

    /**
     * Redraws only when the newest result differs from showResult; anim chooses the animated or
     * plain draw, and isInit suppresses the jump on the first draw from the constructor.
     */
    public void setLhTitle(boolean anim, boolean isInit) {
        OvulationTestResult out = getRecentlyLhTest();
        if (null != out && !out.equals(showResult)) {

            // A strip whose lines could not be read has no usable LH value, so "?" is shown
            // instead of a number.
            if (out.getDetectType() == StripTestResult.DetectType.UNKNOWN.getValue() || out.getDetectType() ==
                    StripTestResult.DetectType.BOTH_LINE_FAILED.getValue()) {
                showDateUnknown("?");
            } else {
                if (anim) {
                    showDataWithAnimation(out.getLh(), out.getLh());
                } else {
                    showDataWithoutAnimation(String.valueOf(out.getLh()), out.getLh());
                }
            }

            showResult = out;

            // The type label is set even in the "?" case; LhCenterView leaves its text unchanged
            // for result types other than low, high and peak.
            lhCenterView.setLhType(showResult);
            setValidDataTimeDetail(out.getTimestamp());

            if (!isInit) {
                postJump();
            }
        } else if (out == null || !out.equals(showResult)) {
            setDataEmpty(getString(R.string.home_non_weight_instructions_text));
            // The jump fires only on the change from something shown to nothing shown, and
            // clearing showResult keeps repeated empty calls from posting again.
            if (null == out && showResult != null) {
                postJump();
                showResult = null;
            }
        }
    }

    private void postJump() {
        LollypopEventBus.post(new LollypopEvent<>(new HomePageBannerView.JumpHomeBannerIndex(getClass()
                .getSimpleName())));
    }

    /**
     * Reads today's ovulation record for the user's own member id. The detail is parsed first as
     * one result, and only if that parse throws is it parsed as a list. A single result whose type
     * is not above UNKNOWN gives null without trying the list form.
     */
    public OvulationTestResult getRecentlyLhTest() {
        OvulationTestResult result = null;

        BodyStatusModel ovulationTestRecord = BodyStatusManager.getInstance().getBodyStatus(UserBusinessManager
                .getInstance().getSelfMemberId(context), new Date(), BodyStatus.StatusType.OVULATION_TEST);

        if (null == ovulationTestRecord) {
            return null;
        }

        try {
            result = GsonUtil.getGson().fromJson(ovulationTestRecord.getDetail(), OvulationTestResult.class);
            if (result.getResultType() > StripTestResult.ResultType.UNKNOWN.getValue()) {
                return result;
            }
        } catch (JsonSyntaxException e) {
            // The detail may hold a list of results instead of a single one
            List<OvulationTestResult> ovulationTestResultsLocal = GsonUtil.getGson().fromJson(ovulationTestRecord
                    .getDetail(), new TypeToken<List<OvulationTestResult>>() {
            }.getType());
            // Drops entries whose type equals UNKNOWN before choosing the newest, so an unreadable
            // strip never replaces a readable one.
            Iterator iterator = ovulationTestResultsLocal.iterator();
            for (; iterator.hasNext(); ) {
                OvulationTestResult tmp = (OvulationTestResult) iterator.next();
                if (tmp.getResultType() == StripTestResult.ResultType.UNKNOWN.getValue()) {
                    iterator.remove();
                }
            }

            if (!ovulationTestResultsLocal.isEmpty()) {
                // Sorts newest first (o2 minus o1), so timestamps 100, 300 and 200 become 300,
                // 200, 100 and the result at 300 is returned.
                Collections.sort(ovulationTestResultsLocal, new Comparator<OvulationTestResult>() {
                    @Override
                    public int compare(OvulationTestResult o1, OvulationTestResult o2) {
                        return o2.getTimestamp() - o1.getTimestamp();
                    }
                });
                return ovulationTestResultsLocal.get(0);
            }
        }
        return null;

    }

    @Override
    protected void doClickCenter(View v) {
        // Opens the period analysis screen with "jump_type" set to the ovulation-test status
        // value, so that screen can tell which data the click came from.
        Intent intent = new Intent(context, PeriodAnalysisActivity.class);
        intent.putExtra("jump_type", BodyStatus.StatusType.OVULATION_TEST.getValue());
        context.startActivity(intent);
    }

    public void unregister() {
        LollypopEventBus.unregister(receiveLhEvent);
    }
}
