/*
 * Runs the bottom bar of a micro class screen: a text box that sends typed messages, an arrow
 * button that flips between up and down, and a gift button that opens a panel of four gift buttons
 * (flower, flag, like, heart). Each of these user actions goes out through the
 * MicroClassBarCallback set with setBarCallBack, and every call checks it for null. giftExpanded
 * tracks whether the panel is open and arrowDown tracks the arrow's direction; the open, close and
 * rotate methods keep the icons, panel height and these flags in step. Giving focus to the text
 * box collapses the panel at once, without animating.
 */
package cn.belvatix.android.thermometer.microclass.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.android.thermometer.microclass.resources.MicroClassAnim;
import cn.belvatix.android.thermometer.microclass.resources.MicroClassDrawables;
import cn.belvatix.android.thermometer.microclass.resources.MicroClassIds;
import cn.belvatix.android.thermometer.microclass.resources.MicroClassLayout;
import cn.belvatix.android.thermometer.microclass.resources.MicroClassString;

import com.basic.util.CommonUtil;

public class MicroClassUserBottomBar extends LinearLayout implements View.OnClickListener {

    private ImageView giftIcon;
    private ImageView upIcon;
    private ViewGroup flowerContainer;
    private ViewGroup flagContainer;
    private ViewGroup likeContainer;
    private ViewGroup heartContainer;


    private ImageView flowerGiftIcon;
    private ImageView flagGiftIcon;
    private ImageView likeGiftIcon;
    private ImageView heartGiftIcon;


    private TextView flowerGiftText;
    private TextView flagGiftText;
    private TextView likeGiftText;
    private TextView heartGiftText;


    private ViewGroup giftContainer;
    private ViewGroup editContainer;
    private EditText editBox;
    /**
     * Becomes true in openGift before the open animation finishes, so a second tap on the gift
     * icon during opening already starts closing.
     */
    private boolean giftExpanded;
    private MicroClassBarCallback barCallback;
    /**
     * True while the arrow points down; changed only by rotateArrowUp and rotateArrowDown.
     */
    private boolean arrowDown;


    public MicroClassUserBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(MicroClassLayout.micro_class_user_bottom_bar, this);

        editContainer = (ViewGroup) findViewById(MicroClassIds.mcUserBarEditContainer);

        /* assign gift icon */
        giftIcon = (ImageView) findViewById(MicroClassIds.mcUserBarGift);
        giftIcon.setOnClickListener(this);

        /* assign up/down icon */
        upIcon = (ImageView) findViewById(MicroClassIds.mcUserBarUp);
        upIcon.setOnClickListener(this);


        /* assign container */
        flowerContainer = (ViewGroup) findViewById(MicroClassIds.mcUserBarFlowerContainer);
        flowerContainer.setOnClickListener(this);

        flagContainer = (ViewGroup) findViewById(MicroClassIds.mcUserBarFlagContainer);
        flagContainer.setOnClickListener(this);

        heartContainer = (ViewGroup) findViewById(MicroClassIds.mcUserBarHeartContainer);
        heartContainer.setOnClickListener(this);

        likeContainer = (ViewGroup) findViewById(MicroClassIds.mcUserBarLikeContainer);
        likeContainer.setOnClickListener(this);

        giftContainer = (ViewGroup) findViewById(MicroClassIds.mcUserBarGiftContainer);
        giftContainer.setOnClickListener(this);


        /* assign gift */
        flagGiftIcon = (ImageView) findViewById(MicroClassIds.mcUserBarFlagGift);
        flagGiftText = (TextView) findViewById(MicroClassIds.mcUserBarFlagGiftText);

        flowerGiftIcon = (ImageView) findViewById(MicroClassIds.mcUserBarFlowerGift);
        flowerGiftText = (TextView) findViewById(MicroClassIds.mcUserBarFlowerGiftText);

        likeGiftIcon = (ImageView) findViewById(MicroClassIds.mcUserBarLikeGift);
        likeGiftText = (TextView) findViewById(MicroClassIds.mcUserBarLikeGiftText);

        heartGiftIcon = (ImageView) findViewById(MicroClassIds.mcUserBarHeartGift);
        heartGiftText = (TextView) findViewById(MicroClassIds.mcUserBarHeartGiftText);


