/*
 * OkHttp interceptor that authorizes each outgoing request using four values set in the
 * constructor or replaced through update. Requests to log or pingback URLs pass through unchanged.
 * All others get the service access token as a query parameter when one is present, then either
 * the token type as the authorization header or, failing that and given an encrypt key, an
 * HMAC-SHA1 signature that getHeader computes over the method, path and date.
 */
package com.bm.android.thermometer.network.retrofit2;

import android.text.TextUtils;

import cn.belvatix.be.auth.DateUtils;
import cn.belvatix.be.auth.SignAlgorithm;
import cn.belvatix.be.auth.Signer;
import cn.belvatix.be.exception.BelvatixException;
import cn.belvatix.be.model.ServiceAccessToken;

import com.google.common.collect.LinkedListMultimap;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersAndQueryParamsInterceptor implements Interceptor {
    /**
     * The fields are read on every intercept, so a call to update affects requests intercepted
     * after it.
     */
    private ServiceAccessToken serviceAccessToken;
    private int userId;
    private String encrypt;
    private String appKey;

    public HeadersAndQueryParamsInterceptor(ServiceAccessToken serviceAccessToken, int userId, String encrypt,String appKey) {
        this.serviceAccessToken = serviceAccessToken;
        this.userId = userId;
        this.encrypt = encrypt;
        this.appKey = appKey;
    }


    public void update(ServiceAccessToken serviceAccessToken, int userId, String encrypt,String appKey) {
        this.serviceAccessToken = serviceAccessToken;
        this.userId = userId;
        this.encrypt = encrypt;
        this.appKey = appKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl originalHttpUrl = original.url();

        if (!TextUtils.isEmpty(originalHttpUrl.toString())) {
            String url = originalHttpUrl.toString();
            // log and pingback requests are sent without authorization
            if(url.contains("/log?") || url.endsWith("/pingback") || url.endsWith("/pingback/path")) {
                Request.Builder requestBuilder = original.newBuilder();
                // If proceeding with the unchanged request throws NoSuchElementException, it is
                // logged and control falls through to the authorized path below, which proceeds a
                // second time.
                try {
                    return chain.proceed(requestBuilder.build());
                } catch (NoSuchElementException n) {
                    Logger.e("HeadersAndQueryParamsInterceptor NoSuchElementException");
                }

            }
        }


        HttpUrl.Builder urlBuilder = originalHttpUrl.newBuilder();

        // A token whose value is null adds no query parameter, but a non-null type still selects
        // the header branch below.
        if (serviceAccessToken != null && serviceAccessToken.getToken() != null) {
            urlBuilder.addQueryParameter("service_access_token", serviceAccessToken.getToken());
        }
        HttpUrl url = urlBuilder.build();

        Request.Builder requestBuilder = original.newBuilder()
                .url(url);



        // The token type takes priority: when it is set, no signature is computed even if encrypt
        // is non-empty; with neither, the request carries no authorization header.
        if (serviceAccessToken != null && serviceAccessToken.getType() != null) {
            requestBuilder.addHeader("authorization",serviceAccessToken.getType());
        } else if (!TextUtils.isEmpty(encrypt)){
            // The signed path comes from the rebuilt URL, so it excludes the query string,
            // including the service_access_token just added.
            Map<String, String> headers = getHeader(original.method(), userId, url.url().getPath(), encrypt);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    requestBuilder.addHeader(key, headers.get(key));
                }
            }
        }

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Returns an empty map when signing fails, because every caught exception occurs before
     * anything is put into the map; the request then goes out without authorization or date
     * headers.
     */
    private Map<String, String> getHeader(String method, int userId, String url, String encrypt) {
        Map<String, String> map = new HashMap<>();
        //步骤一：初始化要提交的Http头部,比如日期，content-type 等
        LinkedListMultimap<String, String> linkedListMultimap = LinkedListMultimap.create();
        String dateString = DateUtils.getGMTDatetime(new Date());
        linkedListMultimap.put("date", dateString);

        String contentType = "application/json; charset=utf-8";
        // Content-type is included in the signed headers but is not added to the returned map, so
        // this interceptor never sets it on the request.
        linkedListMultimap.put("content-type", contentType);
        try {
            //去掉路径的前三个字符
            String s = url.substring(3, url.length());

            //步骤二：根据请求方式和资源和http请求头部信息获取签名的消息
            String signedString = Signer.signToBase64(method, new URI(s), linkedListMultimap, encrypt, SignAlgorithm.HmacSHA1);

            //步骤三：生成http请求的 授权信息
            if (!TextUtils.isEmpty(appKey)) {
                // With an appKey, the V3 form appends it, e.g. "Belvatix-V3:42:<sig>:<appKey>";
                // without one it is "Belvatix-V1:42:<sig>".
                String authorization = "Belvatix-V3" + ":" + userId + ":" + signedString+":"+appKey;
                map.put("authorization", authorization);
            } else {
                String authorization = "Belvatix-V1" + ":" + userId + ":" + signedString;
                map.put("authorization", authorization);
            }


            // The same dateString that was signed is sent as the date header.
            map.put("date", dateString);
        } catch (BelvatixException | URISyntaxException | NoSuchMethodError | NullPointerException e) {
            e.printStackTrace();
        }
        return map;
    }
}
