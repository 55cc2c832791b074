/*
 * Shows the current family member's laboratory reports as a list of groups, or an empty
 * placeholder when there are none. A tapped report image can zoom into a full-screen photo view
 * and shrink back, and a photo-choice dialog starts recording a new report. initReportItem parses
 * each stored record's JSON detail into one group in reportItems and keeps the group recorded for
 * today in today. The adapter is given that same list, so refresh empties and refills it in place
 * before notifying. The recording screen is started for a result, and its return reloads the list.
 */
package cn.belvatix.android.thermometer.module.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.module.calendar.AlertChoosePhoto;
import cn.belvatix.android.thermometer.module.calendar.record.ReportSheetActivity;
import cn.belvatix.android.thermometer.sys.widgets.photoview.Info;
import cn.belvatix.android.thermometer.sys.widgets.photoview.PhotoView;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.widgets.adapter.LollyReportAnalysisAdapter;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import com.basic.util.GsonUtil;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeInReportActivity extends BaseActivity {
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    View llEmpty;
    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.iv_shadow_bg)
    ImageView ivShadowBg;
    @BindView(R.id.iv_photo)
    PhotoView ivPhoto;

    /**
     * Request code for the recording screen; onActivityResult compares against it to decide
     * whether to reload.
     */
    private static final int START_TO_RECORD = 44;
    /**
     * One inner list per stored record; the adapter holds this same instance, so it is changed
     * with clear and add rather than replaced.
     */
    private List<List<LaboratoryReport>> reportItems = new ArrayList<>();
    private LollyReportAnalysisAdapter reportAdapter ;
    /**
     * Fade used for the shadow background when zooming in; out is used when zooming back, and both
     * get their 300 ms duration in initView.
     */
    private AlphaAnimation in = new AlphaAnimation(0, 1);
    private AlphaAnimation out = new AlphaAnimation(1, 0);
    /**
     * Written by scaleReportSheet and read by clickPhoto, so the photo shrinks back to the same
     * place it grew from.
     */
    private Info reportSheetInfo; //缩放时的信息
    //今天的报告，用于录入添加报告
    private List<LaboratoryReport> today ;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_home_in_report;
    }

    @Override
    protected void initData() {
        initReportItem();
        reportAdapter= new LollyReportAnalysisAdapter(reportItems);
        reportAdapter.setOnItemClickListener(new LollyReportAnalysisAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(Info sheetInfo, String path) {
                scaleReportSheet(sheetInfo,path);
            }
        });
        reportAdapter.setOnLongItemClickListener(new LollyReportAnalysisAdapter.OnItemLongClickListener() {
            @Override
            public void onLongItemClickListener(List<LaboratoryReport> allBodyStatus, LaboratoryReport currentBodyStatus) {
            }
        });
        reportAdapter.setOnCheckAfterDeleteListener(new LollyReportAnalysisAdapter.OnCheckAfterDeleteListener() {
            @Override
            public void onCheckAfterDelete() {
                // Re-checks the shared list after a delete so the placeholder reappears when the
                // last group is gone.
                setViewIfEmpty(reportItems.isEmpty());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(reportAdapter);
    }

    @Override
    protected void initView() {
        in.setDuration(300);
        out.setDuration(300);
    }

    @Override
    protected void process() {
    }
    /**
     * 放大报告单
     */
    void scaleReportSheet(Info info, String path) {
        this.reportSheetInfo = info;
        ivShadowBg.startAnimation(in);
        ivShadowBg.setVisibility(View.VISIBLE);
        shadow.setVisibility(View.VISIBLE);
        BelvatixImageUtils.load(this, path, ivPhoto, R.drawable.logo_placehold);
        // Animates the photo out of the tapped item's position and size described by the stored
        // Info.
        ivPhoto.animaFrom(reportSheetInfo);
    }

    /**
     * 初始化报告单子项
     */
    private void initReportItem() {
        // Records of the laboratory-report type for the family member currently selected in
        // UserBusinessManager.
        List<BodyStatusModel> bodyStatusModels = BodyStatusManager.getInstance().getAllByType(BodyStatus.StatusType.LABORATORY_REPORT.getValue(), UserBusinessManager.getInstance().getFamilyMemberId());
        if (bodyStatusModels.isEmpty()) {
            // Cleared on every load so a group from an earlier load cannot survive a refresh.
            today = null;
            setViewIfEmpty(true);
            return;
        }
        today = null;
        for (BodyStatusModel b : bodyStatusModels) {
            classifyBodyStatus(b);
        }
        // Can still be empty when every record has an empty detail or parses to no reports.
        setViewIfEmpty(reportItems.isEmpty());
    }

    /**
     * 判断item的位置
     */
    private void classifyBodyStatus(BodyStatusModel bodyStatusModel) {
        // Records with an empty detail are skipped entirely: they add no group and cannot become
        // today.
        if (!TextUtils.isEmpty(bodyStatusModel.getDetail())) {
            List<LaboratoryReport> laboratoryReportList = GsonUtil.fromJsonArray(bodyStatusModel.getDetail(), LaboratoryReport.class);
            if (laboratoryReportList != null && laboratoryReportList.size() > 0) {
                reportItems.add(laboratoryReportList);
            }
            //当天的报告
            if (bodyStatusModel.getTimestamp() == TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()))) {
                today = laboratoryReportList;
            }
        }
    }

    /**
     * 录入后数据刷新
     */
    private void refresh() {
        // initReportItem only appends, so without this clear every refresh would duplicate all
        // groups.
        reportItems.clear();
        initReportItem();
        // Notified only after the list is refilled, so the adapter redraws from the new contents.
        reportAdapter.notifyDataSetChanged();
    }

    /**
     * 空视图变化
     */
    private void setViewIfEmpty(boolean isEmpty) {
        if (isEmpty) {
            llEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 点击空白处 缩小图片
     */
    @OnClick({R.id.shadow, R.id.iv_shadow_bg, R.id.iv_photo})
    void clickPhoto(){
        // Fades the background out while the photo shrinks to its stored position; the shadow
        // layer is hidden only in the animation's completion callback.
        ivShadowBg.startAnimation(out);
        ivPhoto.animaTo(reportSheetInfo, new Runnable() {
            @Override
            public void run() {
                shadow.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 点击录入报告单
     */
    @OnClick(R.id.iv_right)
    void takeRecord(){
        AlertChoosePhoto alert = new AlertChoosePhoto(context);
        alert.setOnPhotoChooseListener(new AlertChoosePhoto.OnPhotoChooseListener() {
            @Override
            public void onPhotoChoose(int type) {
                gotoReportSheetActivity(type);
            }
        });
        alert.show(null);

    }

    /**
     * 跳转拍照或相册界面
     */
    private void gotoReportSheetActivity(int type) {
        Intent intent = new Intent(context, ReportSheetActivity.class);
        intent.putExtra("type", type);
        // Extras are the chosen photo source, the start of the current day in milliseconds,
        // today's group as JSON (Gson writes "null" when today is null), and position 0.
        intent.putExtra("timrInMills", TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        intent.putExtra("data", GsonUtil.getGson().toJson(today));
        intent.putExtra("position", 0);
        startActivityForResult(intent, START_TO_RECORD);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, including a cancelled recording.
        if (requestCode == START_TO_RECORD) {
            //刷新
            refresh();
        }

    }

}
