/*
 * Shows the ovulation test strip results of one family member and day as an expandable record
 * card. initData loads testResultList, and initRecordItem attaches RecordAdapter to the list view.
 * Each later change, either a shot result from the event bus or a confirmed long-press delete,
 * goes through sort, which reorders the list, shows or hides the list view and refreshes the
 * adapter. uploadBodyStatus then sends the whole list.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.StripTestResult;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.AlertChoosePhoto;
import com.bm.android.thermometer.module.home.ovulationtest.BelvatixShootEvent;
import com.bm.android.thermometer.module.home.ovulationtest.OvulationTestShootActivity;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.utils.DialogUtils;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.utils.comparator.TestPaperComparator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;
import java.util.List;

public class TestPaperRecordItem extends BaseRecordItem {

    @BindView(R.id.add_record)
    ViewGroup groupAddRecord;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SharedPreferences sharedPreferences;
    /**
     * The simple class name serves as both the preferences file name and the boolean key inside
     * it, so each subclass keeps its own tutorial-seen flag.
     */
    private final String keySP = getClass().getSimpleName();
    private RecordAdapter adapter;
    /**
     * Kept sorted by TestPaperComparator. RecordAdapter reads rows straight from this list, so
     * list order and adapter positions must match.
     */
    protected List<StripTestResult> testResultList;

    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event != null && event.getEvent() != null) {
                if (event.getEvent() instanceof BelvatixShootEvent) {
                    BelvatixShootEvent shootEvent = (BelvatixShootEvent) event.getEvent();
                    // Only a shoot event whose status type equals this card's adds a result; any
                    // other shoot event is ignored.
                    if (shootEvent.getStatusType() == getStatusType()) {
                        StripTestResult result = shootEvent.getTestResult();
                        testResultList.add(result);
                        sort();
                        uploadBodyStatus();
                        DialogUtils.showGuildEvaluateWhenLhTest(result, context);
                    }

                } else if (event.getEvent().equals(FemometerEvent.REFRESH_TIME_FORMAT)) {
                    // Rebinding every row re-formats the record times with the new time format.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    public TestPaperRecordItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_ovulation_test_paper_record;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.OVULATION_TEST;
    }

    @Override
    protected int getTitle() {
        return R.string.home_easyrecord_button_ovulationtest;
    }

    @Override
    protected void bindView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        initSP();
        // Loads results for this card's family member and day. sharedPreferences is opened here,
        // and expand and onInfoIconClick both need it.
        testResultList = BodyStatusUtil.getTestResult(OvulationTestResult.class, getStatusType(), familyMemberId, timeInMills);
    }

    protected void initSP() {
        sharedPreferences = context.getSharedPreferences(keySP, Context.MODE_PRIVATE);
    }


    @Override
    protected void initInfoIcon(ImageView ivInfo) {
        super.initInfoIcon(ivInfo);
        ivInfo.setVisibility(VISIBLE);
        ivInfo.setImageResource(R.drawable.btn_info);
    }

    @Override
    protected void onInfoIconClick(View v) {
        super.onInfoIconClick(v);
        // Opening the tutorial by hand also marks it seen, so it will not open again on a later
        // expand.
        sharedPreferences.edit().putBoolean(keySP, true).apply();
        new TestPaperTutorialDialog(context).show();
    }

    @Override
    protected void initRecordItem() {
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
        // The list does not take part in nested scrolling, so it scrolls as part of its enclosing
        // page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        groupAddRecord.setVisibility(VISIBLE);
        // Sorting here needs both the adapter set above and testResultList loaded, so initData
        // must have run first.
        sort();
    }

    @Override
    protected void initRecordItemListener() {
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // The position is the adapter position at the time of the press, which is the
                // index in the sorted testResultList.
                showDeleteRecordDialog(position);
            }
        });
    }

    @Override
    public void expand(boolean show, boolean animation) {
        // The tutorial opens only when the card is being shown and the flag is still false. The
        // flag is written right after, so the tutorial appears at most once per class until the
        // preferences are cleared.
        if (show && !sharedPreferences.getBoolean(keySP, false)) {
            new TestPaperTutorialDialog(context).show();
            sharedPreferences.edit().putBoolean(keySP, true).apply();
        }
        super.expand(show, animation);
    }

    @Override
    protected void uploadBodyStatus() {
        uploadBodyStatus(testResultList);
    }

    @Override
    protected boolean hasRecord() {
        return testResultList.size() != 0;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered while attached and unregistered on detach, so results and
        // time format changes reach only a card that is in a window.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(onEvent);
    }

    private void showDeleteRecordDialog(final int position) {
        DialogUtils.showDeleteRecordDialog(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index is captured at long-press time and used when the user confirms.
                // Removal is followed by a re-sort, a refresh and an upload of the shortened list.
                testResultList.remove(position);
                sort();
                uploadBodyStatus();
            }
        });
    }


    @OnClick(R.id.add_record)
    void addRecord() {
        AlertChoosePhoto alertChoosePhoto = new AlertChoosePhoto(context);
        alertChoosePhoto.setOnPhotoChooseListener(new AlertChoosePhoto.OnPhotoChooseListener() {
            @Override
            public void onPhotoChoose(int type) {
                Intent intent = new Intent(context, OvulationTestShootActivity.class);
                // The shoot screen receives the status type value, the chosen photo source type
                // and the hour and minute of this card's day. This method changes no list; results
                // are added only in onEvent.
                intent.putExtra("STATUS_TYPE", getStatusType().getValue());
                intent.putExtra("type", type);
                intent.putExtra("timeInMills", TimeUtil.getNowHourMinuteInOneDay(timeInMills));
                context.startActivity(intent);
            }
        });
        alertChoosePhoto.show(null);

    }

    private void sort() {
        Collections.sort(testResultList, new TestPaperComparator());
        // The list view is hidden when there are no results, for example after the last one is
        // deleted.
        recyclerView.setVisibility(testResultList.size() == 0 ? GONE : VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows one row per entry of testResultList in list order and keeps no copy of its own, so
     * every change to the list must be followed by notifyDataSetChanged, which sort does.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {

        private OnItemLongClickListener onItemLongClickListener;

        @NonNull
        @Override
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_ovulation_test_paper_record, null);
            return new RecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecordViewHolder holder, int position) {
            StripTestResult stripTestResult = testResultList.get(position);
            holder.setRecordDetail(stripTestResult);
            // The stored image name is expanded to a full address for ovulation test strip uploads
            // before loading.
            String fullPath = UriUtil.getFullString(UploadInfo.Type.OVULATION_TEST_PAPER, stripTestResult.getImgUrl());
            int type = stripTestResult.getResultType();
            holder.setRecordImage(getRecordImageByType(type), fullPath);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        // getAdapterPosition is read at press time rather than using the bound
                        // position, so the index stays right after rows have moved.
                        onItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return testResultList == null ? 0 : testResultList.size();
        }

        /**
         * PEAK maps to the peak picture. HIGH maps to weakly positive when the status type is
         * OVULATION_TEST and to not sure otherwise. Any other value maps to negative. This class
         * always reports OVULATION_TEST, so the not-sure branch needs a subclass that overrides
         * getStatusType.
         */
        private int getRecordImageByType(int type) {
            if (type == StripTestResult.ResultType.PEAK.getValue()){
                return R.drawable.pic_peak;
            }

            if (type == StripTestResult.ResultType.HIGH.getValue()){
                if (getStatusType() == BodyStatus.StatusType.OVULATION_TEST){
                    return R.drawable.pic_weakly_positive;
                }
                return R.drawable.pic_notsure;
            }

            return R.drawable.pic_negative;
        }

        void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
            this.onItemLongClickListener = onItemLongClickListener;
        }
    }

    private interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


    class RecordViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_record_time)
        TextView tvRecordTime;

        @BindView(R.id.lh)
        ViewGroup groupLH;

        @BindView(R.id.tv_lh_result)
        TextView tvLHResult;

        @BindView(R.id.tv_lh_value)
        TextView tvLHValue;

        @BindView(R.id.iv_record)
        ImageView ivRecord;


        RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void setRecordImage(int defaultDrawable, String url) {
            // The type picture serves as both placeholder and error image, so it shows while
            // loading and stays if the URL cannot be loaded.
            RequestOptions options = new RequestOptions().placeholder(defaultDrawable).error(defaultDrawable);
            Glide.with(getContext()).setDefaultRequestOptions(options).load(url).into(ivRecord);
        }

        private void setRecordDetail(StripTestResult result) {
            groupLH.setBackgroundResource(getRecordDetailBg(result.getResultType()));
            tvRecordTime.setText(FeoTimeUtil.showHourMinuteFormat(context, result.getTimestamp()));
            tvLHResult.setText(BodyStatusUtil.getTestPaperResult(context, result));
            tvLHValue.setText(BodyStatusUtil.getTestPager(getContext(), result));

        }

        /**
         * Unlike the row picture, this mapping has no status type check: PEAK and HIGH get their
         * own backgrounds, and any other value gets the low background.
         */
        private int getRecordDetailBg(int lhType) {
            if (lhType == StripTestResult.ResultType.PEAK.getValue()) {
                return R.drawable.lh_test_peak;
            } else if (lhType == StripTestResult.ResultType.HIGH.getValue()) {
                return R.drawable.lh_test_high;
            }
            return R.drawable.lh_test_low;
        }

    }


}
