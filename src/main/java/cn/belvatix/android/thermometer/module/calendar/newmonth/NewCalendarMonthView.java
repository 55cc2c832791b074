/*
 * Shows a month pager with a legend and a panel that predicts a baby's gender for the month on
 * screen, and links them to the shared calendar actions. Cache-refresh events from
 * LollypopEventBus build the pager once and mark the view dirty. refreshView does the full redraw
 * only between onResume and onPause; at other times it only re-checks the panel. currentTimestamp
 * is set by day taps, refreshQing and gotoToday, and getQing reads it to pick the month to
 * request. The panel appears only when LanguageFeatureUtils.isInTr holds and the user type is
 * conception, and it asks for a birthday first when none is stored.
 */
package cn.belvatix.android.thermometer.module.calendar.newmonth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.calendar.CalendarActionManager;
import cn.belvatix.android.thermometer.module.calendar.monthview.CalendarManager;
import cn.belvatix.android.thermometer.multilingual.LanguageFeatureUtils;
import cn.belvatix.android.thermometer.network.FemometerBusinessManager;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.PerfectInfoUtils;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.PredictGenderResult;
import cn.belvatix.be.model.UserType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;

import java.util.Calendar;

public class NewCalendarMonthView extends LinearLayout {


    @BindView(R.id.month_view_pager)
    MonthViewPager monthViewPager;

    @BindView(R.id.rl_legend)
    ViewGroup rlLegend;

    @BindView(R.id.qing_container)
    View qingContainer;

    @BindView(R.id.qing_content)
    TextView qingContent;

    @BindView(R.id.qing_icon)
    View qingIcon;

    @BindView(R.id.qing_icon_btn)
    View qingBtn;

    /**
     * Day being shown, in TimeUtil timestamp units (converted from millis with
     * TimeUtil.getTimestamp), whose month getQing requests a prediction for.
     */
    private int currentTimestamp;

    /**
     * Year and month (year * 12 + month) of the last getPregnantGender request. It starts at -1,
     * which that value never takes, so the first call with a birthday always sends a request.
     */
    private int monthForQing = -1;

    /**
     * Set by the first REFRESH_CACHE_DONE event, so the pager is built and today's position is
     * read only once.
     */
    private boolean isInit;

    /**
     * Today's pager position, read at first initialisation. A positive value makes the next
     * delayed refresh jump to today once; the value is then cleared to 0.
     */
    private int initTodayPosition;

    /**
     * Set by every cache-refresh event and cleared when a delayed refresh is scheduled. Several
     * events that arrive while the view is hidden therefore become one refresh on resume.
     */
    private boolean needRefresh;

    /**
     * True between onResume and onPause; while it is false, refreshView skips the full refresh and
     * only re-checks the panel.
     */
    private boolean isShow;


    public NewCalendarMonthView(Context context) {
        this(context, null);
    }

