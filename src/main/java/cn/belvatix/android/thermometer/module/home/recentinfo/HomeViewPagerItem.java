/*
 * Builds one card of the home recent-info pager: a vertical layout inflated with a title and an
 * error icon. Callers append to it a banner view of any type T and, created lazily, an
 * IntelligentInteractionItem panel. setTitle hides the title when given null. setIntellData shows
 * or hides the panel by whether data is present, and for BBT panels updates the error icon from
 * HomeErrorHintHelper. Children are added below the inflated layout in call order, so the banner
 * and panel appear in the order their setters are first called.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.curve.Utils;
import cn.belvatix.android.thermometer.module.home.HomeErrorHintHelper;
import cn.belvatix.be.model.SmartInteraction;

public class HomeViewPagerItem<T extends View> extends LinearLayout {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_error)
    ImageView ivError;
    /**
     * Kept only so getBannerView can return it; the view itself lives in the child list.
     */
    private T bannerView;
    /**
     * Null until the first setIntellData call, then reused by every later call.
     */
    IntelligentInteractionItem intelligentInteractionItem;

    public HomeViewPagerItem(Context context) {
        this(context, null);
    }

    public HomeViewPagerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeViewPagerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set before inflating so the title, the icon and any later children stack vertically.
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ui_home_recent_item, this);
        ButterKnife.bind(this);
    }

    public void setBannerView(T bannerView) {
        this.bannerView = bannerView;
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l.gravity = Gravity.CENTER;
        // Each call appends another child. An earlier banner stays on screen and only this field
        // is replaced.
        this.addView(this.bannerView, l);
    }

    public T getBannerView() {
        return bannerView;
    }


    public void setTitle(String title) {
        // Null hides the title with GONE, which frees its space; an empty string still shows it.
        if (title == null) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
        }

    }

    /**
     * The first call creates the panel, adds it and sets the card background. Each call switches
     * visibility, checks the error icon and rebinds data.
     */
    public void setIntellData(SmartInteraction smartInteraction) {

        if (intelligentInteractionItem == null) {
            intelligentInteractionItem = new IntelligentInteractionItem(getContext());
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l.gravity = Gravity.CENTER;
            // Converts 20 dp and 10 dp to pixels for the spacing above and below the panel.
            l.topMargin = (int) Utils.convertDpToPixel(20);
            l.bottomMargin = (int) Utils.convertDpToPixel(10);
            this.addView(intelligentInteractionItem, l);
            // The card background is applied only once, at the same time the panel is created.
            setBackground(getContext().getResources().getDrawable(R.drawable.bg_me_vp));
        }
        // The error icon is evaluated again on each call with data.
        if (smartInteraction != null && smartInteraction.getPanelType() == SmartInteraction.PanelType.BBT.getValue()) {
            setError();
        }
        // Null keeps the panel but hides it, so a later call with data can show it again.
        if (smartInteraction == null) {
            intelligentInteractionItem.setVisibility(GONE);
        } else {
            intelligentInteractionItem.setVisibility(VISIBLE);
            intelligentInteractionItem.setData(smartInteraction, true);
        }


    }

    /**
     * Asks HomeErrorHintHelper on each call instead of caching the answer. For non-BBT panels the
     * icon keeps whatever state it last had.
     */
    private void setError() {
        if (HomeErrorHintHelper.hasBBTError(getContext())) {
            ivError.setVisibility(VISIBLE);
        } else {
            ivError.setVisibility(GONE);
        }
    }

}
