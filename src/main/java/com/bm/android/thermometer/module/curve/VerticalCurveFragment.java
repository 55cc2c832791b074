/*
 * Shows one vertical chart at a time: the temperature curve, or the pregnancy weight (BMI) curve
 * when PregnantManager reports a valid recent pregnant date. The first show() runs the full setup
 * through judgeNeedBMICurve(true); later calls apply only the refreshes that the event listener
 * has flagged since. setTemperatureCurve and setBmiCurve swap the visible chart, the title and the
 * selector state, and rebind the export and landscape buttons. Export first asks for storage
 * permission, and the landscape guide is shown at most once, tracked in a shared preference.
 */
package com.bm.android.thermometer.module.curve;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.basic.controller.PermissionRequestManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.UploadBodystatusEvent;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.BaseMainFragment;
import com.bm.android.thermometer.module.curve.base.DiffBMICalculateUtils;
import com.bm.android.thermometer.module.curve.bmi.horizontal.HorizontalBmiCurveActivity;
import com.bm.android.thermometer.module.curve.bmi.vertical.BmiCurveLineChart;
import com.bm.android.thermometer.module.curve.temperature.horizontal.HorizontalTemperatureCurveActivity;
import com.bm.android.thermometer.module.curve.temperature.vertical.TemperatureCurveLineChart;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.temperature.ChangeTemperatureUnitEvent;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.DialogUtils;
import com.bm.android.thermometer.utils.GuideViewUtils;
import com.bm.android.thermometer.widgets.GuideView;

import java.util.List;

/**
 * <p>竖屏曲线Fragment（体温曲线 / 孕期体重曲线）</p>
 */

public class VerticalCurveFragment extends BaseMainFragment {