    public NewCalendarMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCalendarMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.ui_new_calendar_month_view, this);
        ButterKnife.bind(this);

        // onEvent is a field initialiser, so it is already assigned here: field initialisers run
        // after super returns and before the rest of this body.
        LollypopEventBus.register(onEvent);
        initView();
    }

    /**
     * The icon opens an information dialog. The button asks for a birthday and requests a
     * prediction once one is saved.
     */
    protected void initView() {

        qingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QingDialog(getContext()).show();
            }
        });

        qingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BelvatixLoadingDialog pd = new BelvatixLoadingDialog(getContext());
                // The loading dialog is passed to editBirthday and is dismissed here whether or
                // not the edit succeeds; only a success triggers getQing.
                PerfectInfoUtils.editBirthday(getContext(), pd, new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        if (result) {
                            getQing();
                        }
                        pd.dismissDelay();
                    }
                });
            }
        });
    }

    /**
     * Picks the panel state and sends at most one prediction request per month. The panel is
     * hidden when isInTr fails or the user is not in conception mode. With no birthday it shows a
     * small container holding only the button. Otherwise it shows the full-height container and
     * requests a prediction for currentTimestamp's month.
     */
    private void getQing() {
        if (!LanguageFeatureUtils.isInTr(getContext())) {
            setQingContentVis(false);
            return;
        }

        if (UserBusinessManager.getInstance().getUserModel().getType() != UserType.CONCEPTION.getValue()) {
            setQingContentVis(false);
            return;
        }

        // params is the container's own LayoutParams object, so the height written here takes
        // effect through setLayoutParams in either branch below.
        ViewGroup.LayoutParams params = qingContainer.getLayoutParams();
        params.height = (int) getResources().getDimension(R.dimen.qing_height_big);

        // A birthday of zero or less counts as missing, so the small layout with only the birthday
        // button is used.
        if (UserBusinessManager.getInstance().getUserModel().getBirthday() <= 0) {
            qingContent.setVisibility(GONE);
            qingIcon.setVisibility(GONE);
            qingBtn.setVisibility(VISIBLE);

            params.height = (int) getResources().getDimension(R.dimen.qing_height_small);
            qingContainer.setLayoutParams(params);
            setQingContentVis(true);
            CalendarActionManager.getInstance().initEmptyLocation();
        } else {
            qingContainer.setLayoutParams(params);
            setQingContentVis(true);

            CalendarActionManager.getInstance().initEmptyLocation();

            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeUtil.getTimeInMillis(currentTimestamp));

            // Month key: year * 12 plus the zero-based month. For example, March 2024 gives 2024 *
            // 12 + 2 = 24290.
            final int month = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);

            // A request is sent only when the month changes. Tapping another day in the same month
            // keeps the text already shown.
            if (month != monthForQing) {
                qingIcon.setVisibility(VISIBLE);
                qingBtn.setVisibility(GONE);
                qingContent.setVisibility(VISIBLE);
                // The old prediction is cleared while the new request is pending.
                qingContent.setText("");
                monthForQing = month;

                FemometerBusinessManager.getInstance().getPregnantGender(getContext(), UserBusinessManager.getInstance().getUserId(), currentTimestamp, new ICallback<PredictGenderResult>() {
                    @Override
                    public void onResponse(PredictGenderResult body, Response response) {
                        // Replies for a month that is no longer current are dropped. If the user
                        // moved on before the reply came, monthForQing no longer equals month.
                        if (month != monthForQing || !response.isSuccessful()) {
                            return;
                        }
                        // UNKNOWN shows a no-result message; FEMALE and MALE fill the gender word
                        // into one format string. Any other value leaves the text cleared at
                        // request time.
                        switch (PredictGenderResult.Result.fromValue(body.getResult())) {
                            case UNKNOWN:
                                qingContent.setText(R.string.calendar_predict_no_result);
                                break;
                            case FEMALE:
                                qingContent.setText(String.format(getContext().getString(R.string.calendar_predict_gender), getContext().getString(R.string.calendar_predict_gender_girl)));
                                break;
                            case MALE:
                                qingContent.setText(String.format(getContext().getString(R.string.calendar_predict_gender), getContext().getString(R.string.calendar_predict_gender_boy)));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failure for the current month only blanks the text. monthForQing keeps
                        // its value, so the same month is not requested again until the month
                        // changes.
                        if (month != monthForQing) {
                            return;
                        }
                        qingContent.setText("");
                    }
                });
            }

        }
    }

    /**
     * -1 keeps the stored timestamp and only re-checks the panel for the current state.
     */
    public void refreshQing(int currentTimestamp) {
        if (currentTimestamp != -1) {
            this.currentTimestamp = currentTimestamp;
        }
        getQing();
    }

    /**
     * Returns early when the container already has the wanted visibility. Otherwise it changes it
     * and, 200 ms later, asks CalendarActionManager to refresh the scroll location, so each real
     * change causes exactly one such refresh.
     */
    private void setQingContentVis(boolean isVis) {
        if (isVis) {
            if (qingContainer.getVisibility() == VISIBLE) {
                return;
            }

            qingContainer.setVisibility(VISIBLE);
        } else {
            if (qingContainer.getVisibility() == GONE) {
                return;
            }
            qingContainer.setVisibility(GONE);
        }

        qingContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                CalendarActionManager.getInstance().refreshScrollLocation();
            }
        }, 200);
    }

    public void scrollToTarget(long timeMillis) {
        monthViewPager.scrollToTarget(timeMillis);
    }

    public void setDoClickListener(final MonthView.DoClickListener doClickListener) {
        // The caller's listener runs first, and then the tapped day is stored. getQing is not
        // called here; the new month takes effect at the next getQing.
        monthViewPager.setDoClickListener(new MonthView.DoClickListener() {
            @Override
            public void doClickListener(long timeMillis) {
                doClickListener.doClickListener(timeMillis);
                currentTimestamp = TimeUtil.getTimestamp(timeMillis);
            }
        });
    }

    public void onCreate() {
        // Registers the same listener object that onDestroy unregisters.
        LollypopEventBus.register(onEvent);
    }

    public void onDestroy() {
        LollypopEventBus.unregister(onEvent);
    }

    /**
     * Marks the view visible and runs any refresh deferred while it was hidden.
     */
    public void onResume() {
        isShow = true;
        refreshView();
    }

    public void onPause() {
        isShow = false;
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Only REFRESH_CACHE_DONE is handled. The first one builds the pager; each one
            // requests a refresh that runs at once if the view is shown, or later on resume.
            if (event.getEvent() == FemometerEvent.REFRESH_CACHE_DONE) {
                if (!isInit) {
                    isInit = true;
                    initTodayPosition = CalendarManager.getInstance().getTodayPosition();
                    monthViewPager.initView();
                }

                needRefresh = true;
                refreshView();
            }
        }
    };

    private void refreshView() {
        // The full refresh is posted 200 ms later. It updates the title and the adapter, jumps to
        // today once after first initialisation, picks the fertile legend label by user type, and
        // re-checks the panel.
        if (isShow && needRefresh) {
            needRefresh = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    CalendarActionManager.getInstance().refreshTitle();
                    ((MonthAdapter) monthViewPager.getAdapter()).refresh();

                    if (initTodayPosition > 0) {
                        initTodayPosition = 0;
                        gotoToday();
                    }

                    TextView textView = (TextView) findViewById(R.id.fertileTitle);
                    // Contraception users see the avoiding-pregnancy label; all other types see
                    // the fertile label.
                    if (UserBusinessManager.getInstance().getUserModel().getType().intValue() == UserType.CONTRACEPTION.getValue()) {
                        textView.setText(R.string.home_title_text_avoidingpregnancy_dangeroustime);
                    } else {
                        textView.setText(R.string.curve_text_fertile);
                    }
                    getQing();
                }
            }, 200);
        } else {
            getQing();
        }
    }


    /**
     * Selects the start of today. If the pager is on another page, it first resets
     * MonthAdapter.hasInit and sets MonthViewPager.selectEventFrom to OUTER, so any handling
     * triggered by setCurrentItem sees those flags. It then marks today in today's month view and
     * refreshes the title, day content, week content and anchor for that moment.
     */
    public void gotoToday() {
        long currentTimeInMillis = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
        currentTimestamp = TimeUtil.getTimestamp(currentTimeInMillis);
        if (monthViewPager.getCurrentItem() != CalendarManager.getInstance().getTodayPosition()) {
            MonthAdapter.hasInit = false;
            MonthViewPager.selectEventFrom = SelectEventFrom.OUTER;
            monthViewPager.setCurrentItem(CalendarManager.getInstance().getTodayPosition(), false);
        }

        ((MonthAdapter) monthViewPager.getAdapter()).getMonthViewByPosition(CalendarManager.getInstance().getTodayPosition())
                .setSelectedMillisAndInvalidate(currentTimeInMillis);
        CalendarActionManager.getInstance().refreshTitle(currentTimestamp);
        CalendarActionManager.getInstance().refreshDayContent(currentTimeInMillis);
        CalendarActionManager.getInstance().refreshWeekContent(currentTimeInMillis, true, false);

        CalendarActionManager.getInstance().changeAnchor(currentTimeInMillis);
    }

    /**
     * Dialog with a fixed layout that cannot be cancelled; the OK button is the only way to close
     * it.
     */
    public static class QingDialog extends FeoDialogConverter {
        QingDialog(Context context) {
            super(context);
        }

        @Override
        public View createView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.dialog_calendar_qing, null);
        }

        @Override
        public void bindView(final View bindView) {

        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            return builder.setCancelable(false)
                    .setTitle(R.string.rate_title)
                    .setPositiveButton(R.string.common_ok, new FeoDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(FeoDialogInterface dialog, int which) {
                            dismiss();
                        }
                    });
        }
    }

    /**
     * Index of the pager page now shown, on the same scale as CalendarManager.getTodayPosition.
     */
    public int getCurrentMonthPosition() {
        return monthViewPager.getCurrentItem();
    }
}