        editBox = (EditText) findViewById(MicroClassIds.mcEditBox);
        // The explicit GONE runs even when giftExpanded is false, which also hides a panel that an
        // animated close left visible at zero height.
        editBox.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    giftContainer.setVisibility(GONE);
                    closeGift(false);
                }
            }
        });
        editBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled; any other action returns false so the editor
                // keeps its default behavior.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String text = editBox.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        // The box is cleared only when a callback took the text, but non-empty
                        // text still consumes the action when there is no callback.
                        if (barCallback != null) {
                            barCallback.onSendText(text);
                            editBox.setText("");
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Asks for focus on touch so the edit box can lose it; returning false lets the touch go
        // on to produce the click.
        upIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                upIcon.requestFocus();
                return false;
            }
        });

        // Same focus request as the arrow icon, so tapping the gift icon also pulls focus away
        // from the edit box.
        giftIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                giftIcon.requestFocus();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isFastDoubleClick())
            return;
        int id = v.getId();
        // The gift icon toggles the panel; onGiftOpened is reported only when opening, and closing
        // is always animated here.
        if (id == MicroClassIds.mcUserBarGift) {
            if (!giftExpanded) {
                openGift();
                if (barCallback != null) {
                    barCallback.onGiftOpened();
                }
            } else {
                closeGift(true);
            }
        } else if (id == MicroClassIds.mcUserBarUp) {
            // The callback gets the new direction (true for down) before the arrow animation
            // starts.
            if (arrowDown) {
                if (barCallback != null) {
                    barCallback.onArrowClicked(false);
                }
                rotateArrowUp();
            } else {
                if (barCallback != null) {
                    barCallback.onArrowClicked(true);
                }
                rotateArrowDown();
            }
        } else if (id == MicroClassIds.mcUserBarLikeContainer) {
            if (barCallback != null) {
                barCallback.onSendGift(MicroClassBarCallback.BarButtonType.LIKE);
            }
        } else if (id == MicroClassIds.mcUserBarFlagContainer) {
            if (barCallback != null) {
                barCallback.onSendGift(MicroClassBarCallback.BarButtonType.FLAG);
            }
        } else if (id == MicroClassIds.mcUserBarFlowerContainer) {
            if (barCallback != null) {
                barCallback.onSendGift(MicroClassBarCallback.BarButtonType.FLOWER);
            }
        } else if (id == MicroClassIds.mcUserBarHeartContainer) {
            if (barCallback != null) {
                barCallback.onSendGift(MicroClassBarCallback.BarButtonType.HEART);
            }
        }
    }


    /**
     * Acts only on the edit box: its text is cleared and the hint switched to the enabled or
     * disabled chat message.
     */
    @Override
    public void setEnabled(boolean enabled) {
        editBox.setEnabled(enabled);
        editBox.setText("");
        if (!enabled) {
            editBox.setHint(getContext().getString(MicroClassString.chat_room_disable_chat_hint));
        } else {
            editBox.setHint(getContext().getString(MicroClassString.chat_room_enable_chat_hint));
        }
    }

    public void setBarCallBack(MicroClassBarCallback cb) {
        barCallback = cb;
    }

    /**
     * Unlike closeGift, this has no guard on giftExpanded; each call runs the open animation again
     * from height zero.
     */
    public void openGift() {
        giftExpanded = true;
        animateGiftOpen();
    }

    public void animateGiftOpen() {
        // The panel grows from 0 to 120 dp over 240 ms while the gift icons and labels fade in and
        // grow.
        final int height = CommonUtil.dpToPx(120);

        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        animator.setDuration(240);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // fraction is elapsed play time over the 240 ms duration, capped at 1; it drives
                // alpha directly and scale as 0.8 plus 0.2 times fraction, so at 120 ms alpha is
                // 0.5 and scale 0.9.
                float fraction = Math.min(1.0F, (float) (animation.getCurrentPlayTime() / 240d));
                flagGiftIcon.setAlpha(fraction);
                flowerGiftIcon.setAlpha(fraction);
                likeGiftIcon.setAlpha(fraction);
                heartGiftIcon.setAlpha(fraction);

                flagGiftText.setAlpha(fraction);
                flowerGiftText.setAlpha(fraction);
                likeGiftText.setAlpha(fraction);
                heartGiftText.setAlpha(fraction);

                float scale = (float) (fraction * 0.2 + 0.8);

                flagGiftIcon.setScaleX(scale);
                flowerGiftIcon.setScaleX(scale);
                likeGiftIcon.setScaleX(scale);
                heartGiftIcon.setScaleX(scale);

                flagGiftIcon.setScaleY(scale);
                flowerGiftIcon.setScaleY(scale);
                likeGiftIcon.setScaleY(scale);
                heartGiftIcon.setScaleY(scale);


                int p = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = giftContainer.getLayoutParams();
                // The first frame has value 0, and that is when the panel is made visible, so it
                // appears starting from zero height.
                if (p == 0) {
                    layoutParams.height = 0;
                    giftContainer.setVisibility(VISIBLE);
                }
                // The gift icon swaps to its open image only on the frame that reaches full
                // height.
                if (p == height) {
                    giftIcon.setImageResource(MicroClassDrawables.mc_gift_open);
                }
                layoutParams.height = p;
                giftContainer.setLayoutParams(layoutParams);
            }
        });
        animator.start();

        // The per-container animations start together with the height animation and run alongside
        // it.
        startIconAnimations();

    }

    /**
     * The guard makes repeated calls do nothing; the flag flips only when an animation actually
     * starts.
     */
    public void rotateArrowUp() {
        if (arrowDown) {
            // The loaded rotation returns the arrow to its up direction; rotateArrowDown loads the
            // opposite one.
            Animation anim = AnimationUtils.loadAnimation(getContext(), MicroClassAnim.mc_arrow_rotate);
            upIcon.startAnimation(anim);
            arrowDown = false;
        }
    }

    public void rotateArrowDown() {
        if (!arrowDown) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), MicroClassAnim.mc_arrow_rotate_down);
            upIcon.startAnimation(anim);
            arrowDown = true;
        }
    }

    public void startIconAnimations() {
        // Each container gets its own animation resource, loaded fresh for every open.
        Animation anim = AnimationUtils.loadAnimation(getContext(), MicroClassAnim.mc_flag_anim);
        flagContainer.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(getContext(), MicroClassAnim.mc_flower_anim);
        flowerContainer.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(getContext(), MicroClassAnim.mc_like_anim);
        likeContainer.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(getContext(), MicroClassAnim.mc_heart_anim);
        heartContainer.startAnimation(anim);
    }

    /**
     * Reverse of animateGiftOpen: height goes from 120 dp to 0 over 240 ms, and fraction counts
     * down from 1, so alpha falls toward 0 and scale toward 0.8.
     */
    public void animateGiftClose() {
        final int height = CommonUtil.dpToPx(120);
        ValueAnimator animator = ValueAnimator.ofInt(height, 0);
        animator.setDuration(240);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = 1.0F - Math.min(1.0F, (float) (animation.getCurrentPlayTime() / 240d));
                flagGiftIcon.setAlpha(fraction);
                flowerGiftIcon.setAlpha(fraction);
                likeGiftIcon.setAlpha(fraction);
                heartGiftIcon.setAlpha(fraction);

                flagGiftText.setAlpha(fraction);
                flowerGiftText.setAlpha(fraction);
                likeGiftText.setAlpha(fraction);
                heartGiftText.setAlpha(fraction);


                float scale = (float) (fraction * 0.2 + 0.8);

                flagGiftIcon.setScaleX(scale);
                flowerGiftIcon.setScaleX(scale);
                likeGiftIcon.setScaleX(scale);
                heartGiftIcon.setScaleX(scale);

                flagGiftIcon.setScaleY(scale);
                flowerGiftIcon.setScaleY(scale);
                likeGiftIcon.setScaleY(scale);
                heartGiftIcon.setScaleY(scale);

                // The panel is left VISIBLE at height 0 rather than GONE; the icon switches back
                // to the send image on that final frame.
                int p = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = giftContainer.getLayoutParams();
                layoutParams.height = p;
                giftContainer.setLayoutParams(layoutParams);

                if (p == 0) {
                    giftIcon.setImageResource(MicroClassDrawables.mc_send_gift);
                }
            }
        });
        animator.start();
    }


    /**
     * Replaces the focus listener set up in initViews, so the panel no longer hides when the box
     * gains focus unless the new listener does that itself.
     */
    public void setEditTextFocusChangeListener(View.OnFocusChangeListener listener) {
        editBox.setOnFocusChangeListener(listener);
    }

    /**
     * When the panel is already closed nothing happens. With animate false the panel is hidden and
     * the icon reset at once, and in both cases giftExpanded is cleared right away, before any
     * animation ends.
     */
    public void closeGift(boolean animate) {
        if (giftExpanded) {
            if (animate) {
                animateGiftClose();
            } else {
                giftContainer.setVisibility(GONE);
                giftIcon.setImageResource(MicroClassDrawables.mc_send_gift);
            }
            giftExpanded = false;
        }
    }
}
