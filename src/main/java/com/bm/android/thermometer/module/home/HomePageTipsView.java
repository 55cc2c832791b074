/*
 * Shows one tip as a clickable card and opens a detail dialog where the reader can like it.
 * setTips decides visibility and hands a non-null tip to setData, which stores it and fills the
 * two text views. A click on the card reports a view, raises the local view count and shows a
 * TipsDialog. The dialog reads its title and content back from the card's text views, not from the
 * tip, so setData must run before a click for the dialog to show the current text. A like changes
 * the same tip object, reports it, writes a journal entry and passes the tip to the optional save
 * callback.
 */
package com.bm.android.thermometer.module.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.Journal;
import cn.belvatix.be.model.Tip;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.business.BelvatixBusiness;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;

public class HomePageTipsView extends RelativeLayout implements View.OnClickListener {

  @BindView(R.id.tv_tip)
  TextView tvTip;
  @BindView(R.id.tv_tip_title)
  TextView tvTipTitle;
  /**
   * Last tip given to setData; while it is null a click does nothing. The dialog changes this same
   * object when the like count goes up.
   */
  private Tip tip;
  private Context context;
  /**
   * Save hook passed to each new dialog when it is built, so replacing it later does not reach a
   * dialog that is already open.
   */
  private DoSaveAfterLikeCallback doSaveAfterLikeCallback;

  public HomePageTipsView(Context context) {
    this(context, null);
  }

  public HomePageTipsView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HomePageTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    inflate(context, R.layout.ui_home_page_tips, this);
    ButterKnife.bind(this);
    setOnClickListener(this);
  }

  /**
   * Null hides the card instead of calling setData, which would fail on a null tip because it
   * reads the title straight away.
   */
  public void setTips(Tip tips) {
    if (tips != null) {
      setVisibility(VISIBLE);
      setData(tips);
    } else {
      setVisibility(GONE);
    }
  }

  public void setData(Tip data) {
    this.tip = data;
    // With no title, the title view is hidden and the content takes the title colour so it reads
    // as the heading. With a title, the content uses the normal content colour.
    if (TextUtils.isEmpty(data.getTitle())) {
      tvTipTitle.setVisibility(GONE);
      tvTip.setTextColor(getResources().getColor(R.color.colorTitle));
    } else {
      tvTipTitle.setVisibility(VISIBLE);
      tvTip.setTextColor(getResources().getColor(R.color.colorContent));
    }
    tvTipTitle.setText(data.getTitle());
    tvTip.setText(data.getContent());
  }

  public void setDoSaveAfterLikeCallback(DoSaveAfterLikeCallback doSaveAfterLikeCallback) {
    this.doSaveAfterLikeCallback = doSaveAfterLikeCallback;
  }

  @Override
  public void onClick(View v) {
    if (tip != null) {
      // The dialog takes the callback set at click time. The local view count is raised here apart
      // from the report call and is not saved by this view.
      TipsDialog tipsDialog = new TipsDialog(context, doSaveAfterLikeCallback);
      BelvatixBusiness.tipView(getContext(), tip);
      tip.setView(tip.getView() + 1);
      tipsDialog.show();
    }
  }

  interface DoSaveAfterLikeCallback {
    void doSave(Tip tip);
  }

  public class TipsDialog extends FeoDialogConverter {
    /**
     * Lets one dialog instance count at most one like. A dialog opened by a later click starts at
     * false again and allows another like.
     */
    private boolean isClick = false;
    private DoSaveAfterLikeCallback doSaveAfterLikeCallback;

    public TipsDialog(Context mContext, DoSaveAfterLikeCallback doSaveAfterLikeCallback) {
      super(mContext);
      this.doSaveAfterLikeCallback = doSaveAfterLikeCallback;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
      return layoutInflater.inflate(R.layout.ui_tips_dialog, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
      // Marked non-cancelable. The dialog title is a fixed string resource; the tip's own title
      // goes into the dialog layout instead.
      return builder.setCancelable(false)
          .setIcon(R.drawable.icon_tips_white)
          .setTitle(HomePageTipsView.this.getContext().getResources().getString(R.string.shipping_text_notification));
    }

    @Override
    public void bindView(View bindView) {

      TextView tvTitle = ((TextView) bindView.findViewById(R.id.tv_title));
      // Mirrors the card: the dialog title is hidden when the card's title text is empty.
      if (TextUtils.isEmpty(tvTipTitle.getText())) {
        tvTitle.setVisibility(GONE);
      } else {
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(tvTipTitle.getText());
      }
      TextView tvContent = ((TextView) bindView.findViewById(R.id.tv_content));
      final TextView tvNumber = ((TextView) bindView.findViewById(R.id.tv_number));
      tvContent.setText(tvTip.getText().toString());
      // The count comes from the tip object, so it includes likes made in earlier dialogs on the
      // same tip.
      tvNumber.setText(String.valueOf(tip.getLike()));
      View llLike = bindView.findViewById(R.id.ll_like);
      final ImageView ivLike = (ImageView) llLike.findViewById(R.id.iv_like);
      llLike.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The count is raised first, so the shown number, the report and the saved tip all carry
          // the new value; for example, 7 likes become 8 in all three.
          if (!isClick) {
            tip.setLike(tip.getLike() + 1);
            ivLike.setImageDrawable(HomePageTipsView.this.getContext().getResources().getDrawable(R.drawable.icon_like_big_press));
            tvNumber.setText(String.valueOf(tip.getLike()));
            isClick = true;
            BelvatixBusiness.tipLike(HomePageTipsView.this.getContext(), tip);
            journal();
            if (doSaveAfterLikeCallback != null) {
              doSaveAfterLikeCallback.doSave(tip);
            }
          }
        }
      });
    }

    /**
     * Logs a TIP_LIKE entry keyed by the tip id, with user and member ids looked up through the
     * outer view's context.
     */
    private void journal() {
      Journal journal = new Journal();
      journal.setAction(Journal.Action.TIP_LIKE);
      journal.setResourceId(tip.getId());
      BelvatixBusiness.putJournal(HomePageTipsView.this.getContext(),
          UserBusinessManager.getInstance().getUserId(context),
          UserBusinessManager.getInstance().getSelfMemberId(context),
          journal);
    }
  }
}
