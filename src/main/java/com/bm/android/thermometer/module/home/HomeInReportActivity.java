/*
 * Shows the user's laboratory reports as a list with one group per stored record, a full-screen
 * photo preview, and an entry point for recording today's report. Loading reads every
 * LABORATORY_REPORT record for the user's own member id and parses each record's JSON detail into
 * a group. A record stamped with today's start is also kept as `today`. Tapping a photo zooms it
 * over a shadow from the tapped item's position, and a tap or back press zooms it back. The header
 * button picks a photo source, opens ReportSheetActivity with today's data, and reloads the list
 * when that screen returns.
 */
package com.bm.android.thermometer.module.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.calendar.AlertChoosePhoto;
import com.bm.android.thermometer.module.calendar.record.ReportSheetActivity;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.photoview.Info;
import com.bm.android.thermometer.sys.widgets.photoview.PhotoView;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.widgets.adapter.LollyReportAnalysisAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeInReportActivity extends BaseActivity {


    @BindView(R.id.recycle)
    RecyclerView recyclerView;

    @BindView(R.id.ll_empty)
    View llEmpty;

    private LollyReportAnalysisAdapter reportAdapter;
    /**
     * One inner list per stored record. The adapter holds this same list, so refresh can refill it
     * in place.
     */
    private List<List<LaboratoryReport>> reportItems = new ArrayList<>();
    /**
     * Position info of the tapped photo, used to zoom in from it and back out to it.
     */
    private Info reportSheetInfo;

    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.iv_shadow_bg)
    ImageView ivShadowBg;
    @BindView(R.id.iv_photo)
    PhotoView ivPhoto;
    private AlphaAnimation in = new AlphaAnimation(0, 1);
    private AlphaAnimation out = new AlphaAnimation(1, 0);
    /**
     * Request code for ReportSheetActivity. Its result triggers a reload.
     */
    private static final int START_TO_RECORD = 44;

    /**
     * Reports of the record stamped with today's start, or null when there is none.
     */
    private List<LaboratoryReport> today;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_home_in_report;
    }

    @Override
    protected void initData() {
        initReportItem();

        reportAdapter = new LollyReportAnalysisAdapter(reportItems);
        reportAdapter.setOnItemClickListener(new LollyReportAnalysisAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(Info info, String photoPath) {
                scaleReportSheet(info, photoPath);
            }
        });

        reportAdapter.setOnLongItemClickListener(new LollyReportAnalysisAdapter.OnItemLongClickListener() {
            @Override
            public void onLongItemClickListener(List<LaboratoryReport> reports, LaboratoryReport report) {
            }
        });
        reportAdapter.setOnCheckAfterDeleteListener(new LollyReportAnalysisAdapter.OnCheckAfterDeleteListener() {
            @Override
            public void onCheckAfterDelete() {
                // Rechecks the shared list after a delete and switches between the empty view and
                // the list.
                setViewIfEmpty(reportItems.isEmpty());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(reportAdapter);
    }

    @Override
    protected void initView() {
        in.setDuration(300);
        out.setDuration(300);
    }

    @Override
    protected void process() {
    }

    /**
     * Stores the Info before animating so that clickPhoto can return the photo to the same place.
     */
    void scaleReportSheet(Info info, String photoPath) {
        this.reportSheetInfo = info;
        ivShadowBg.startAnimation(in);
        ivShadowBg.setVisibility(View.VISIBLE);
        shadow.setVisibility(View.VISIBLE);
        BelvatixImageUtils.load(this, photoPath, ivPhoto, R.drawable.logo_placehold);
        ivPhoto.animaFrom(reportSheetInfo);
    }

    private void initReportItem() {
        // All laboratory-report records of the user's own member, not of other members.
        List<BodyStatusModel> models = BodyStatusManager.getInstance().getAllByType(BodyStatus.StatusType.LABORATORY_REPORT.getValue(), UserBusinessManager.getInstance().getSelfMemberId(context));
        if (models.isEmpty()) {
            // `today` is reset before scanning in both branches, so a value from an earlier load
            // never survives a refresh.
            today = null;
            setViewIfEmpty(true);
        } else {
            today = null;
            for (BodyStatusModel b : models) {
                classifyBodyStatus(b);
            }
            setViewIfEmpty(reportItems.isEmpty());
        }
    }

    private void classifyBodyStatus(BodyStatusModel bodyStatusModel) {
        // A record with an empty detail adds no group and cannot become `today`.
        if (!TextUtils.isEmpty(bodyStatusModel.getDetail())) {
            List<LaboratoryReport> laboratoryReportList = GsonUtil.fromJsonArray(bodyStatusModel.getDetail(), LaboratoryReport.class);
            // A null or empty parse result adds no group, yet it can still be assigned to `today`
            // below.
            if (laboratoryReportList != null && laboratoryReportList.size() > 0) {
                reportItems.add(laboratoryReportList);
            }
            // Compares the record's int timestamp with the start of the current day as converted
            // by TimeUtil. If several records match, the last one scanned wins.
            if (bodyStatusModel.getTimestamp().intValue() == TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()))) {
                today = laboratoryReportList;
            }
        }
    }

    private void refresh() {
        // Clearing first is needed because initReportItem only appends groups.
        reportItems.clear();
        initReportItem();
        reportAdapter.notifyDataSetChanged();
    }

    private void setViewIfEmpty(boolean isEmpty) {
        if (isEmpty) {
            llEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.shadow, R.id.iv_shadow_bg, R.id.iv_photo})
    void clickPhoto() {
        ivShadowBg.startAnimation(out);
        // The shadow is hidden only after the zoom-out animation finishes.
        ivPhoto.animaTo(reportSheetInfo, new Runnable() {
            @Override
            public void run() {
                shadow.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the preview is open, back closes it instead of leaving the activity.
        if (shadow.getVisibility() == View.VISIBLE) {
            clickPhoto();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.iv_right)
    void takeRecord() {
        AlertChoosePhoto alertChoosePhoto = new AlertChoosePhoto(context);
        alertChoosePhoto.setOnPhotoChooseListener(new AlertChoosePhoto.OnPhotoChooseListener() {
            @Override
            public void onPhotoChoose(int type) {
                gotoReportSheetActivity(type);
            }
        });
        alertChoosePhoto.show(null);
    }

    /**
     * 进入报告单记录界面
     *
     * @param currentItem 选择照片的方式
     */
    private void gotoReportSheetActivity(int currentItem) {
        Intent intent = new Intent(context, ReportSheetActivity.class);
        intent.putExtra("type", currentItem);
        intent.putExtra("timeInMills", TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        // With no record for today, Gson serialises null to the string "null".
        intent.putExtra("data", GsonUtil.getGson().toJson(today));
        intent.putExtra("position", 0);
        startActivityForResult(intent, START_TO_RECORD);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_TO_RECORD:
                // Reloads for any result code, including a cancelled screen.
                refresh();
                break;
        }
    }
}
