/*
 * Entry page of the bind flow. From here the user can start binding a thermometer with the same
 * origin, open the shop page, or skip. Its back key, back icon and skip action differ according to
 * whether the flow came from login or from the main page.
 */
package cn.belvatix.android.thermometer.module.bind;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.MarketWebActivity;
import cn.belvatix.android.thermometer.multilingual.LanguageFeatureUtils;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.utils.ActivityLauncherUtils;

/**
 * 绑定首页
 */
public class BindIndexActivity extends BaseBindActivity {

    @BindView(R.id.toolbar)
    TitleBar toolbar;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.tv_skip)
    TextView tvSkip;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_bind_index;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        // The back icon shows only when the flow came from MAIN.
        toolbar.showLeftIcon(isFromMain());
    }

    @Override
    protected void process() {
    }

    @Override
    public void onBackPressed() {
        // Back is blocked only for LOGIN; MAIN and a null origin both allow it.
        if (!isFromLogin()) {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.bind_femometer)
    void bindFemometer() {
        // Starts the bind activity with no step extra, so it begins at BIND_ACTION.
        startInnerActivity(BindDeviceActivity.class);
    }

    @OnClick(R.id.btn_buy)
    void onBuyClick() {
        Intent intent = new Intent(context, MarketWebActivity.class);
        // A url extra is added only in the TR case; otherwise MarketWebActivity gets no url extra.
        if (LanguageFeatureUtils.isInTr(context)) {
            intent.putExtra("url", LanguageFeatureUtils.TR_SHOP_URL);
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_skip)
    void onSkipClick() {
        // From login, skipping hands off to judgeMeetToMain; from anywhere else it just closes
        // this page.
        if (isFromLogin()) {
            ActivityLauncherUtils.judgeMeetToMain(this);
        } else {
            finish();
        }
    }
}
