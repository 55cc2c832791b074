/*
 * A card view for one KnowledgeInfo article. The constructor inflates the article layout into this
 * frame and binds its child views, so setData and setDivider work only after construction. setData
 * fills in the title, the click and like counts, and a thumbnail with rounded corners. It also
 * makes the whole card open the article screen. setDivider shows or hides the separator line.
 */
package com.bm.android.thermometer.module.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.web.KnowledgeInfo;

import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.discovery.activity.ArticleWebViewActivity;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;

public class HomePageKnowledgeItem extends FrameLayout {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_view_num)
    TextView tvViewNum;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_divider)
    TextView tvDivider;

    public HomePageKnowledgeItem(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.item_article_home, this);
        ButterKnife.bind(this);
    }

    public void setData(final KnowledgeInfo info) {
        tvTitle.setText(info.getTitle());
        tvViewNum.setText(String.valueOf(info.getClick()));
        tvPraiseNum.setText(String.valueOf(info.getLike()));
        // Rounds the thumbnail corners by 4 dp converted to pixels, passing the small placeholder
        // drawable as the default image.
        BelvatixImageUtils.loadAsCornerRadiusImage(getContext(), CommonUtil.dpToPx(4), info.getThumbSrc(), ivIcon, R.drawable.pic_image2_placehold_small);
        // Each call replaces the previous listener, so a reused card opens whichever article was
        // set last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ArticleWebViewActivity.class);

                // The article travels as its JSON form under the key "string", together with a
                // tracking query suffix.
                intent.putExtra("string", GsonUtil.getGson().toJson(info));
                intent.putExtra("SA_SUFFIX", "utm_campagin=knowledge&utm_source=appDiscoveryPage");
                getContext().startActivity(intent);
            }
        });
    }


    public void setDivider(boolean show) {
        if (show) {
            tvDivider.setVisibility(VISIBLE);
        } else {
            tvDivider.setVisibility(GONE);
        }
    }
}
