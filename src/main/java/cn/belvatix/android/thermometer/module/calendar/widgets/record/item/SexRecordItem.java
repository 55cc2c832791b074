/*
 * Lists a day's sex records under a fixed icon and title, with one row of text per record built by
 * RecordTextUtil. setSexInfoList sorts the records with SexTimeComparator, rebuilds the rows and
 * gives each a TOP, MIDDLE or BOTTOM background by position. An empty RecordObject hides the item.
 * Tapping any row opens RecordActivity for the saved day with record type 1, and refreshData sets
 * each row's text again from what it already shows.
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
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.android.thermometer.utils.comparator.SexTimeComparator;
import cn.belvatix.be.model.bodystatus.SexInfo;

import com.basic.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SexRecordItem extends LinearLayout {

  @BindView(R.id.iv_icon)
  ImageView ivIcon;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.ll_real_content)
  LinearLayout llContent;

  private BodyStatusModel bodyStatusModel;
  private List<SexInfo> sexInfos = new ArrayList<>();

  public SexRecordItem(Context context) {
    this(context, null);
  }

  public SexRecordItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SexRecordItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.ui_calendar_sex_record, this);
    ButterKnife.bind(this);
    ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_sex_red));
    tvTitle.setText(getResources().getString(R.string.home_easyrecord_button_sex));
  }

  /**
   * Builds one row, adds it to llContent and also returns it. Inflating with llContent as the
   * parent without attaching gives the view LinearLayout params, which makes the cast after
   * addView valid. The height is then forced to WRAP_CONTENT whatever the layout file says.
   */
  private View getContent(String content, SexItemLocation location) {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sex_record, llContent, false);
    TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
    tvContent.setText(content);
    view.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getContext(), RecordActivity.class);
        intent.putExtra("page_type", bodyStatusModel.getType());
        intent.putExtra("record_type", 1);
        intent.putExtra("timestamp",
            TimeUtil.getTimeInMillis(bodyStatusModel.getTimestamp()));
        getContext().startActivity(intent);
      }
    });
    // MIDDLE keeps the background from the row layout; only the first and last of several rows get
    // the top or bottom drawable.
    if (location == SexItemLocation.TOP) {
      view.setBackground(getResources().getDrawable(R.drawable.background_calendar_mul_item_top));
    } else if (location == SexItemLocation.BOTTOM) {
      view.setBackground(getResources().getDrawable(R.drawable.background_calendar_mul_item_bottom));
    }
    llContent.addView(view);
    LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
    layoutParams.height = LayoutParams.WRAP_CONTENT;
    view.setLayoutParams(layoutParams);
    return view;
  }

  public boolean setSexInfoList(RecordObject<ArrayList<SexInfo>> sexInfosObject) {
    if (sexInfosObject.isNull()) {
      setVisibility(GONE);
      return false;
    } else {
      // Old records and rows are cleared first, so calling this again replaces the list instead of
      // adding to it.
      sexInfos.clear();
      llContent.removeAllViews();
      bodyStatusModel = sexInfosObject.getBodyStatusModel();
      sexInfos.addAll(sexInfosObject.getDetailInfo());
      Collections.sort(sexInfos, new SexTimeComparator());
      for (int i = 0; i < sexInfos.size(); i++) {
        // A single record stays MIDDLE. Two records become TOP and BOTTOM, and three become TOP,
        // MIDDLE and BOTTOM.
        SexItemLocation location = SexItemLocation.MIDDLE;
        if (sexInfos.size() > 1) {
          if (i == 0) {
            location = SexItemLocation.TOP;
          } else if (i == sexInfos.size() - 1) {
            location = SexItemLocation.BOTTOM;
          }
        }
        getContent(RecordTextUtil.getSexRecordText(getContext(), sexInfos.get(i)), location);
      }
      setVisibility(VISIBLE);
      return true;
    }
  }

  public void refreshData() {
    for (int i = 0; i < llContent.getChildCount(); i++) {
      // Assumes every child holds a tv_content view, which is true while rows come only from
      // getContent.
      TextView tvContent = (TextView) llContent.getChildAt(i).findViewById(R.id.tv_content);
      tvContent.setText(tvContent.getText().toString());
    }
  }

  public enum SexItemLocation {
    TOP, MIDDLE, BOTTOM
  }

} //end class SexRecordItem
