/*
 * Shows a picture for the current week of pregnancy in an ImageView that comes from the inflated
 * ui_early_pregnant layout. The constructors inflate the layout and bind ivDetail.
 * setWeekOfPregnancy then maps weeks 1 to 40 to their own drawable and every other value to the
 * week-40 picture.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

public class EarlyPregnancyPicView extends RelativeLayout {

    /**
     * Filled by ButterKnife.bind in the constructor. EarlyPregnancyPicView_ViewBinding.unbind sets
     * it back to null, after which setting a week would fail.
     */
    @BindView(R.id.iv_detail)
    ImageView ivDetail;

    /**
     * Each shorter constructor passes defaults down to the three-argument one, so every path
     * inflates and binds.
     */
    public EarlyPregnancyPicView(Context context) {
        this(context, null);
    }

    public EarlyPregnancyPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EarlyPregnancyPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout's views as children of this RelativeLayout, which is where iv_detail
        // comes from.
        inflate(context, R.layout.ui_early_pregnant, this);
        // Must run after inflate, or iv_detail would not be found and binding would fail.
        ButterKnife.bind(this);
    }

    /**
     * Each case number equals the numeric suffix of its drawable name, so week 12 shows
     * pic_pregnancy_12. The drawable is loaded from resources on every call and nothing is cached.
     * Call this only while ivDetail is bound.
     */
    public void setWeekOfPregnancy(int currentWeek) {
        switch (currentWeek) {
            case 1:
                // Week 1 maps to the first picture; there is no picture for week 0.
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_01));
                break;
            case 2:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_02));
                break;
            case 3:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_03));
                break;
            case 4:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_04));
                break;
            case 5:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_05));
                break;
            case 6:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_06));
                break;
            case 7:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_07));
                break;
            case 8:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_08));
                break;
            case 9:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_09));
                break;
            case 10:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_10));
                break;
            case 11:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_11));
                break;
            case 12:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_12));
                break;
            case 13:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_13));
                break;
            case 14:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_14));
                break;
            case 15:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_15));
                break;
            case 16:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_16));
                break;
            case 17:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_17));
                break;
            case 18:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_18));
                break;
            case 19:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_19));
                break;
            case 20:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_20));
                break;
            case 21:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_21));
                break;
            case 22:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_22));
                break;
            case 23:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_23));
                break;
            case 24:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_24));
                break;
            case 25:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_25));
                break;
            case 26:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_26));
                break;
            case 27:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_27));
                break;
            case 28:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_28));
                break;
            case 29:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_29));
                break;
            case 30:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_30));
                break;
            case 31:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_31));
                break;
            case 32:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_32));
                break;
            case 33:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_33));
                break;
            case 34:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_34));
                break;
            case 35:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_35));
                break;
            case 36:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_36));
                break;
            case 37:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_37));
                break;
            case 38:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_38));
                break;
            case 39:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_39));
                break;
            // Week 40 shares its drawable with the default branch, so 40 and any out-of-range week
            // look the same.
            case 40:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_40));
                break;
            // Covers 0, negative weeks and anything above 40. For example, 41 and -3 both show
            // pic_pregnancy_40.
            default:
                setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_pregnancy_40));
                break;
        }
    }

    /**
     * The only place the picture is changed; every case in setWeekOfPregnancy routes through here.
     */
    private void setImageDrawable(Drawable drawable) {
        ivDetail.setImageDrawable(drawable);
    }

}
