package com.basic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.base.libs.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Common helpers: unit and number conversions, screen metrics, resources, input checks, device
 * and app information, sharing.
 */
public class CommonUtil {

    /**
     * Taps closer together than this count as one.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * The server keeps money in cents.
     */
    private static final int BALANCE_RATE = 100;
    /**
     * Nicknames that registration gives an account until the user picks one.
     */
    private static final String[] DEFAULT_NAMES = {"匿名", "Anonymous"};
    /**
     * Meta-data key in the manifest that names the distribution channel.
     */
    private static final String CHANNEL_META_KEY = "CHANNEL";
    /**
     * Package name fragment of the Easy@Home edition of the app.
     */
    private static final String EASY_AT_HOME_PACKAGE = "easyathome";

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * Digits only, 5 to 15 of them (the longest international number).
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^\\d{5,15}$");
    /**
     * 6 to 16 letters or digits.
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    private static long lastClickTime = -FAST_CLICK_INTERVAL;
    private static final Random RANDOM = new Random();

    /**
     * True when the previous tap came less than FAST_CLICK_INTERVAL before this one; each call
     * counts as a tap. Checks made at the same moment (the one tap passing two handlers) are not
     * a double click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        long interval = now - lastClickTime;
        lastClickTime = now;
        return interval > 0 && interval < FAST_CLICK_INTERVAL;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static float pixelToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * The colorPrimary of the context's theme.
     */
    public static int getColorPrimary(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    /**
     * Rounds to two decimals and gives the shortest text, e.g. 36.5 gives "36.5" and 36.456 gives
     * "36.46".
     */
    public static String convertTemperature(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * One decimal, rounded half up: 55.55 gives "55.6" and 55 gives "55.0".
     */
    public static String convertRate(float value) {
        return new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Rounds to two decimals, so float noise such as 0.49999997 becomes 0.5.
     */
    public static float convertFloat(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float convertDoubleToFloat(double value) {
        return new BigDecimal(Double.toString(value)).floatValue();
    }

    /**
     * The value with the given number of decimals as a whole number, rounded: (36.456, 2) gives
     * 3646.
     */
    public static int floatToInt(float value, int decimals) {
        return new BigDecimal(Float.toString(value)).movePointRight(decimals)
                .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Two digits for numbers below 10: 5 gives "05".
     */
    public static String convert10ToString(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * Server balance (cents) to the shown amount in yuan; cents are cut off.
     */
    public static int convertToRealBalance(int serverBalance) {
        return serverBalance / BALANCE_RATE;
    }

    /**
     * Amount in yuan to the server balance in cents.
     */
    public static int convertToServerBalance(double realBalance) {
        return (int) Math.round(realBalance * BALANCE_RATE);
    }

    /**
     * A random number of exactly the given count of digits (at most 9).
     */
    public static int randomInt(int digits) {
        int min = (int) Math.pow(10, digits - 1);
        int max = (int) Math.pow(10, digits) - 1;
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * A new list with the elements in reverse order.
     */
    public static <T> List<T> reverseList(List<T> list) {
        List<T> reversed = new ArrayList<>(list);
        Collections.reverse(reversed);
        return reversed;
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL_PATTERN.matcher(text).matches();
    }

    public static boolean isMobilePhoneNum(String text) {
        return !TextUtils.isEmpty(text) && MOBILE_PATTERN.matcher(text).matches();
    }

    public static boolean isPassword(String text) {
        return !TextUtils.isEmpty(text) && PASSWORD_PATTERN.matcher(text).matches();
    }

    public static boolean isDefaultName(String name) {
        for (String defaultName : DEFAULT_NAMES) {
            if (defaultName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static void hideInputMethod(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasNetwork(Context context) {
        return isNetworkConnect(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPkgInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The channel named by the manifest's CHANNEL meta-data, or "" without one.
     */
    public static String getAppChannel(Context context) {
        try {
            android.os.Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object channel = metaData == null ? null : metaData.get(CHANNEL_META_KEY);
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isEayAtHome(Context context) {
        return context.getPackageName().toLowerCase().contains(EASY_AT_HOME_PACKAGE);
    }

    public static String getInstanceID(Context context) {
        return ContentProviderUtils.getInstanceId(context);
    }

    /**
     * Name of the mobile network operator, "" without a SIM.
     */
    public static String getProvidersName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getPhoneType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getPhoneOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Opens this app's page in the app store; throws when no store can open it.
     */
    public static void gotoScore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void shareMsg(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Saves the bitmap as a JPEG under the image folder, named by fileName (or "share") and the
     * user id, and offers it to the apps that take an image.
     */
    public static void shareImageByActionSend(Context context, Bitmap bitmap, String fileName, int userId,
                                              String chooserTitle) {
        String name = (TextUtils.isEmpty(fileName) ? "share" : fileName) + "_" + userId + ".jpg";
        String path = Constants.getImagePath(context) + name;
        BitmapUtil.savePic(bitmap, path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, UriUtil.getUri(context, new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
