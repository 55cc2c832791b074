/*
 * Shows the sex records stored for this page's day and family member, sorted by SexTimeComparator,
 * one text line each. The add button opens SexLoveDialog with the current record count and the
 * day. On save, the new record is stored for the day, body status is uploaded, and the list and
 * record mark are redrawn. hasRecord and the list both read through getSexInfos, so they see the
 * same records.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.SexInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;
import com.bm.android.thermometer.module.home.dialog.SexLoveDialog;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.utils.comparator.SexTimeComparator;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 房事记录: lists the day's sex records, one line each by time, and adds one through
 * SexLoveDialog in its RECORD use.
 */
public class SexRecordItem extends BaseRecordItem {
    private LinearLayout llSexRecords;
    private View tvAddSex;

    public SexRecordItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_sex_record;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.SEX;
    }

    @Override
    protected int getTitle() {
        return R.string.home_easyrecord_button_sex;
    }

    @Override
    protected void bindView(View recordDetailView) {
        llSexRecords = (LinearLayout) recordDetailView.findViewById(R.id.ll_sex_records);
        tvAddSex = recordDetailView.findViewById(R.id.tv_add_sex);
    }

    @Override
    protected void initRecordItem() {
        refreshSexRecords();
    }

    private List<SexInfo> getSexInfos() {
        // Callers treat a null result as no records.
        return BodyStatusUtil.getSexInfo(familyMemberId, timeInMills);
    }

    private void refreshSexRecords() {
        // Old rows are cleared first, so a null list leaves the page empty instead of showing
        // stale lines.
        llSexRecords.removeAllViews();
        List<SexInfo> sexInfos = getSexInfos();
        if (sexInfos == null) {
            return;
        }
        // Sorts the returned list itself before any rows are built.
        Collections.sort(sexInfos, new SexTimeComparator());
        LayoutInflater inflater = LayoutInflater.from(context);
        for (SexInfo sexInfo : sexInfos) {
            View row = inflater.inflate(R.layout.item_sex_record, llSexRecords, false);
            ((TextView) row.findViewById(R.id.tv_content)).setText(RecordTextUtil.getSexRecordText(context, sexInfo));
            llSexRecords.addView(row);
        }
    }

    @Override
    protected void initRecordItemListener() {
        tvAddSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSexRecord();
            }
        });
    }

    /**
     * The dialog only hands the record back in RECORD use; it is stored on this page's day.
     */
    private void addSexRecord() {
        List<SexInfo> sexInfos = getSexInfos();
        // The dialog gets how many records the day already holds (zero when the list is null) and
        // the page's time.
        SexLoveDialog dialog = new SexLoveDialog(context, SexLoveDialog.Usage.RECORD,
                sexInfos == null ? 0 : sexInfos.size(), timeInMills);
        dialog.setOnSaveListener(new SexLoveDialog.OnSaveListener() {
            @Override
            public void onSave(SexInfo sexInfo) {
                // The record is stored first so refreshSexRecords below reads it back. The upload
                // then runs, and the redraws come last.
                BodyStatusUtil.saveSexInfos(context, familyMemberId, new Date(timeInMills), sexInfo);
                BodyStatusManager.getInstance().uploadBodyStatus(context);
                refreshSexRecords();
                refreshRecordMarkIcon();
            }
        });
        dialog.show();
    }

    @Override
    protected boolean hasRecord() {
        List<SexInfo> sexInfos = getSexInfos();
        return sexInfos != null && !sexInfos.isEmpty();
    }
}
