/*
 * Shows the support page, which lists contact options and acts on the one the user taps.
 * `initView` hides rows according to the app language and region, and fills in the email row's
 * subtitle. `click` logs a statistics event and then does one of four things: copies a contact
 * string to the clipboard, opens the dialer, opens in-app support, or starts an email. Copying
 * relies on the `ClipboardManager` that `initData` stores.
 */
package cn.belvatix.android.thermometer.module.me.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.me.widgets.CommonItemView;
import cn.belvatix.android.thermometer.multilingual.LanguageFeatureUtils;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.utils.ActivityEntranceUtils;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;

public class SupportActivity extends BaseActivity {

    @BindView(R.id.cv_service)
    CommonItemView cvService;
    @BindView(R.id.cv_weixin)
    CommonItemView cvWeixin;
    @BindView(R.id.cv_qq)
    CommonItemView cvQQ;
    @BindView(R.id.cv_email)
    CommonItemView cvEmail;
    @BindView(R.id.cv_online_service)
    CommonItemView cvOnlineService;

    /**
     * Set in `initData` and read only by `copyText`, so it must be assigned before any QQ or
     * WeChat tap is handled.
     */
    private ClipboardManager clipboardManager;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_support;
    }

    @Override
    protected void initData() {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    protected void initView() {
        // If the language is not Chinese, the WeChat, phone and QQ rows are hidden, leaving email
        // and possibly online service.
        if (!LanguageManager.getInstance().isChinese(this)) {
            cvWeixin.setVisibility(View.GONE);
            cvService.setVisibility(View.GONE);
            cvQQ.setVisibility(View.GONE);
        }

        // This region check is independent of the language check, so the online-service row can be
        // hidden in either language.
        if (LanguageFeatureUtils.isInTr(context)) {
            cvOnlineService.setVisibility(View.GONE);
        }

        // The address comes from `LanguageFeatureUtils` and not from a fixed string, so the
        // subtitle follows the current locale.
        cvEmail.setSubTitle(LanguageFeatureUtils.getSupportEmail(this));
    }

    @OnClick({R.id.cv_qq, R.id.cv_weixin, R.id.cv_service, R.id.cv_online_service, R.id.cv_email})
    void click(View view) {
        // Drops a repeated tap that falls inside `CommonUtil`'s fast-click window, so one quick
        // double tap neither logs two events nor opens two screens.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.cv_qq:
                BelvatixStatistics.onEvent("PageFeedback_ButtonQQ_Click");
                String qq = getString(R.string.qq_bongmi);
                // The copied value is also used as the clip label.
                copyText(qq, qq);
                break;
            case R.id.cv_weixin:
                BelvatixStatistics.onEvent("PageFeedback_ButtonWechat_Click");
                String weixin = getString(R.string.weixin_bongmi);
                copyText(weixin, weixin);
                break;
            case R.id.cv_service:
                BelvatixStatistics.onEvent("PageFeedback_ButtonTelephone_Click");
                // `ACTION_DIAL` only opens the dialer with the number filled in and does not place
                // the call, so the user still has to confirm.
                Intent phoneIntent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getString(R.string.service_telephone_number)));
                startActivity(phoneIntent);
                break;
            case R.id.cv_online_service:
                BelvatixStatistics.onEvent("PageFeedback_ButtonIM_Click");
                ActivityEntranceUtils.gotoSupport(context);
                break;
            case R.id.cv_email:
                BelvatixStatistics.onEvent("PageFeedback_ButtonMailBox_Click");
                ActivityEntranceUtils.feedbackEmail(this);
                break;
            default:
                break;
        }

    }

    @Override
    protected void process() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged in `onResume` rather than once at creation, so every return to this page is
        // counted as a page view.
        BelvatixStatistics.onPage("PageFeedback");
    }

    /**
     * Copies `text` as a plain-text clip, replacing whatever the clipboard held before, then
     * confirms with a toast.
     */
    private void copyText(String label, String text) {
        ClipData clip = ClipData.newPlainText(label, text);
        clipboardManager.setPrimaryClip(clip);
        ToastUtil.showDefaultToast(R.string.feedback_toast_copied);
    }
}
