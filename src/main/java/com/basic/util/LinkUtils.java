/*
 * Classifies link strings and turns custom-scheme links into Intents. getTypeFromLink decides the
 * kind of link, getParam and getParamMap read query parameters, and getJumpIntent, for CLASS links
 * only, loads the class named in the path and copies every query parameter into extras with an
 * inferred type.
 */
package com.basic.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.base.libs.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LinkUtils {

    /**
     * getTypeFromLink tests the upper-cased host for a prefix match against these names in
     * declaration order, so reordering changes results; for example the host "classroom" yields
     * CLASS.
     */
    public static enum TYPE {
        WEB, MC, QA, CLASS,UNKNOWN
    }

    /**
     * 将一个链接分析成枚举规定好的类型。
     * @param link 链接字符串
     */
    public static TYPE getTypeFromLink(String link) {
        if (TextUtils.isEmpty(link))
            return TYPE.UNKNOWN;
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme))
            return TYPE.UNKNOWN;
        // Any scheme beginning with "http" counts as web, which covers both http and https.
        if (scheme.startsWith("http"))
            return TYPE.WEB;
        if (scheme.startsWith("bmt") && uri.getHost() != null) {
            for (TYPE type : TYPE.values()) {
                if (uri.getHost().toUpperCase().startsWith(type.name()))
                    return type;
            }
        }
        return TYPE.UNKNOWN;
    }

    /**
     * 获取bmt链接中指定的查询参数。
     * @param link 链接字符串
     */
    public static String getParam(String link, String name) {
        if (TextUtils.isEmpty(link))
            return "";
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        // A link that is not bmt returns "", but a bmt link without the parameter returns null
        // from getQueryParameter, so callers see both.
        if (scheme != null && scheme.startsWith("bmt"))
            return uri.getQueryParameter(name);
        else
            return "";
    }

    public static String getSchemeSpecificPart(String link){
        Uri uri = Uri.parse(link);
        return uri.getSchemeSpecificPart();
    }

    public static String getMCId(String link) {
        return getParam(link, "id");
    }

    /**
     * Returns null for an empty or non-CLASS link. If Class.forName fails, the assignment never
     * happens, so a toast is shown and null is returned.
     */
    public static Intent getJumpIntent(Context context, String link) {
        Intent intent = null;
        if (TextUtils.isEmpty(link) || getTypeFromLink(link) != TYPE.CLASS)
            return intent;

        Uri uri = Uri.parse(link);
        String linkClassName = uri.getPath();
        if (linkClassName.startsWith("/"))
            linkClassName = linkClassName.substring(1);
        try {
            intent = new Intent(context, Class.forName(linkClassName));
            Map<String, String> params = getParamMap(link);
            for (String key : params.keySet()) {
                String value = params.get(key);
                // Values are typed in this order: exactly "true" or "false" becomes a boolean,
                // then an int, then a long if the int parse overflows, otherwise a String. So "42"
                // becomes an int, "3000000000" a long, and "TRUE" a String, because the comparison
                // is case-sensitive.
                if ("false".equals(value) || "true".equals(value))
                    intent.putExtra(key, Boolean.parseBoolean(value));
                else {
                    try {
                        intent.putExtra(key, Integer.parseInt(value));
                    } catch (NumberFormatException e) {
                        try {
                            intent.putExtra(key, Long.parseLong(value));
                        } catch (NumberFormatException nfe) {
                            intent.putExtra(key, value);
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            ToastManager.showToastShort(context, R.string.remind_cannnot_open);
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * When a name is repeated, only its first value is kept, since getQueryParameter returns the
     * first occurrence.
     */
    private static Map<String, String> getParamMap(String link) {
        Map<String, String> paramMap = new HashMap<>();
        if (TextUtils.isEmpty(link))
            return paramMap;
        Uri uri = Uri.parse(link);
        Set<String> paramNames = uri.getQueryParameterNames();
        for (String paramName : paramNames)
            paramMap.put(paramName, uri.getQueryParameter(paramName));

        return paramMap;
    }
}
