/*
 * Shows the daily note of a calendar day: a fixed icon and title, the note text and its pictures.
 * setDailyNotes fills the view from a RecordObject, or hides it when that object holds no data. A
 * tap on the title row or on the text opens RecordActivity for that day with record type 3.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.module.calendar.RecordActivity;
import cn.belvatix.android.thermometer.module.calendar.widgets.OtherPicView;
import cn.belvatix.be.model.bodystatus.DailyNotes;

import com.basic.util.TimeUtil;

public class OtherRecordItem extends RelativeLayout implements View.OnClickListener {

  @BindView(R.id.iv_icon)
  ImageView ivIcon;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.other_pic)
  OtherPicView otherPicView;
  @BindView(R.id.tv_content)
  TextView tvContent;
  @BindView(R.id.ll_title)
  LinearLayout llTitle;

  private BodyStatusModel bodyStatusModel;
  private DailyNotes dailyNotes;

  public OtherRecordItem(Context context) {
    this(context, null);
  }

  public OtherRecordItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public OtherRecordItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.new_ui_calendar_daily_notes_record, this);
    ButterKnife.bind(this);
    // Icon and title never change, so they are set once here. Only the title row and the text get
    // this click listener; taps on the pictures are not routed to it.
    ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_other_red));
    tvTitle.setText(R.string.calendar_text_note);
    llTitle.setOnClickListener(this);
    tvContent.setOnClickListener(this);
  }

  public boolean setDailyNotes(RecordObject<DailyNotes> dailyNotesObject) {
    if (dailyNotesObject.isNull()) {
      setVisibility(GONE);
      return false;
    } else {
      bodyStatusModel = dailyNotesObject.getBodyStatusModel();
      dailyNotes = dailyNotesObject.getDetailInfo();
      // A note with pictures but no text hides just the text line; the whole item is hidden only
      // when the RecordObject is empty.
      if (TextUtils.isEmpty(dailyNotes.getContent())) {
        tvContent.setVisibility(GONE);
      } else {
        tvContent.setVisibility(VISIBLE);
        tvContent.setText(dailyNotes.getContent());
      }
      otherPicView.setImages(dailyNotes.getImageUrls());
      setVisibility(VISIBLE);
      return true;
    }
  }


  @Override
  public void onClick(View v) {
    gotoRecordActivity();
  }

  private void gotoRecordActivity() {
    Intent intent = new Intent(getContext(), RecordActivity.class);
    // page_type and the timestamp come from the model saved in setDailyNotes, and TimeUtil turns
    // the timestamp into milliseconds.
    intent.putExtra("page_type", bodyStatusModel.getType());
    intent.putExtra("record_type", 3);
    intent.putExtra("timestamp",
        TimeUtil.getTimeInMillis(bodyStatusModel.getTimestamp()));
    getContext().startActivity(intent);
  }
}
