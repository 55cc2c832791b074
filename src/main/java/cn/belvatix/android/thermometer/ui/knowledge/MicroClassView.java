/*
 * Shows a micro-class card inside a host view's class_layout container, but only when the app runs
 * in Chinese. init finds the container and three divider views, builds one MicroClassLayout and
 * calls refreshView. refreshView asks MicroclassManager for the current user's authorised class;
 * success fills the card and shows the dividers, and failure hides them. Every path through
 * refreshView ends by posting a REFRESH_CLASS event, so listeners learn that the refresh finished.
 * Clicks on the card open the intro activity set through setMicroClassJump, which must be called
 * after init because it forwards to the card built there.
 */
package cn.belvatix.android.thermometer.ui.knowledge;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.ui.knowledge.widget.MicroClassLayout;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.view.knowledge.controller.MicroclassManager;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.orhanobut.logger.Logger;

/**
 * 微课组件
 */

class MicroClassView {

    /**
     * A single card instance is reused across refreshes, and setData re-adds it to classLayout
     * each time.
     */
    private MicroClassLayout microclassLayout;
    private View classDivider;
    private View titleDivider;
    private View bannerDivider;
    /**
     * Looked up only when CommonUtil.isChinese() is true and used only on that same branch, so it
     * stays null otherwise.
     */
    private LinearLayout classLayout;
    private Context context;

    /**
     * Target of the click-through in gotoIntro; it stays null until setMicroClassJump is called.
     */
    private Class introActivityClazz;


    public void init(View v){
        context = v.getContext();
        if (CommonUtil.isChinese()){
            classLayout = (LinearLayout) v.findViewById(R.id.class_layout);
        }
        classDivider = v.findViewById(R.id.class_divider);
        titleDivider = v.findViewById(R.id.title_divider);
        bannerDivider = v.findViewById(R.id.banner_divider);
        microclassLayout = new MicroClassLayout(context);

        refreshView();
    }


    void refreshView() {
        if (CommonUtil.isChinese()){
            // Clears the old card first, so a failed request leaves the container empty instead of
            // showing stale data.
            classLayout.removeAllViews();
            MicroclassManager.getInstance().getClassAuthorized(context, 0
                    , UserBusinessManager.getInstance().getUserId(), new Callback() {
                        @Override
                        public void doCallback(Boolean isSuccess, Object obj) {
                            if(isSuccess){
                                microclassLayout.setVisibility(View.VISIBLE);
                                classDivider.setVisibility(View.VISIBLE);
                                titleDivider.setVisibility(View.VISIBLE);
                                bannerDivider.setVisibility(View.VISIBLE);
                                // The success branch casts obj without a check and expects the
                                // manager to pass a MicroClassInformation.
                                setData((MicroClassInformation) obj);
                            }else {
                                Logger.d("infoClass error: ");
                                microclassLayout.setVisibility(View.GONE);
                                classDivider.setVisibility(View.GONE);
                                titleDivider.setVisibility(View.GONE);
                                bannerDivider.setVisibility(View.GONE);
                            }
                            // Posted after either outcome, so the listener hears back even when
                            // the request fails.
                            LollypopEventBus.post(new LollypopEvent<>(RefreshCode.REFRESH_CLASS));
                        }
                    });

        } else {
            // Without Chinese, the dividers are hidden and the card is never added, but the event
            // is still posted to match the Chinese branch.
            classDivider.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
            bannerDivider.setVisibility(View.GONE);
            LollypopEventBus.post(new LollypopEvent<>(RefreshCode.REFRESH_CLASS));
        }
    }


    /**
     *  设置微课信息
     */
    private void setData(final MicroClassInformation microClassInformation) {
        microclassLayout.setData(microClassInformation);
        // Removing before adding keeps exactly one card in the container, and addView would throw
        // if the card were still attached to this parent.
        classLayout.removeAllViews();
        classLayout.addView(microclassLayout);
        microclassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come too fast after a previous one are ignored, so one press opens one
                // intro screen.
                if (!CommonUtil.isFastDoubleClick()) {
                    BelvatixStatistics.onEvent("PageBlog_ButtonMicroClass_Click");
                    gotoIntro(microClassInformation.getMicroClass().getId(), microClassInformation.getMicroClass().getIntroduction());
                }
            }
        });
    }

    /**
     * 跳转微课介绍
     */
    private void gotoIntro(int classId, String url) {
        // The class id and introduction URL travel as extras under these keys, so the intro
        // activity has to read the same names.
        Intent intent = new Intent(context, introActivityClazz);
        intent.putExtra("MICRO_CLASS_INFO_ID", classId);
        intent.putExtra("MICRO_CLASS_INFO_URL", url);
        context.startActivity(intent);
    }

    void setMicroClassJump(Class list, Class intro) {
        introActivityClazz = intro;
        microclassLayout.setMicroClassJump(list);
    }
}
