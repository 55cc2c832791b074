/*
 * OkHttp interceptor that adds client context to every request's query string: app flag, language,
 * local time zone and country. The app flag always overwrites any existing value, while the other
 * three are set only when the URL lacks a non-empty value, so parameters a caller passes
 * explicitly are kept.
 */
package com.bm.android.thermometer.network.retrofit2;

import android.content.Context;
import android.text.TextUtils;

import com.basic.controller.LanguageManager;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.network.basic.BelvatixNetwork;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class QueryParamsInterceptor implements Interceptor {
    private Context context;


    public QueryParamsInterceptor(Context context) {
        this.context = context;

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add query parameters
        HttpUrl.Builder urlBuilder = original.url().newBuilder();

        // app_flag
        if (BelvatixNetwork.getInstance().getAppFlag() != null) {
            // setQueryParameter replaces any existing app_flag values with a single value.
            urlBuilder.setQueryParameter("app_flag", String.valueOf(BelvatixNetwork.getInstance().getAppFlag().getValue()));
        }

        // language

        if(TextUtils.isEmpty(urlBuilder.build().queryParameter("language"))) {
            urlBuilder.setQueryParameter("language", String.valueOf(LanguageManager.getInstance().getLanguage(context)));
        }



        // local time zone

        if (TextUtils.isEmpty(urlBuilder.build().queryParameter("localTimezone"))) {
            urlBuilder.setQueryParameter("localTimezone", TimeUtil.getDefaultTimeZoneId());
        }

        // country

        String country = LanguageManager.getCountry(context);
        // An empty country is skipped instead of being sent as an empty parameter.
        if (!TextUtils.isEmpty(country)) {
            if(TextUtils.isEmpty(urlBuilder.build().queryParameter("country"))) {
                urlBuilder.setQueryParameter("country", country);
            }
        }

        HttpUrl url = urlBuilder.build();

        Request.Builder requestBuilder = original.newBuilder()
                .url(url);



        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
