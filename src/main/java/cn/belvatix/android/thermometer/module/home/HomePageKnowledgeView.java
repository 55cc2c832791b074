/*
 * Home-page card for one knowledge article. setKnowledgeInfo fills the title, view count, like
 * count and banner image. A tap anywhere on the card opens ArticleWebViewActivity with the whole
 * article passed as JSON. The card keeps the last info it was given and uses it at click time.
 */
package cn.belvatix.android.thermometer.module.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.discovery.activity.ArticleWebViewActivity;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.be.model.web.KnowledgeInfo;

import com.basic.util.GsonUtil;
import com.basic.util.BelvatixImageUtils;

public class HomePageKnowledgeView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_see)
    TextView tvSee;
    @BindView(R.id.tv_like)
    TextView tvLike;
    /**
     * Null until setKnowledgeInfo is called, and a tap before that passes Gson's JSON form of
     * null.
     */
    private KnowledgeInfo knowledgeInfo;

    public HomePageKnowledgeView(Context context) {
        this(context, null);
    }

    public HomePageKnowledgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageKnowledgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.ui_home_page_knowledge, this);
        ButterKnife.bind(this);

        // The whole card is the click target, not just a child view.
        setOnClickListener(this);
    }

    private void setContentImage(String url) {
        // The placeholder drawable is handed to the loader for display in place of the banner
        // image.
        BelvatixImageUtils.load(context, url, ivImg, R.drawable.pic_illustration_placehold);
    }


    /**
     * Must be called before the card is tapped. A null argument throws at getTitle.
     */
    public void setKnowledgeInfo(KnowledgeInfo knowledgeInfo) {
        this.knowledgeInfo = knowledgeInfo;

        tvTitle.setText(knowledgeInfo.getTitle());
        // The counts are shown as plain integers with no formatting.
        tvSee.setText(String.valueOf(knowledgeInfo.getClick()));
        tvLike.setText(String.valueOf(knowledgeInfo.getLike()));

        setContentImage(knowledgeInfo.getBanner());
    }

    @Override
    public void onClick(View v) {
        BelvatixStatistics.onEvent("PageHome_ButtonReadings_Click");
        Intent intent = new Intent(context, ArticleWebViewActivity.class);
        intent.putExtra(
            "string",
            GsonUtil.getGson().toJson(knowledgeInfo));

        context.startActivity(intent);
    }
}
