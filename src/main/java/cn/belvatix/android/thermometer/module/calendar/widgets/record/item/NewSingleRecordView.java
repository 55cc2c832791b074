/*
 * Draws one calendar record row as an icon, a title and a line of text, and opens RecordActivity
 * when the row is tapped. Subclasses set recordType in their constructor, then store a
 * BodyStatusModel and call the setters before showing the row. The click handler reads that model
 * and recordType to fill the page type, record type and timestamp extras. setDate remembers the
 * title resource and the text so refreshData can apply them again.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.module.calendar.RecordActivity;

import com.basic.util.TimeUtil;

public class NewSingleRecordView extends LinearLayout implements View.OnClickListener {

  @BindView(R.id.iv_icon)
  ImageView ivIcon;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_content)
  TextView tvContent;

  protected BodyStatusModel bodyStatusModel;
  protected int recordType;
  /**
   * -1 means setDate has not run yet, so refreshData leaves the title alone; a null content plays
   * the same role for the text.
   */
  private int titleSource = -1;
  private String content = null;

  public NewSingleRecordView(Context context) {
    this(context, null);
  }

  public NewSingleRecordView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NewSingleRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflating into this view and binding must come before any setter, because the bound fields
    // stay null until ButterKnife.bind runs.
    LayoutInflater.from(context).inflate(R.layout.new_ui_calendar_single_record, this);
    ButterKnife.bind(this);
    setOnClickListener(this);
  }

  protected void setDate(int resourceId, int titleSource, String content) {
    setIcon(resourceId);
    setTitle(titleSource);
    setContent(content);
    this.titleSource = titleSource;
    this.content = content;
  }

  protected void setIcon(int resourceId) {
    ivIcon.setImageDrawable(getContext().getResources().getDrawable(resourceId));
  }

  protected void setTitle(int titleSource) {
    tvTitle.setText(getContext().getString(titleSource));
  }

  protected void setContent(String content) {
    tvContent.setText(content);
  }

  public void setBodyStatusModel(BodyStatusModel bodyStatusModel) {
    this.bodyStatusModel = bodyStatusModel;
  }

  /**
   * The title is looked up again from its resource id in the current context, while the text is
   * the stored string set once more.
   */
  public void refreshData() {
    if (titleSource != -1) setTitle(titleSource);
    if (content != null) setContent(content);
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(getContext(), RecordActivity.class);
    intent.putExtra("page_type", bodyStatusModel.getType());
    intent.putExtra("record_type", recordType);
    intent.putExtra("timestamp",
        TimeUtil.getTimeInMillis(bodyStatusModel.getTimestamp()));
    getContext().startActivity(intent);
  }
}
