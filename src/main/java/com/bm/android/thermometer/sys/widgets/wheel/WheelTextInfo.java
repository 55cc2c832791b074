/*
 * Holds one wheel row: its text, position and selected flag. The adapter reads only the text.
 */
package com.bm.android.thermometer.sys.widgets.wheel;

public class WheelTextInfo {
    public String text;
    public int index;

    public boolean isSelected = false;

    public WheelTextInfo(int pos, String colName, boolean selected) {
        this.index = pos;
        this.text = colName;
        this.isSelected = selected;
    }
}
