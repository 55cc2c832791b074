/*
 * Base calendar row with an icon, a title and content text, inflated from one layout and bound by
 * ButterKnife. Subclasses set recordType in their constructors and store bodyStatusModel when
 * given a record. They then fill the row through setDate or the separate setters. A tap anywhere
 * on the row launches RecordActivity with the stored model's type and timestamp plus the record
 * type, so bodyStatusModel must be set before the row is clicked.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.calendar.RecordActivity;

public class NewSingleRecordView extends LinearLayout implements View.OnClickListener {
    /**
     * Set by subclasses or by setBodyStatusModel, and read only when the row is clicked.
     */
    protected BodyStatusModel bodyStatusModel;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    // passed to RecordActivity as "record_type"
    protected int recordType;

    public NewSingleRecordView(Context context) {
        super(context);
        initView(context);
    }

    public NewSingleRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewSingleRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors route here. Inflating with this as root attaches the layout as
     * children, and bind must follow the inflate so the annotated views exist.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.new_ui_calendar_single_record, this);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    protected void setDate(int img, int title, String content) {
        setDate(img, getContext().getString(title), content);
    }

    protected void setDate(int img, String title, String content) {
        setIcon(img);
        setTitle(title);
        setContent(content);
    }

    protected void setIcon(int imgId) {
        ivIcon.setImageDrawable(getContext().getResources().getDrawable(imgId));
    }

    protected void setTitle(String title) {
        tvTitle.setText(title);
    }

    protected void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    protected void setContent(String content) {
        tvContent.setText(content);
    }

    public void setBodyStatusModel(BodyStatusModel bodyStatusModel) {
        this.bodyStatusModel = bodyStatusModel;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), RecordActivity.class);
        // The stored timestamp is narrowed with intValue and passed through
        // TimeUtil.getTimeInMillis before being sent as the "timestamp" extra.
        intent.putExtra("page_type", bodyStatusModel.getType());
        intent.putExtra("record_type", recordType);
        intent.putExtra("timestamp", TimeUtil.getTimeInMillis(bodyStatusModel.getTimestamp().intValue()));
        getContext().startActivity(intent);
    }


}
