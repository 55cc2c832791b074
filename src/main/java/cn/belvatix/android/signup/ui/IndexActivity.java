/*
 * Shows the sign-up landing screen: a swipeable pager of banner images from BelvatixSignUp, a
 * RadioGroup of dots that follows the selected page, and buttons that open registration or login.
 * Each click is logged to BelvatixStatistics before a screen is chosen. Registration opens the
 * phone form when LanguageManager reports Chinese and the email form otherwise. Login prefers
 * whichever of phone or email is cached by UserCacheManager, and falls back to the language rule
 * when both or neither are cached.
 */
package cn.belvatix.android.signup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.belvatix.android.signup.BelvatixSignUp;
import cn.belvatix.android.signup.R;
import cn.belvatix.android.signup.SignupBaseActivity;
import cn.belvatix.android.signup.ui.login.LoginEmailActivity;
import cn.belvatix.android.signup.ui.login.LoginPhoneActivity;
import cn.belvatix.android.signup.ui.register.RegisterEmailActivity;
import cn.belvatix.android.signup.ui.register.RegisterPhoneActivity;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.user.controller.UserCacheManager;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;
import com.basic.util.StringUtil;

public class IndexActivity extends SignupBaseActivity implements View.OnClickListener {


    private ViewPager vpIndex;
    private RadioGroup rgPoint;
    private Button btnRegister;
    private View login;
    /**
     * Drawable resource ids, one per pager page, in display order.
     */
    private int[] indexPages;


    private int clickCount = 0;

    @Override
    protected int getLayoutContentId() {
        return R.layout.activity_index;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, since the adapter's getCount and instantiateItem read
        // indexPages.
        indexPages = BelvatixSignUp.getBanner();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page view each time the screen returns to the foreground, not only on first
        // creation.
        BelvatixStatistics.onPage("PageSignUporIn");
    }

    private void initView() {
        vpIndex = (ViewPager) findViewById(R.id.index_vp);
        rgPoint = (RadioGroup) findViewById(R.id.rg_dot);
        btnRegister = (Button) findViewById(R.id.btn_register);
        login = findViewById(R.id.ll_login);
        TextView loginDirect = (TextView) findViewById(R.id.login_direct);
        loginDirect.setText(StringUtil.setColorSize(this, R.string.register_textwithlink_loginnow, getString(R.string.common_log_in),
                CommonUtil.getColor(this, R.color.main_text_color), 1.2f));
        btnRegister.setOnClickListener(this);
        vpIndex.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view is added to the container by hand and returned as the page key;
                // isViewFromObject matches it by identity and destroyItem removes it.
                final View view = LayoutInflater.from(context).inflate(R.layout.item_index_page, container, false);
                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                container.addView(view);
                iv.setImageDrawable(context.getResources().getDrawable(indexPages[position]));

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return indexPages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        vpIndex.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Requires rgPoint to have one RadioButton per banner, in page order; checking one
            // button in the group unchecks the others, so only the current page's dot is marked.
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

        int clickId = v.getId();
        if (clickId == R.id.btn_register) {
            BelvatixStatistics.onEvent("PageSignUporIn_ButtonSignUp_Click");
            // isChinese decides the registration form: phone for Chinese, email for any other
            // language.
            if (LanguageManager.getInstance().isChinese(IndexActivity.this)) {
                context.startActivity(new Intent(context, RegisterPhoneActivity.class));
            } else {
                context.startActivity(new Intent(context, RegisterEmailActivity.class));
            }


        } else if (clickId == R.id.ll_login) {
            BelvatixStatistics.onEvent("PageSignUporIn_ButtonSignIn_Click");
            long phone = UserCacheManager.getInstance().getPhoneNo();
            String email = UserCacheManager.getInstance().getEmail();
            // A phone number of zero or less counts as not cached; an email counts when it is
            // neither null nor empty.
            boolean hasPhoneCache = phone > 0;
            boolean hasEmailCache = !TextUtils.isEmpty(email);

            // Both cached or neither cached is ambiguous, so the language picks the form;
            // otherwise the one cached value wins. Example: phone 0 with a cached email opens
            // LoginEmailActivity even for Chinese.
            if ((hasPhoneCache && hasEmailCache) || (!hasPhoneCache && !hasEmailCache)) {
                if (LanguageManager.getInstance().isChinese(IndexActivity.this)) {
                    context.startActivity(new Intent(context, LoginPhoneActivity.class));
                } else {
                    context.startActivity(new Intent(context, LoginEmailActivity.class));
                }
            } else {
                if (hasPhoneCache) {
                    context.startActivity(new Intent(context, LoginPhoneActivity.class));
                } else {
                    context.startActivity(new Intent(context, LoginEmailActivity.class));
                }
            }
        }
    }

}
