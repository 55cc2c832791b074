/*
 * Shows the day's notes record: a fixed icon and title, the note text, and its pictures in an
 * OtherPicView. setDailyNotes hides the whole item for an empty record. Otherwise it keeps the
 * body status model, shows or hides the text depending on whether it is empty, and passes the
 * image URLs on. Unlike the NewSingleRecordView rows, only the title strip and the text are
 * clickable, and both open RecordActivity using the stored model.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.DailyNotes;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.module.calendar.widgets.OtherPicView;

/**
 * 备注记录
 */

public class OtherRecordItem extends RelativeLayout implements View.OnClickListener {
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.other_pic)
    OtherPicView otherPicView;
    private DailyNotes dailyNotes;
    private BodyStatusModel bodyStatusModel;


    /**
     * Chains to the three-argument constructor, which does all the setup.
     */
    public OtherRecordItem(Context context) {
        this(context,null);

    }

    public OtherRecordItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OtherRecordItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.new_ui_calendar_daily_notes_record, this);
        ButterKnife.bind(this);
        // Icon and title never change, so they are set once here.
        ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_other_red));
        tvTitle.setText(R.string.calendar_text_note);
        // Listeners go on the title strip and the text only; the pictures area gets none here.
        llTitle.setOnClickListener(this);
        tvContent.setOnClickListener(this);
    }

    public boolean setDailyNotes(RecordObject<DailyNotes> dailyNotesObject) {
        if (dailyNotesObject.isNull()) {
            this.setVisibility(View.GONE);
            return false;
        }
        bodyStatusModel = dailyNotesObject.getBodyStatusModel();
        dailyNotes = dailyNotesObject.getDetailInfo();

        // Empty or null content hides the text view so only the pictures show. It is set back to
        // visible in the other branch so that an earlier call which hid it does not leave it
        // hidden.
        if (TextUtils.isEmpty(dailyNotes.getContent())){
            tvContent.setVisibility(GONE);
        }else {
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(dailyNotes.getContent());
        }

        // Image URLs are passed on even when the text is empty.
        otherPicView.setImages(dailyNotes.getImageUrls());
        this.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onClick(View v) {
        gotoRecordActivity();
    }

    /**
     * Builds the same three extras as NewSingleRecordView.onClick, reading the model stored by
     * setDailyNotes.
     */
    private void gotoRecordActivity(){
        Intent intent = new Intent(getContext(), RecordActivity.class);
        intent.putExtra("page_type", bodyStatusModel.getType());
        // Record type is always 3 here; it has no recordType field.
        intent.putExtra("record_type", RecordActivity.PAGE_EFFECT);
        intent.putExtra("timestamp", TimeUtil.getTimeInMillis(bodyStatusModel.getTimestamp().intValue()));
        getContext().startActivity(intent);
    }
}
