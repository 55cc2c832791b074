/*
 * Shows a day's sex records as a card with one text row per entry. setSexInfoList hides the card
 * for an empty RecordObject. Otherwise it clears the previous rows, sorts the entries with
 * SexTimeComparator, builds each entry's text through RecordTextUtil and appends it as a row
 * through getContent. The BodyStatusModel stored there is what onClick uses to open RecordActivity
 * on the daily page, so the card has to be filled before a click.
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

import cn.belvatix.be.model.bodystatus.SexInfo;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;
import com.bm.android.thermometer.utils.comparator.SexTimeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SexRecordItem extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_real_content)
    LinearLayout llContent;

    /**
     * Sorted entries now on display, rebuilt on each fill.
     */
    private List<SexInfo> sexInfos = new ArrayList<SexInfo>();
    private BodyStatusModel bodyStatusModel;


    /**
     * Both shorter constructors chain to the three-argument one, so inflation and binding happen
     * once whichever constructor is used.
     */
    public SexRecordItem(Context context) {
        this(context, null);
    }

    public SexRecordItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SexRecordItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the card layout into this view, so ButterKnife can bind the fields used just
        // below.
        LayoutInflater.from(context).inflate(R.layout.ui_calendar_sex_record, this);
        ButterKnife.bind(this);

        ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_sex_red));
        tvTitle.setText(getResources().getString(R.string.home_easyrecord_button_sex));

        setOnClickListener(this);
    }

    private View getContent(String content, SexItemLocation location) {
        // Inflating against llContent without attaching gives the row LinearLayout.LayoutParams,
        // which the cast below depends on.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sex_record, llContent, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);

        // The row is attached here, so callers need not add the returned view themselves.
        llContent.addView(view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Returns true when the card is shown and false when the object is empty, in which case
     * earlier rows and model stay as they were, only hidden.
     */
    public boolean setSexInfoList(RecordObject<ArrayList<SexInfo>> sexInfosObject) {
        if (sexInfosObject.isNull()) {
            setVisibility(View.GONE);
            return false;
        }
        sexInfos.clear();
        // Resetting both the list and the views keeps a repeated call from duplicating rows.
        llContent.removeAllViews();

        bodyStatusModel = sexInfosObject.getBodyStatusModel();
        sexInfos.addAll(sexInfosObject.getDetailInfo());
        Collections.sort(sexInfos, new SexTimeComparator());
        for (int i = 0; i < sexInfos.size(); i++) {
            // A single entry stays MIDDLE; with several, the first is TOP, the last BOTTOM and the
            // rest MIDDLE, so three entries give TOP, MIDDLE, BOTTOM.
            SexItemLocation location = SexItemLocation.MIDDLE;
            if (sexInfos.size() > 1) {
                if (i == 0)
                    location = SexItemLocation.TOP;
                else if (i == sexInfos.size() - 1)
                    location = SexItemLocation.BOTTOM;
            }
            getContent(RecordTextUtil.getSexRecordText(getContext(), sexInfos.get(i)), location);
        }
        setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), RecordActivity.class);
        intent.putExtra("page_type", bodyStatusModel.getType());
        intent.putExtra("record_type", RecordActivity.PAGE_DAILY);
        intent.putExtra("timestamp", TimeUtil.getTimeInMillis(bodyStatusModel.getTimestamp()));
        getContext().startActivity(intent);
    }

    /**
     * Position of a row within the list, as chosen in setSexInfoList.
     */
    public enum SexItemLocation {
        TOP, MIDDLE, BOTTOM
    }
}
