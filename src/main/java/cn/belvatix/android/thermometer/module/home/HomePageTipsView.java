/*
 * A home-page health-tip card and its detail dialog. setTips hides the card for a null tip, or
 * fills in title, view count, like count and content through setData, which also stores the tip
 * and only then enables clicks. A tap reports a view, raises the shown view count and opens a new
 * TipsDialog, which copies title, content and like count from the card's TextViews. Liking in the
 * dialog updates the shared tip and both like counters, reports the like, writes a journal entry
 * and calls the optional save callback.
 */
package cn.belvatix.android.thermometer.module.home;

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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.business.BelvatixBusiness;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.be.model.Journal;
import cn.belvatix.be.model.Tip;

/**
 * 健康Tips
 */
public class HomePageTipsView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.tips_title)
    TextView tipsTitle;
    @BindView(R.id.tips_view)
    TextView tipsView;
    @BindView(R.id.tips_like)
    TextView tipsLike;
    @BindView(R.id.tips_content)
    TextView tipsContent;
    private Context context;
    /**
     * The tip shown on the card; the dialog reads and changes this same object.
     */
    private Tip               tip;
    /**
     * Holds the most recently opened dialog; each tap replaces it with a new instance.
     */
    private TipsDialog        tipsDialog;
    /**
     * Optional callback handed to each new dialog; it may be null.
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
    }

    public void setTips(Tip tips) {
        if (tips == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setData(tips);
        }
    }

    public void setData(Tip data) {
        // A null or empty title hides the title row instead of showing blank text.
        if (TextUtils.isEmpty(data.getTitle())) {
            tipsTitle.setVisibility(View.GONE);
        } else {
            tipsTitle.setVisibility(View.VISIBLE);
            tipsTitle.setText(data.getTitle());
        }
        tipsView.setText(String.valueOf(data.getView()));
        tipsLike.setText(String.valueOf(data.getLike()));
        tipsContent.setText(data.getContent());
        tip = data;
        // The listener is registered here, so the card ignores taps until a tip has been set.
        setOnClickListener(this);
    }

    public void setDoSaveAfterLikeCallback(DoSaveAfterLikeCallback doSaveAfterLikeCallback) {
        this.doSaveAfterLikeCallback = doSaveAfterLikeCallback;
    }

    @Override
    public void onClick(View v) {
        if (tip != null) {
            //统计
            BelvatixStatistics.onEvent("PageHome_ButtonHealthTips_Click");
            tipsDialog = new TipsDialog(context,doSaveAfterLikeCallback);
            // The view is reported first and then counted locally: the in-memory count is
            // incremented and shown, so 42 becomes 43, without waiting for any response.
            BelvatixBusiness.tipView(getContext(), tip);
            tip.setView(tip.getView() + 1);
            tipsView.setText(String.valueOf(tip.getView()));
            tipsDialog.show();
        }
    }

    /**
     * Called after a like, with the tip whose like count has already been incremented.
     */
    interface DoSaveAfterLikeCallback {
        void doSave(Tip tip);
    }

    public class TipsDialog extends FeoDialogConverter {

        /**
         * The flag belongs to one dialog instance, so a like counts at most once per dialog;
         * because onClick builds a new dialog on every tap, the flag starts false again each time
         * the dialog is opened.
         */
        private boolean               isClick = false;
        private DoSaveAfterLikeCallback doSaveAfterLikeCallback;

        public TipsDialog(Context context,DoSaveAfterLikeCallback doSaveAfterLikeCallback) {
            super(context);
            this.doSaveAfterLikeCallback = doSaveAfterLikeCallback;
        }

        @Override
        public View createView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.ui_tips_dialog, null);
        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            // The dialog is not cancelable, and its title falls back to a string resource when the
            // card's title text is empty, for example when the tip has no title.
            return builder.setCancelable(false).setIcon(R.drawable.icon_tips_white).setTitle(TextUtils.isEmpty(tipsTitle.getText().toString()) ? HomePageTipsView.this.getContext().getResources().getString(R.string.shipping_text_notification) : tipsTitle.getText().toString());
        }

        @Override
        public void bindView(View bindView) {
            final TextView tvContent = (TextView) bindView.findViewById(R.id.tv_content);
            final TextView tvNumber  = (TextView) bindView.findViewById(R.id.tv_number);
            // Content and like count are copied from the card's TextViews rather than from the
            // tip, so they match what the card currently shows.
            tvContent.setText(tipsContent.getText().toString());
            tvNumber.setText(tipsLike.getText().toString());
            View llLike = bindView.findViewById(R.id.ll_like);
            final ImageView ivLike = (ImageView) llLike.findViewById(R.id.iv_like);
            llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计
                    BelvatixStatistics.onEvent("PageHome_ButtonLiketheHealthTips_Click");
                    if(!isClick) {
                        // The shared tip is incremented first, so both counters, the like report,
                        // the journal entry and the callback all see the new value.
                        tip.setLike(tip.getLike() + 1);
                        ivLike.setImageDrawable(HomePageTipsView.this.getContext().getResources().getDrawable(R.drawable.icon_like_big_press));
                        tvNumber.setText(String.valueOf(tip.getLike()));
                        tipsLike.setText(String.valueOf(tip.getLike()));
                        isClick = true;
                        BelvatixBusiness.tipLike(HomePageTipsView.this.getContext(),tip);
                        journal();
                        if(doSaveAfterLikeCallback != null) {
                            doSaveAfterLikeCallback.doSave(tip);
                        }
                    }
                }
            });
        }

        /**
         * Records a TIP_LIKE journal entry for this tip's id under the current user id and the
         * user's own member id taken from UserBusinessManager.
         */
        private void journal() {
            Journal journal = new Journal();
            journal.setAction(Journal.Action.TIP_LIKE);
            journal.setResourceId(tip.getId());
            BelvatixBusiness.putJournal(HomePageTipsView.this.getContext(), UserBusinessManager.getInstance().getUserId(), UserBusinessManager.getInstance().getUserModel().getSelfMemberId(), journal);
        }
    }
}
