package com.bm.android.thermometer.sys.widgets.listview.countrylistview;

import android.content.Context;

import com.basic.util.GsonUtil;
import com.bm.android.thermometer.sys.widgets.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The countries and calling codes of res/raw/country_list.json, read once and kept.
 */
public class CountryCodeList {

    private static List<CountryList.DataBean> countryList;

    /**
     * Reads the list ahead of its first use, such as from a worker thread at start-up.
     */
    public static void initCountryCodeList(Context context) {
        getCountryList(context);
    }

    public static synchronized List<CountryList.DataBean> getCountryList(Context context) {
        if (countryList == null) {
            InputStream in = context.getResources().openRawResource(R.raw.country_list);
            Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
            String json = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            CountryList list = GsonUtil.getGson().fromJson(json, CountryList.class);
            countryList = list == null || list.getData() == null ? new ArrayList<CountryList.DataBean>() : list.getData();
        }
        return countryList;
    }
}
