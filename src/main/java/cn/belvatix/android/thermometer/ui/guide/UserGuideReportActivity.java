/*
 * Second guide screen, reusing the parent's timed reveal. Its initMeasureView loads the report
 * layout, and its showMeasure builds a ViewPager with one text page per status check box instead
 * of running the status cycle. Clicks on check boxes, arrow clicks and page swipes all go through
 * showPage, which keeps the checked box, the pager item and the arrow visibility matched to
 * currentPage. cancelAnimations is replaced so it stops the pager and the big title rather than
 * the parent's measure views.
 */
package cn.belvatix.android.thermometer.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.adapter.PageAdapter;
import cn.belvatix.android.thermometer.guide.GuideStage;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页数据报告页面
 */
public class UserGuideReportActivity extends UserGuideActivity implements ViewPager.OnPageChangeListener {

    protected View reportView;// 报告页面

    private ViewPager viewPager;

    private PageAdapter pageAdapter;

    /**
     * Kept in the same order as checkBoxes, so one index selects both a page and its check box.
     */
    private final List<View> pageViews = new ArrayList<>();

    private final List<CheckBox> checkBoxes = new ArrayList<>();
    private ImageView leftArrow;

    private ImageView rightArrow;

    private int currentPage;

    private TextView bigTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initMeasureView() {
        setContentView(R.layout.activity_user_guide_report);
        reportView = findViewById(R.id.userGuideReport);
        reportView.setVisibility(View.GONE);
    }

    @Override
    protected void cancelAnimations() {

        // Setting stopped first keeps the parent's pending ContentShowTask from calling
        // showMeasure after destruction.
        stopped = true;

        if (viewPager != null) {
            viewPager.clearAnimation();
            viewPager.removeAllViews();
        }

        if (bigTitle != null) {
            bigTitle.clearAnimation();
        }
    }

    @Override
    protected void showBackground() {
        backgroundView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showMeasure() {

        if (!showNext) {
            showBackground();
        }

        // Reports the REPORT stage to the guide tracker.
        application.getGuideTracker().onStageShown(this, GuideStage.REPORT);

        reportView.setVisibility(View.VISIBLE);

        // Calls this class's private initViews. Private methods are not overridden, so the
        // parent's initViews, which already ran from onCreate, is not run again.
        initViews();
    }

    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.userGuideReportViewPager);

        // The order of these calls sets the page indexes: the period item is page 0 and the sex
        // item is page 5.
        addStatusItem(R.id.statusPeriod, R.string.user_guide_report_description_period_day);
        addStatusItem(R.id.statusContraception, R.string.user_guide_report_description_contraception);
        addStatusItem(R.id.statusCramps, R.string.user_guide_report_description_cramps);
        addStatusItem(R.id.statusCervicalFluid, R.string.user_guide_report_description_cervical_fluid);
        addStatusItem(R.id.statusFever, R.string.user_guide_report_description_fever);
        addStatusItem(R.id.statusSex, R.string.user_guide_report_description_sex);

        leftArrow = (ImageView) findViewById(R.id.userGuideReportImageLeft);
        leftArrow.setOnClickListener(this);

        rightArrow = (ImageView) findViewById(R.id.userGuideReportImageRight);
        rightArrow.setOnClickListener(this);

        // The adapter is built only after all six pages exist.
        pageAdapter = new PageAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(this);
        // With the pager already on item 0, this only sets the check box and the arrows.
        showPage(0);


        // One animation drives both the pager and the title.
        Animation anim = AnimationUtils.loadAnimation(UserGuideReportActivity.this, R.anim.user_guide_content_show);
        viewPager.startAnimation(anim);

        bigTitle = (TextView) findViewById(R.id.report_big_title);
        bigTitle.setVisibility(View.VISIBLE);
        bigTitle.startAnimation(anim);
    }

    private void addStatusItem(int id, int textId) {
        CheckBox checkBox = (CheckBox) findViewById(id);
        checkBox.setOnClickListener(this);
        checkBoxes.add(checkBox);
        // The page title is built from the check box's label.
        pageViews.add(createPageView(checkBox.getText().toString(), textId));
    }


    private View createPageView(String check, int textId) {

        View pageView = getLayoutInflater().inflate(R.layout.user_guide_report_text, null);

        TextView title = (TextView) pageView.findViewById(R.id.userGuideReportTitle);
        title.setText(getString(R.string.user_guide_report_title) + check);


        title.setTypeface(application.getTypeface());

        TextView description = (TextView) pageView.findViewById(R.id.userGuideReportDescription);
        description.setText(textId);
        description.setTypeface(application.getTypeface());

        return pageView;
    }

    /**
     * Receives clicks from the parent's cancel and next buttons as well as from this class's check
     * boxes and arrows. Unlike the parent, it does no fast-double-click check.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.userGuideCancel:
                finish();
                break;
            case R.id.userGuideNext:
                Intent intent = new Intent(this, UserGuideChartActivity.class);
                intent.putExtra("SHOW_NEXT", showNext);
                startActivity(intent);
                finish();
                break;
            case R.id.statusPeriod:
            case R.id.statusContraception:
            case R.id.statusCramps:
            case R.id.statusCervicalFluid:
            case R.id.statusFever:
            case R.id.statusSex:
                // Finds the clicked box by its position in the list; for example, statusCramps was
                // added third, so it opens page 2.
                int index = 0;
                for (CheckBox checkBox : checkBoxes) {
                    if (checkBox.getId() == v.getId()) {
                        showPage(index);
                        break;
                    }
                    index++;
                }
                break;
            case R.id.userGuideReportImageLeft:
                // The left arrow is hidden on page 0 and the right one on the last page, so arrow
                // clicks keep currentPage between 0 and 5.
                showPage(--currentPage);
                break;
            case R.id.userGuideReportImageRight:
                showPage(++currentPage);
                break;
        }
    }

    private void showPage(int index) {

        currentPage = index;

        // All boxes are unchecked and then one is checked, so exactly one stays checked,
        // radio-style.
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(false);
        }

        checkBoxes.get(currentPage).setChecked(true);

        // Skipped when the pager is already on the page. That is the case when onPageSelected
        // calls in, so no repeat scroll is requested.
        if (currentPage != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(currentPage, true);
        }

        // Page 0 shows only the right arrow, the last page (5 of 0 to 5) only the left, and every
        // page in between shows both.
        if (currentPage == 0) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);

        } else if (currentPage == pageViews.size() - 1) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);

        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The adapter is told the new position, then showPage brings the check boxes and arrows in
        // line with the swipe.
        pageAdapter.setSelectedPosition(position);

        showPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
