/*
 * A chart point for one temperature reading. The Entry value and x index come from the
 * constructor, and the source record, a display color and a separate real temperature are carried
 * with it; color and realTem stay 0 until their setters are called.
 */
package cn.belvatix.android.thermometer.model;

import android.annotation.SuppressLint;

import com.github.mikephil.charting.data.Entry;

@SuppressLint("ParcelCreator")
public class TemperatureEntry extends Entry {

    private BasalBodyTemperatureModel bbt;

    private int color;

    private float realTem;

    public TemperatureEntry(float tem, int xIndex, BasalBodyTemperatureModel bbt) {
        super(tem, xIndex);
        this.bbt = bbt;
    }

    public float getRealTem() {
        return realTem;
    }

    public void setRealTem(float realTem) {
        this.realTem = realTem;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public BasalBodyTemperatureModel getBbt() {
        return bbt;
    }

    public void setBbt(BasalBodyTemperatureModel bbt) {
        this.bbt = bbt;
    }

}
