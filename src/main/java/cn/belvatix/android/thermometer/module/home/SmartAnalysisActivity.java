/*
 * Shows a page of analysis cards for the current period, built from the stored user type and the
 * period detail info, or an empty-state view when there is no current period. initView relies on
 * the SmartAnalysisManager created in initData. Each resume switches between an animated and a
 * static history icon according to HomeErrorHintHelper. Tapping either icon logs an event, reports
 * the click to HomeErrorHintHelper and opens IntellHistoryActivity.
 */
package cn.belvatix.android.thermometer.module.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.UserPurpose;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.module.home.recentinfo.AnalysisNoCurrentPeriodEmptyView;
import cn.belvatix.android.thermometer.module.home.recentinfo.HomeViewPagerItem;
import cn.belvatix.android.thermometer.module.home.recentinfo.SmartAnalysisManager;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.be.model.PeriodDetailInfo;
import cn.belvatix.be.model.SmartInteraction;
import cn.belvatix.be.model.UserType;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class SmartAnalysisActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_gif)
    GifImageView ivGif;
    @BindView(R.id.iv_normal)
    ImageView ivNormal;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Created in initData and read in initView, so it is null until initData has run.
     */
    private SmartAnalysisManager smartAnalysisManager;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_smart_analysis;
    }

    @Override
    protected void initData() {
        smartAnalysisManager = new SmartAnalysisManager(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so the icon follows the helper's state again
        // when the user comes back from the history page.
        if(HomeErrorHintHelper.hasIconHistoryError(this)){
           ivGif.setVisibility(View.VISIBLE);
           ivNormal.setVisibility(View.GONE);
        }else{
           ivGif.setVisibility(View.GONE);
           ivNormal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        UserPurpose userPurpose = getUserType();
        PeriodDetailInfo periodDetailInfo = PeriodInfoManager.getInstance().getPeriodDetailInfo(context);
        // The period detail info is dereferenced only inside this branch; without a current period
        // the page shows just the empty view.
        final boolean hasCurrentPeriodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(context) != null;
        if(hasCurrentPeriodInfo){
            List<HomeViewPagerItem> bannerViews = smartAnalysisManager.getHomePagerList(getUserType());
            smartAnalysisManager.refreshDateHomeBanner(userPurpose,periodDetailInfo.getConceptionRate());
            List<SmartInteraction> smartInteractions = smartAnalysisManager.pairSmartInterToBanner(userPurpose, bannerViews, periodDetailInfo.getSmartInteractionList());
            // Pairs the i-th banner with the i-th interaction by index; banners beyond the list
            // get null. For example, 3 banners and 2 interactions give banner 2 a null.
            for(int i = 0; i < bannerViews.size(); i++){
                HomeViewPagerItem homeViewPagerItem = bannerViews.get(i);
                if((smartInteractions.size() - 1) >= i){
                    homeViewPagerItem.setIntellData(smartInteractions.get(i));
                }else{
                    homeViewPagerItem.setIntellData(null);
                }
            }
            // Each HomeViewPagerItem is stacked as a View in the same order as the banner list.
            for (View view :bannerViews){
                llContent.addView(view);
            }
        }else{
            llContent.addView(new AnalysisNoCurrentPeriodEmptyView(context));
        }


        ivGif.setOnClickListener(this);
        ivNormal.setOnClickListener(this);
    }

    @Override
    protected void process() {

    }



    /**
     * Shared by both the GIF and the static icon, so either one leads to the same event and page.
     */
    @Override
    public void onClick(View v) {
        BelvatixStatistics.onEvent("PageTodayAnalysis_ButtonHistoryAnalysis_Click");
        HomeErrorHintHelper.clickLastAnalysisError(context);
        Intent intellHistoryIntent = new Intent(this,IntellHistoryActivity.class);
        startActivity(intellHistoryIntent);
    }


    /**
     * Maps the stored numeric user type to a UserPurpose; a missing user model or a value matching
     * none of the four types falls back to COMMON.
     */
    private UserPurpose getUserType(){
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        return userModel == null ? UserPurpose.COMMON
                : userModel.getType() == UserType.CONCEPTION.getValue() ? UserPurpose.FOR_PREGNANT
                : userModel.getType() == UserType.CONTRACEPTION.getValue() ? UserPurpose.CONTRACEPTION
                : userModel.getType() == UserType.MENSTRUATION.getValue() ? UserPurpose.MENSTRUAL_MANAGEMENT
                : userModel.getType() == UserType.PREGNANCY_DETECTION.getValue() ? UserPurpose.EARLY_PREGNANCY
                : UserPurpose.COMMON;
    }
}
