/*
 * Shows five gift counters, each with a total in an int field, a count TextView and a second
 * TextView for the "+n" delta. Each add method ignores a zero delta and updates its total. It then
 * either sets the count text at once or hands the old total and the delta to playCountAnimation.
 * That method slides the count out and slides in "+n"; when that finishes, it writes the new total
 * and slides the count back in.
 */
package com.bm.android.thermometer.microclass.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.android.thermometer.microclass.R;
import cn.belvatix.be.model.microclass.MicroClassInformation;

/**
 * Five gift counters: flag, flower, like, heart and person. Each int field is the running total
 * its count text is formatted from, and the add methods change it by a delta.
 */
public class MicroClassGiftModule extends LinearLayout {
    /**
     * All totals start at 0 and change only through the add methods.
     */
    private int likeNum, heartNum, personNum, flowerNum, flagNum;
    private ImageView likeIcon, heartIcon, personIcon, flowerIcon, flagIcon;
    private TextView likeCount, heartCount, personCount, flowerCount, flagCount;
    /**
     * Views that show "+n" during the animation; their text is set on each animated add.
     */
    private TextView likeCountAdd, heartCountAdd, personCountAdd, flowerCountAdd, flagCountAdd;

    public MicroClassGiftModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.micro_class_gift_module, this);

        flagIcon = (ImageView) findViewById(R.id.mcGiftFlagIcon);
        flagCount = (TextView) findViewById(R.id.mcGiftFlagCount);
        flowerIcon = (ImageView) findViewById(R.id.mcGiftFlowerIcon);
        flowerCount = (TextView) findViewById(R.id.mcGiftFlowerCount);
        likeIcon = (ImageView) findViewById(R.id.mcGiftLikeIcon);
        likeCount = (TextView) findViewById(R.id.mcGiftLikeCount);
        heartIcon = (ImageView) findViewById(R.id.mcGiftHeartIcon);
        heartCount = (TextView) findViewById(R.id.mcGiftHeartCount);
        personIcon = (ImageView) findViewById(R.id.mcGiftPersonIcon);
        personCount = (TextView) findViewById(R.id.mcGiftPersonCount);
        flagCountAdd = (TextView) findViewById(R.id.mcGiftFlagCountAdd);
        flowerCountAdd = (TextView) findViewById(R.id.mcGiftFlowerCountAdd);
        likeCountAdd = (TextView) findViewById(R.id.mcGiftLikeCountAdd);
        heartCountAdd = (TextView) findViewById(R.id.mcGiftHeartCountAdd);
        personCountAdd = (TextView) findViewById(R.id.mcGiftPersonCountAdd);
    }

    public void setData(MicroClassInformation info) {
    }

    /**
     * Plain decimal with no grouping: 1200 gives "1200".
     */
    private static String formatCount(int count) {
        return String.valueOf(count);
    }

    /**
     * num is the total before the add; the number view ends up showing num + addNum.
     */
    private void playCountAnimation(final int num, final int addNum, final TextView numView, final TextView addView) {
        Animation slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mc_gift_add_anim_slide_out);
        // Both animations start at once. The count text changes only in onAnimationEnd of the
        // add-in animation, so the old number stays in the text until then.
        numView.startAnimation(slideOutAnim);
        addView.setText("+" + addNum);

        Animation addInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mc_gift_add_anim_slide_in_add);
        addInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A fresh animation is loaded for the slide-in, since each load returns a new
                // object.
                Animation slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mc_gift_add_anim_slide_in);
                numView.setText(formatCount(num + addNum));
                numView.startAnimation(slideInAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        addView.startAnimation(addInAnim);
    }

    public void addFlagCount(int addCount, boolean animation) {
        // A zero delta returns before any text or animation changes.
        if (addCount == 0) {
            return;
        }
        if (animation) {
            // The old total is passed before the field grows, because the animation adds the delta
            // itself. Example: flagNum 5 and addCount 3 show "+3", then "8", and flagNum is
            // already 8 when this method returns.
            playCountAnimation(flagNum, addCount, flagCount, flagCountAdd);
            flagNum += addCount;
        } else {
            flagNum += addCount;
            // Without animation, the text jumps to the new total at once.
            String num = formatCount(flagNum);
            flagCount.setText(num);
        }
    }

    /**
     * Same pattern as addFlagCount, for flowers.
     */
    public void addFlowerCount(int addCount, boolean animation) {
        if (addCount == 0) {
            return;
        }
        if (animation) {
            playCountAnimation(flowerNum, addCount, flowerCount, flowerCountAdd);
            flowerNum += addCount;
        } else {
            flowerNum += addCount;
            String num = formatCount(flowerNum);
            flowerCount.setText(num);
        }
    }

    /**
     * Same pattern as addFlagCount, for likes.
     */
    public void addLikeCount(int addCount, boolean animation) {
        if (addCount == 0) {
            return;
        }
        if (animation) {
            // Rapid animated adds each read the already updated likeNum, so the total stays exact
            // even while earlier animations run.
            playCountAnimation(likeNum, addCount, likeCount, likeCountAdd);
            likeNum += addCount;
        } else {
            likeNum += addCount;
            String num = formatCount(likeNum);
            likeCount.setText(num);
        }
    }

    /**
     * Same pattern as addFlagCount, for hearts.
     */
    public void addHeartCount(int addCount, boolean animation) {
        if (addCount == 0) {
            return;
        }
        if (animation) {
            playCountAnimation(heartNum, addCount, heartCount, heartCountAdd);
            heartNum += addCount;
        } else {
            heartNum += addCount;
            String num = formatCount(heartNum);
            heartCount.setText(num);
        }
    }

    /**
     * Same pattern as addFlagCount, for persons.
     */
    public void addPersonCount(int addCount, boolean animation) {
        if (addCount == 0) {
            return;
        }
        if (animation) {
            // As in the other add methods, personNum holds the new total right away; only the text
            // waits for the animation to end.
            playCountAnimation(personNum, addCount, personCount, personCountAdd);
            personNum += addCount;
        } else {
            personNum += addCount;
            String num = formatCount(personNum);
            personCount.setText(num);
        }
    }
}
