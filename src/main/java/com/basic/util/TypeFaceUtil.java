/*
 * Loads font files from the app's assets on first request and caches them, and applies a chosen
 * typeface to the text views in a view tree. The regular face is cached in a static field that all
 * instances share. The light, bold and Bongmi faces are cached per instance, so a new instance
 * loads them again. setTypeFace walks the tree recursively and changes only descendants of the
 * root, not the root itself.
 */
package com.basic.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TypeFaceUtil {
    /**
     * Static, so the first caller's context supplies the assets, and later instances reuse the
     * loaded face without reading the file again.
     */
    private static Typeface regularTypeface;
    /**
     * Instance fields: each TypeFaceUtil object loads these three faces on its own first request.
     */
    private Typeface lightTypeface;
    private Typeface boldTypeface;
    private Typeface bongmiTypeface;

    private static final String PATH_TYPEFACE_REGULAR = "fonts/Bariol_Regular.otf";
    private static final String PATH_TYPEFACE_BONGMI = "fonts/Bongmi.ttf";
    private static final String PATH_TYPEFACE_LIGHT = "fonts/Bariol_Light.otf";
    private static final String PATH_TYPEFACE_BOLD = "fonts/Bariol_Bold.otf";

    public Typeface getRegularTypeface(Context context) {
        if (regularTypeface == null)
            regularTypeface = Typeface.createFromAsset(context.getAssets(), PATH_TYPEFACE_REGULAR);
        return regularTypeface;
    }

    public Typeface getLightTypeface(Context context) {
        if (lightTypeface == null)
            lightTypeface = Typeface.createFromAsset(context.getAssets(), PATH_TYPEFACE_LIGHT);
        return lightTypeface;
    }

    public Typeface getBoldTypeface(Context context) {
        if (boldTypeface == null)
            boldTypeface = Typeface.createFromAsset(context.getAssets(), PATH_TYPEFACE_BOLD);
        return boldTypeface;
    }

    public Typeface getBongmiTypeface(Context context) {
        if (bongmiTypeface == null)
            bongmiTypeface = Typeface.createFromAsset(context.getAssets(), PATH_TYPEFACE_BONGMI);
        return bongmiTypeface;
    }

    /**
     * Set Active TypeFace on every TextView below the given root
     */
    public void setTypeFace(Typeface typeface, ViewGroup root) {
        // Recursion goes depth-first through nested groups, so TextViews at any depth below the
        // root are reached.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);

            if (child instanceof ViewGroup) {
                setTypeFace(typeface, (ViewGroup) child);
            } else if (child instanceof TextView) {
                TextView text = (TextView) child;
                text.setTypeface(typeface);
                // OR-ing keeps the view's existing paint flags and adds subpixel positioning.
                text.setPaintFlags(text.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

            }
        }
    }
}
