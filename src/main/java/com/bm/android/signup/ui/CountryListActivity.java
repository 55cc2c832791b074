/*
 * Shows a country list, returns the tapped country's code to the calling activity and closes. The
 * caller reads the code from the result Intent under COUNTRY_CODE, with result code 2.
 */
package com.bm.android.signup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bm.android.signup.R;
import com.bm.android.signup.SignupBaseActivity;
import com.bm.android.thermometer.sys.widgets.listview.countrylistview.CountryList;
import com.bm.android.thermometer.sys.widgets.listview.countrylistview.CountryListView;

/**
 * 国别市/区列表
 */

public class CountryListActivity extends SignupBaseActivity {

    /**
     * Extra key under which the selected country code is returned.
     */
    public static final String COUNTRY_CODE = "country_code";

    @Override
    protected int getLayoutContentId() {
        return R.layout.activity_country_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CountryListView countryListView = (CountryListView) findViewById(R.id.countryList);
        countryListView.setCountryItemClistener(new CountryListView.OnCountryItemClickListener() {
            @Override
            public void onClick(View item, CountryList.DataBean.ChildrenBean bean) {
                Intent data = new Intent();
                data.putExtra(COUNTRY_CODE, bean.getCode());
                // Uses result code 2 rather than RESULT_OK (-1), so callers must check for 2.
                setResult(2, data);
                finish();
            }
        });
    }
}
