/*
 * Start screen with a swipeable pager of images, a row of radio-button dots, and register and
 * login entries. The images are the drawable IDs registered in BelvatixSignUp, one page each, and
 * selecting a page checks the dot at the same index. Clicks go to the LoginManager singleton, and
 * rapid repeat taps are ignored.
 */
package com.bm.android.signup.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.basic.util.CommonUtil;
import com.basic.util.StringUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.signup.BelvatixSignUp;
import com.bm.android.signup.R;
import com.bm.android.signup.SignupBaseActivity;
import com.bm.android.thermometer.statistics.BelvatixStatistics;

/**
 * 启动引导页
 */

public class IndexActivity extends SignupBaseActivity implements View.OnClickListener {

    /**
     * Drawable resource IDs, one per page, in display order.
     */
    private int[] indexPages;
    /**
     * Dot indicators; child i belongs to page i.
     */
    private RadioGroup rgPoint;

    @Override
    protected int getLayoutContentId() {
        return R.layout.activity_index;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set through BelvatixSignUp.initialize or setIndexBanner. If it is null, the adapter's
        // getCount throws NullPointerException.
        indexPages = BelvatixSignUp.getBanner();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page view for statistics each time the screen returns to the front.
        BelvatixStatistics.onPage("PageSignUporIn");
    }

    private void initView() {
        ViewPager vpIndex = (ViewPager) findViewById(R.id.index_vp);
        rgPoint = (RadioGroup) findViewById(R.id.rg_dot);
        Button btnRegister = (Button) findViewById(R.id.btn_register);
        TextView loginDirect = (TextView) findViewById(R.id.login_direct);
        loginDirect.setText(StringUtil.setColorSize(this, R.string.register_textwithlink_loginnow,
                getString(R.string.common_log_in), CommonUtil.getColor(this, R.color.sign_up_primary_color), 1.2f));

        btnRegister.setOnClickListener(this);
        // The login click target is the ll_login container, not the loginDirect text itself.
        findViewById(R.id.ll_login).setOnClickListener(this);

        vpIndex.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated with attachToRoot false and then added by hand, because PagerAdapter
                // expects the returned view to already be in the container.
                View view = LayoutInflater.from(context).inflate(R.layout.item_index_page, container, false);
                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                container.addView(view);
                // position indexes directly into indexPages; for example, the third page loads
                // indexPages[2].
                iv.setImageDrawable(context.getResources().getDrawable(indexPages[position]));

                return view;
            }

            @Override
            public int getCount() {
                return indexPages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages outside the pager's offscreen range are removed, then inflated again when
                // they come back.
                container.removeView((View) object);
            }
        });
        // setOnPageChangeListener replaces any listener set earlier.
        vpIndex.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Checking the dot at the same index unchecks the others in the RadioGroup. This needs
            // at least one RadioButton child per page.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgPoint.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the previous one is dropped, so a double tap does not
        // open two screens.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_register) {
            LoginManager.getInstance().clickRegisterButton(this);
        } else if (id == R.id.ll_login) {
            LoginManager.getInstance().clickLoginButton(this);
        }
    }
}
