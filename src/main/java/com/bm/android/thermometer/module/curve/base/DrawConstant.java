/*
 * Shared pixel sizes for custom drawing on the curve screens, converted from dp once when the
 * class is first loaded.
 */
package com.bm.android.thermometer.module.curve.base;

import com.github.mikephil.charting.utils.Utils;

public class DrawConstant {
    /**
     * The fields are static but not final, so an assignment anywhere changes the layout for every
     * drawer that reads them.
     */
    public static float FIST_TO_ZERO_DISTANCE = Utils.convertDpToPixel(10f);

    public static float FIRST_HEIGHT = Utils.convertDpToPixel(18f);
    public static float FIRST_HEIGHT_HOR = Utils.convertDpToPixel(15);
    public static float SECOND_HEIGHT = Utils.convertDpToPixel(20f);
    public static float SECOND_HEIGHT_HOR = Utils.convertDpToPixel(15);

    public static float TEXT_WIDTH = Utils.convertDpToPixel(20);

    /**
     * Unlike the other fields, this text size is a raw number with no dp-to-pixel conversion.
     */
    public static float BODY_STATUS_TEXT_SIZE = 8f;

    public static float BODY_STATUS_SQUARE_HEIGHT = Utils.convertDpToPixel(30);

    public static float BODY_SQUART_MARGIN = Utils.convertDpToPixel(21);
    public static float CURVE_WEEK_MARK_WIDTH = Utils.convertDpToPixel(70);
    public static float EXPORT_COTENT_RIGHT_SPACE = Utils.convertDpToPixel(50);

    public static float VERTICAL_EXTRA_BOTTOM = Utils.convertDpToPixel(110);

    public static float VERTICAL_OFFSET_LEFT = Utils.convertDpToPixel(-15);

}
