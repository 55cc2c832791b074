/*
 * Loads the DIN Condensed font from the app assets, creating a new Typeface on every call.
 */
package cn.belvatix.android.thermometer.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {

    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DINCondensedC.otf");
    }

}
