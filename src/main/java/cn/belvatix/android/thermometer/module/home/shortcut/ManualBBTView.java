/*
 * Home shortcut for entering a temperature by hand. A tap opens ManualTemperatureDialog.
 * showAddBBTGuide shows a one-time circular guide over this view 500ms after it is called. The
 * guide is skipped when the preference "cache_guide_add_bbt" is already true or a guide is already
 * showing. Tapping the guide hides it, clears the in-memory flag and saves the preference so it is
 * not shown again.
 */
package cn.belvatix.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.dialog.ManualTemperatureDialog;
import cn.belvatix.android.thermometer.utils.GuideViewUtils;
import cn.belvatix.android.thermometer.widgets.GuideView;

import com.basic.util.CommonUtil;
import com.basic.util.SharePrefsNoCacheUtil;

/**
 * <p>手动添加体温</p>
 */
public class ManualBBTView extends BaseShortcutView {

    // 引导是否正在显示
    private boolean isShowing;

    /**
     * Constructors chain to the three-argument form.
     */
    public ManualBBTView(Context context) {
        this(context, null);
    }

    public ManualBBTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManualBBTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIconId() {
        return R.drawable.selecotr_btn_addtep;
    }

    @Override
    protected int getLabelId() {
        return R.string.home_easyrecord_button_addbbt;
    }

    @Override
    protected void doOnClick() {
        // A new dialog is created on each accepted tap.
        ManualTemperatureDialog dialog = new ManualTemperatureDialog(context);
        dialog.show();
    }

    /**
     * <p>手动添加BBT的时候的引导</p>
     */
    public void showAddBBTGuide() {

        // 延迟显示，只显示一次
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both checks are needed: the preference blocks later sessions, and isShowing
                // blocks a second runnable while the first guide is still up.
                if (!SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_add_bbt", false) && !isShowing) {

                    // Set before the guide is built so that another queued runnable sees it.
                    isShowing = true;

                    View customView = GuideViewUtils.getLeftGuideView(context, R.string.tutorial_text_keeprecording);
                    GuideView guideView = GuideView.newInstance(context)
                            .setTargetView(ManualBBTView.this)
                            .setCustomGuideView(customView)
                            .setShape(GuideView.MyShape.CIRCULAR)
                            .setDirection(GuideView.Direction.ALIGN_LEFT_BOTTOM)
                            .setRadius(CommonUtil.dpToPx(40))
                            .setOffset(CommonUtil.dpToPx(20), 0)
                            .setOnClickListener(new GuideView.OnClickCallback() {
                                @Override
                                public void onClickedGuideView(GuideView guideView) {
                                    guideView.hide();
                                    isShowing = false;

                                    // Written only when the guide is tapped, so a guide closed any
                                    // other way is shown again next time.
                                    SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_add_bbt", true);
                                }
                            }).build();
                    guideView.show();
                }
            }
        }, 500);
    }
}
