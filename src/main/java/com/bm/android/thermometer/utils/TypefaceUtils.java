/*
 * Builds a new Typeface from the bundled fonts asset file on every call.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {

    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DINCondensedC.otf");
    }
}
