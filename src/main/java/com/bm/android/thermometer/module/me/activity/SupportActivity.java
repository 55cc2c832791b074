/*
 * Support and contact page. initView always hides the online-service row, and when the app
 * language is not Chinese it also hides the WeChat, phone and QQ rows. The email row's subtitle
 * comes from a language-dependent support address. One click handler, guarded against fast double
 * taps, sends each row to its action by view id: dial, feedback email, copy to the clipboard with
 * a toast, or open the support page. The clipboard manager obtained in initData is what copyText
 * writes to.
 */
package com.bm.android.thermometer.module.me.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;
import com.bm.android.signup.LanguageFeatureUtils;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.utils.ActivityEntranceUtils;

/**
 * 服务与支持页面
 */

public class SupportActivity extends BaseActivity {

    @BindView(R.id.cv_online_service)
    CommonItemView cvOnlineService;
    @BindView(R.id.cv_service)
    CommonItemView cvService;
    @BindView(R.id.cv_weixin)
    CommonItemView cvWeixin;
    @BindView(R.id.cv_email)
    CommonItemView cvEmail;
    @BindView(R.id.cv_qq)
    CommonItemView cvQQ;
    private ClipboardManager clipboardManager;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_support;
    }

    @Override
    protected void initData() {
        // Must be set before any copy row is tapped, because copyText uses it without a null
        // check.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    protected void initView() {
        // 隐藏在线客服
        cvOnlineService.setVisibility(View.GONE);
        // Non-Chinese users keep only the email row visible on this page.
        if (!LanguageManager.getInstance().isChinese(this)) {
            cvWeixin.setVisibility(View.GONE);
            cvService.setVisibility(View.GONE);
            cvQQ.setVisibility(View.GONE);
        }
        cvEmail.setSubTitle(LanguageFeatureUtils.getSupportEmail(this, R.string.setting_support_mail));
    }

    /**
     * 在线客服：打开客服页面。
     * 联系我们邮件：跳转到邮件反馈。
     * 微信公众号：复制公众号到剪贴板。
     * 服务电话：打开拨号界面。
     * QQ群号：复制QQ群号到剪贴板。
     */
    @OnClick(value = {R.id.cv_qq, R.id.cv_weixin, R.id.cv_online_service, R.id.cv_service, R.id.cv_email})
    void click(View view) {
        // A second tap in quick succession is dropped, so a double tap does not open two dialers
        // or copy twice.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.cv_service:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to start the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_telephone_number)));
                startActivity(dialIntent);
                break;
            case R.id.cv_email:
                ActivityEntranceUtils.feedbackEmail(this);
                break;
            case R.id.cv_qq:
                String qqNum = getString(R.string.qq_bongmi);
                // The same string is used as both the clip label and the copied text.
                copyText(qqNum, qqNum);
                break;
            case R.id.cv_weixin:
                String weixinNum = getString(R.string.weixin_bongmi);
                copyText(weixinNum, weixinNum);
                break;
            // Only reachable if the row is made visible, since initView hides it.
            case R.id.cv_online_service:
                ActivityEntranceUtils.gotoSupport(context);
                break;
            default:
        }
    }
    @Override
    protected void process() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 复制文本
     *
     * @param label 标签
     * @param text  文本
     */
    private void copyText(String label, String text) {
        ClipData clip = ClipData.newPlainText(label, text);
        // Replaces whatever is currently on the system clipboard, then confirms with a toast.
        clipboardManager.setPrimaryClip(clip);
        ToastUtil.showDefaultToast(R.string.feedback_toast_copied);
    }
}