    public static final int DAY_IN_SHOW = 12;
    @BindView(R.id.iv_select_curve)
    ImageView ivSelectCurve;
    @BindView(R.id.tem_curve_chart)
    TemperatureCurveLineChart temperatureCurveLineChart;
    @BindView(R.id.bmi_curve_chart)
    BmiCurveLineChart verticalBmiCurveLineChart;
    @BindView(R.id.curve_selected)
    CurveSelectedView curveSelectedView;
    @BindView(R.id.view_empty)
    View empty;
    @BindView(R.id.iv_export)
    View ivExport;
    @BindView(R.id.iv_turn_horizontal)
    ImageView ivTurnHorizontal;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private View root;
    /**
     * Set by onEvent and cleared by initTemperatureChart or refreshTemperatureChart, so a refresh
     * waits until the fragment is next shown or initialised.
     */
    private boolean needRefreshTemperature = false;
    private boolean needRefreshBMICurve = false;
    private boolean needShowBMI;
    /**
     * Null until showBMICurveOrNot first runs; a non-forced call then picks the temperature curve,
     * because null is not BMI.
     */
    private CurveType showingCurve;
    /**
     * Set only by setTemperatureCurve; the temperature branch of showBMICurveOrNot calls
     * initTemperatureChart without touching it.
     */
    private boolean temperatureInit = false;
    /**
     * Raised by a successful user-type switch so that the next refreshBMIChart picks the curve
     * type again instead of keeping the current one.
     */
    private boolean forceRefresh = false;
    /**
     * Codes passed to exportCurve to choose which chart's export dialog opens.
     */
    private static final int EXPORT_TEMPERATURE = 0;
    private static final int EXPORT_BMI = 1;
    /**
     * True between show() and hide(); the landscape guide only appears while this is set.
     */
    private boolean isShow;
    /**
     * True while the landscape guide is on screen; cleared only when the guide is clicked.
     */
    private boolean isShowing;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_vertical_temperature_curve, container, false);
        ButterKnife.bind(this, root);
        // Paired with unregister in onDestroy; the listener only sets flags, which show() acts on
        // later.
        LollypopEventBus.register(onEvent);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives each chart a back-reference to this fragment.
        temperatureCurveLineChart.setBaseMainFragment(this);
        verticalBmiCurveLineChart.setVerticalCurveFragment(this);
    }

    /**
     * The BMI curve is available exactly when a valid recent pregnant date exists; force decides
     * whether that result replaces the curve already shown.
     */
    public void judgeNeedBMICurve(boolean force) {
        needShowBMI = PregnantManager.getInstance().getValidRecentPregnantDate(context) != null;
        showBMICurveOrNot(needShowBMI, force);
    }

    private enum CurveType {
        TEMPERATURE, BMI
    }

    /**
     * Picks a type code: 1 when the BMI chart's initOnViewCreated returns true, 2 when it returns
     * false, 3 for temperature only. The code then chooses which setter runs.
     */
    public void showBMICurveOrNot(boolean showBMI, boolean force) {
        if (!force) {
            // keep the curve type that is currently shown
            showBMI = showingCurve == CurveType.BMI;
        }
        final int type;
        if (showBMI) {
            showingCurve = CurveType.BMI;
            ivSelectCurve.setVisibility(View.VISIBLE);
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCurveSelected();
                }
            });
            type = verticalBmiCurveLineChart.initOnViewCreated() ? 1 : 2;
            // Touching the empty area closes the selector; returning false lets the touch carry on
            // to other handlers.
            empty.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    curveSelectedView.setVisibility(View.GONE);
                    return false;
                }
            });
        } else {
            showingCurve = CurveType.TEMPERATURE;
            ivSelectCurve.setVisibility(View.GONE);
            // Replaces any earlier listener, so tapping the title no longer opens the selector.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // only the temperature curve is available, nothing to select
                }
            });
            type = 3;
            initTemperatureChart();
        }
        // On a forced call, a user whose type is not PREGNANCY_DETECTION still starts on the
        // temperature curve even when BMI is available. The selector icon stays visible, so they
        // can switch. Example: force true, type 1, any other user type gives setTemperatureCurve.
        if (type != 3 && force && UserBusinessManager.getInstance().getUserModel
                (context).getType() != UserType.PREGNANCY_DETECTION.getValue()) {
            setTemperatureCurve();
        } else if (type == 1) {
            setBmiCurve();
        } else if (type == 2) {
            onlySetEmptyBmiCurveUI();
        } else if (type == 3) {
            setTemperatureCurve();
        }
    }

    /**
     * Toggles the curve selector between visible and gone.
     */
    private void showCurveSelected() {
        if (curveSelectedView.getVisibility() == View.VISIBLE) {
            curveSelectedView.setVisibility(View.GONE);
        } else {
            curveSelectedView.setVisibility(View.VISIBLE);
        }
    }

    public void stopSlide() {
        temperatureCurveLineChart.stopSlide();
    }

    /**
     * Handles both selector entries and the dropdown icon.
     */
    @OnClick({R.id.iv_select_curve, R.id.ll_curve_temperature, R.id.ll_curve_weight})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_curve_temperature:
                setTemperatureCurve();
                break;
            case R.id.ll_curve_weight:
                setBmiCurve();
                break;
            case R.id.iv_select_curve:
                showCurveSelected();
                break;
        }

    }

    private void setTemperatureCurve() {
        if (!temperatureInit) {
            initTemperatureChart();
            temperatureInit = true;

        }
        temperatureCurveLineChart.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.curve_text_title);
        verticalBmiCurveLineChart.setVisibility(View.GONE);
        // Selector index 1 marks temperature, 0 marks weight.
        curveSelectedView.setSelected(1);
        curveSelectedView.setVisibility(View.GONE);
        ivExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportCurve(EXPORT_TEMPERATURE);
            }
        });
        ivTurnHorizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnTemperatureHorizontal();
            }
        });
        ivTurnHorizontal.setVisibility(View.VISIBLE);
        ivExport.setVisibility(View.VISIBLE);
        // showGuideEvaluateDialog may open a dialog itself, so it is checked first and the guide
        // is skipped whenever that dialog appears.
        if (!showGuideEvaluateDialog() && !isShowing) {
            showTurnHorizontalCurveGuide();
        }
        // The caller pairs this with setBmiCurve, which sets BMI; a later non-forced
        // showBMICurveOrNot uses this value.
        showingCurve = CurveType.TEMPERATURE;
    }

    /**
     * Landscape mode needs at least one non-future period; otherwise only a toast is shown.
     */
    private void turnTemperatureHorizontal() {
        List<PeriodInfo> periodInfoList = PeriodInfoManager.getInstance().getPeriodsNoFuture(context);
        if (periodInfoList == null || periodInfoList.size() == 0) {
            ToastUtil.showDefaultToast(R.string.toast_no_cycle);
            return;
        }
        Intent intent = new Intent(context, HorizontalTemperatureCurveActivity.class);
        startActivity(intent);
    }

    /**
     * Unlike setBmiCurve, this leaves the export and landscape buttons, the selector visibility
     * and the chart's content check untouched.
     */
    private void onlySetEmptyBmiCurveUI() {
        verticalBmiCurveLineChart.setVisibility(View.VISIBLE);
        temperatureCurveLineChart.setVisibility(View.GONE);
        tvTitle.setText(R.string.curve_weight_in_pregnancy);
        curveSelectedView.setSelected(0);
    }

    private void setBmiCurve() {
        temperatureCurveLineChart.setVisibility(View.GONE);
        verticalBmiCurveLineChart.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.curve_weight_in_pregnancy);
        curveSelectedView.setSelected(0);
        curveSelectedView.setVisibility(View.GONE);
        // Uses the shared listener fields so that showSetHeightAndWeight can bind the same
        // actions.
        ivExport.setOnClickListener(exportListener);
        ivTurnHorizontal.setOnClickListener(turnHorizontalListener);
        verticalBmiCurveLineChart.judgeContentUI();
        showingCurve = CurveType.BMI;
    }

    private View.OnClickListener exportListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            exportCurve(EXPORT_BMI);
        }
    };

    private View.OnClickListener turnHorizontalListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, HorizontalBmiCurveActivity.class);
            startActivity(intent);
        }
    };

    /**
     * When empty is true, hides the export and landscape buttons. Otherwise it shows them and
     * binds them to the BMI actions, whichever curve is showing.
     */
    public void showSetHeightAndWeight(boolean empty) {
        if (empty) {
            ivTurnHorizontal.setVisibility(View.GONE);
            ivExport.setVisibility(View.GONE);
        } else {
            ivTurnHorizontal.setVisibility(View.VISIBLE);
            ivExport.setVisibility(View.VISIBLE);
            ivExport.setOnClickListener(exportListener);
            ivTurnHorizontal.setOnClickListener(turnHorizontalListener);
        }

    }

    /**
     * Opens the system app-details screen, so a user who denied storage permission can grant it
     * there.
     */
    private void gotoSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.bm.android.thermometer", null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void show() {
        // isViewCreated and initFlag come from the base class. The first show loads everything and
        // drops any pending flags, since that load is fresh. Later shows only apply pending
        // refreshes. The guide is tried on every show.
        if (isViewCreated) {
            isShow = true;
            trackViewScreen("竖屏曲线页");
            if (!initFlag) {
                initFlag = true;
                DiffBMICalculateUtils.getInstance().initWeightChangeType(context);
                judgeNeedBMICurve(true);
                needRefreshTemperature = false;
                needRefreshBMICurve = false;
            } else {
                refreshTemperatureChart();
                refreshBMIChart();
            }
            if (!showGuideEvaluateDialog()) {
                showTurnHorizontalCurveGuide();
            }
        }
    }

    /**
     * The progress indicator stays up until initInHost calls back. The pending temperature refresh
     * is cleared before loading, so an event that arrives during the load is kept.
     */
    private void initTemperatureChart() {
        // A pending refresh runs refreshChart before initInHost starts loading.
        if (needRefreshTemperature) {
            temperatureCurveLineChart.refreshChart();
        }
        needRefreshTemperature = false;
        showPd();
        temperatureCurveLineChart.initInHost(new Callback() {
            @Override
            public void doCallback(Boolean result, Object object) {
                hidePd();
            }
        });
    }

    private void refreshTemperatureChart() {
        if (needRefreshTemperature) {
            // The refresh runs on the named "INIT_VERTICAL_CURVE" pool thread; the flag is cleared
            // right after posting, not when the refresh finishes.
            BelvatixThreadPool.getInstance().get("INIT_VERTICAL_CURVE").post(new Runnable() {
                @Override
                public void run() {
                    temperatureCurveLineChart.refresh();
                }
            });
            needRefreshTemperature = false;
        }
    }

    /**
     * With forceRefresh false, judgeNeedBMICurve keeps the current curve type and only redraws it.
     * After a user-type switch, the type is chosen again from pregnancy data.
     */
    private void refreshBMIChart() {
        if (needRefreshBMICurve) {
            DiffBMICalculateUtils.getInstance().initWeightChangeType(context);
            judgeNeedBMICurve(forceRefresh);
            forceRefresh = false;
            needRefreshBMICurve = false;
        } else {
            needRefreshBMICurve = false;
        }
    }

    @Override
    public void hide() {
        isShow = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Temperature-chart, period-detail and unit-change events mark the temperature curve
            // stale; a period-detail refresh also marks the BMI curve stale. In the third test, &&
            // binds tighter than ||, so NEED_REFRESH_PERIOD alone qualifies. Weight uploads and
            // period changes mark BMI stale only while the BMI curve is shown.
            if (event.getEvent() == FemometerEvent.NEED_REFRESH_TEMPERATURE_CHART ||
                    event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE ||
                    event.getEvent() instanceof ChangeTemperatureUnitEvent) {
                needRefreshTemperature = true;
                if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
                    needRefreshBMICurve = true;
                }
            } else if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
                needRefreshBMICurve = true;
            } else if (event.getEvent() instanceof UploadBodystatusEvent &&
                    ((UploadBodystatusEvent) event.getEvent()).getType() == BodyStatus.StatusType.WEIGHT.getValue() ||
                    event.getEvent() == FemometerEvent.NEED_REFRESH_PERIOD) {
                if (showingCurve == CurveType.BMI) {
                    needRefreshBMICurve = true;
                }
            } else if (event.getEvent() == FemometerEvent.SWITCH_USER_TYPE_SUCCESS) {
                forceRefresh = true;
                needRefreshBMICurve = true;
            }
        }
    };

    /**
     * The guide is skipped when the fragment is hidden, the temperature chart is gone, a guide is
     * already up, or the preference records it was seen.
     */
    private void showTurnHorizontalCurveGuide() {
        if (isShow) {
            if (temperatureCurveLineChart.getVisibility() == View.GONE || isShowing) {
                return;
            }
            // The preference is set only in the guide's click handler, so a guide that is never
            // clicked is offered again on later shows.
            if (SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_turn_horizontal_curve", false)) {
                return;
            }
            isShowing = true;
            View customView = GuideViewUtils.getRightGuideView(context, R.string.tutorial_text_landscapeismoresmarter);
            // Builds a circular highlight of radius 35dp around the landscape button, shifted 18dp
            // left, with the tip text placed to its bottom right.
            GuideView guideView = GuideView.newInstance(context)
                    .setTargetView(ivTurnHorizontal)
                    .setCustomGuideView(customView)
                    .setShape(GuideView.MyShape.CIRCULAR)
                    .setRadius(CommonUtil.dpToPx(35))
                    .setOffset(-CommonUtil.dpToPx(18), 0)
                    .setDirection(GuideView.Direction.ALIGN_RIGHT_BOTTOM)
                    .setOnClickListener(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView(GuideView guideView) {
                            guideView.hide();
                            isShowing = false;
                            SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_turn_horizontal_curve", true);
                        }
                    }).build();
            guideView.show();
        }
    }

    /**
     * Offers the evaluate dialog only when the current period's ovulation tag equals the
     * thermal-method-locked tag. It returns DialogUtils' result, and false when there is no
     * current period. The local isShow shadows the field of the same name.
     */
    private boolean showGuideEvaluateDialog() {
        boolean isShow = false;
        PeriodInfo periodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(getContext());
        if (periodInfo != null) {
            boolean isOvulationTag = periodInfo.getOvulationTimeTag() ==
                    PeriodInfo.Tag.PERIOD_INFO_TAG_THERMAL_METHOD_LOCKED.getValue();
            if (isOvulationTag) {
                isShow = DialogUtils.showGuideEvaluateDialog(getContext(), true);
            }
        }
        return isShow;
    }

    /**
     * The context is cast to Activity for the permission request, so the host must be an Activity.
     * Once permission is granted, showType picks the export dialog; on denial, a non-cancelable
     * dialog offers to open settings.
     */
    private void exportCurve(final int showType) {
        PermissionRequestManager.getInstance().checkAndRequestPermissions((Activity) context, new Callback() {
            @Override
            public void doCallback(Boolean result, Object object) {
                if (result) {
                    if (showType == EXPORT_TEMPERATURE) {
                        temperatureCurveLineChart.showTemperatureExportDialog();
                    } else if (showType == EXPORT_BMI) {
                        verticalBmiCurveLineChart.showBmiExportTimeDialog();
                    }

                } else {
                    new AlertDialog.Builder(getContext()).setCancelable(false)
                            .setMessage(R.string.at_need_storage_permission)
                            .setNegativeButton(R.string.common_button_cancel, null)
                            .setPositiveButton(R.string.common_go_to_allow, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    gotoSetting();
                                }
                            }).show();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Both overrides only delegate to the base class's progress indicator.
     */
    @Override
    public void hidePd() {
        super.hidePd();
    }

    @Override
    public void showPd() {
        super.showPd();
    }


}
