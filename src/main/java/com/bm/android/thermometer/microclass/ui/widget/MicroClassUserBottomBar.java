/*
 * Builds the viewer's bottom bar for a micro class: a chat edit box, a gift toggle, a question
 * button and a slide-up panel of gift items. Every click first passes a double-click guard and a
 * network check, then onClick routes it by view id to the IMicroClassBarCallBack, to a new
 * question screen or to the gift panel. The giftUp flag records whether the panel is open:
 * showGiftModule sets it, and hideGiftModule and the edit box's focus listener clear it.
 * setMicroClassInformation or setMcId should run before the question button is used, since the id
 * they store is the one passed to that screen.
 */
package com.bm.android.thermometer.microclass.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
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

import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.IMicroClassBar;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.ui.activity.MicroClassAskQuestionActivity;
import com.bm.android.thermometer.sys.widgets.ToastUtil;

public class MicroClassUserBottomBar extends LinearLayout implements View.OnClickListener, IMicroClassBar {

    private ViewGroup editContainer;
    private ImageView sendGiftIcon;
    private ImageView questionIcon;
    private ViewGroup sendFlower;
    private ViewGroup sendRewardIcon;
    private ViewGroup sendFlag;
    private ViewGroup sendHeart;
    private ViewGroup sendLike;
    private ViewGroup giftContainer;
    /**
     * May stay null, and every use checks for that; without a callback, gift taps do nothing and
     * typed text is not sent.
     */
    private IMicroClassBarCallBack barCallBack;
    private int giftContainerHeight;
    /**
     * True while the gift panel is open or opening; onClick reads it to choose between showing and
     * hiding.
     */
    private boolean giftUp;
    /**
     * Full height of the open gift panel, converted from 120 dp once when the class loads; both
     * animations run between 0 and this value.
     */
    private static final int HEIGHT=CommonUtil.dpToPx(120);
    private EditText editText;
    private MicroClassInformation microClassInformation;
    /**
     * Passed to the question screen as the MC_ID extra; it stays 0 until set.
     */
    private int mcId;

    public MicroClassUserBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout into this view itself, so each findViewById below searches the
        // inflated children.
        inflater.inflate(R.layout.micro_class_user_bottom_bar, this);
        editContainer = (ViewGroup) findViewById(R.id.mcUserBarEditContainer);
        sendGiftIcon = (ImageView) findViewById(R.id.mcUserBarGift);
        sendGiftIcon.setOnClickListener(this);
        questionIcon = (ImageView) findViewById(R.id.mcUserBarQuestion);
        questionIcon.setOnClickListener(this);

        sendFlower = (ViewGroup) findViewById(R.id.mcUserBarFlowerContainer);
        sendFlower.setOnClickListener(this);
        sendRewardIcon = (ViewGroup) findViewById(R.id.mcUserBarRewardContainer);
        sendRewardIcon.setOnClickListener(this);
        sendFlag = (ViewGroup) findViewById(R.id.mcUserBarFlagContainer);
        sendFlag.setOnClickListener(this);
        sendHeart = (ViewGroup) findViewById(R.id.mcUserBarHeartContainer);
        sendHeart.setOnClickListener(this);
        sendLike = (ViewGroup) findViewById(R.id.mcUserBarLikeContainer);
        sendLike.setOnClickListener(this);
        giftContainer = (ViewGroup) findViewById(R.id.mcUserBarGiftContainer);
        giftContainer.setOnClickListener(this);
        editText= (EditText) findViewById(R.id.mcEditBox);
        // Focusing the edit box hides the gift panel at once, without animation, and clears giftUp.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    giftContainer.setVisibility(GONE);
                    giftUp = false;
                }
            }
        });
        // Sends only on the keyboard's send action with non-empty text. The text goes to the
        // MicroClassManager singleton rather than the callback, but only while a callback is set,
        // and the box is cleared only when the text was sent. Non-empty text is reported as
        // handled even when no callback is set, and the text then stays in the box.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String text = editText.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        if (barCallBack != null) {
                            MicroClassManager.getInstance().sendText(text);
                            editText.setText("");
                        }
                        return true;
                    } else
                        return false;
                }
                return false;
            }
        });
        // Touching the icon asks it to take focus, so focus can move off the edit box; returning
        // false lets normal click handling still reach onClick.
        questionIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                questionIcon.requestFocus();
                return false;
            }
        });
        // Same as the question icon: it takes focus on touch, then lets the click go on.
        sendGiftIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sendGiftIcon.requestFocus();
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, and with no network no
        // action runs at all, not even opening or closing the gift panel.
        if(CommonUtil.isFastDoubleClick())
            return;
        if (!CommonUtil.isNetworkConnect(getContext())) {
            ToastUtil.showDefaultToast(R.string.remind_network_not_connected);
            return;
        }

        int id = v.getId();
        if (id == R.id.mcUserBarGift) {
            // Opening the panel also asks the callback to hide the soft keyboard; a second tap
            // closes it with animation.
            if (!giftUp) {
                showGiftModule();
                if (barCallBack != null) {
                    barCallBack.hideKeyBoard();
                }
            } else
                hideGiftModule(true);
        } else if (id == R.id.mcUserBarQuestion) {
            // The question screen receives only the class id, read from mcId.
            Intent intent = new Intent(getContext(), MicroClassAskQuestionActivity.class);
            intent.putExtra("MC_ID",mcId);
            getContext().startActivity(intent);
        } else if (id == R.id.mcUserBarLikeContainer) {
            // Each gift item maps to one GiftType and is ignored when no callback is set.
            if (barCallBack != null) {
                barCallBack.sendGift(IMicroClassBarCallBack.GiftType.LIKE);
            }

        } else if (id == R.id.mcUserBarFlagContainer) {
            if (barCallBack != null) {
                barCallBack.sendGift(IMicroClassBarCallBack.GiftType.FLAG);
            }

        } else if (id == R.id.mcUserBarFlowerContainer) {
            if (barCallBack != null) {
                barCallBack.sendGift(IMicroClassBarCallBack.GiftType.FLOWER);
            }


        } else if (id == R.id.mcUserBarHeartContainer) {
            if (barCallBack != null) {
                barCallBack.sendGift(IMicroClassBarCallBack.GiftType.HEART);
            }

        }
    }


    @Override
    public void setEnabled(boolean enable) {
        editText.setEnabled(enable);
        editText.setText("");
        if (!enable)
            editText.setHint(getContext().getString(R.string.chat_room_disable_chat_hint));
        else
            editText.setHint(getContext().getString(R.string.chat_room_enable_chat_hint));
    }

    public void setBarCallBack(IMicroClassBarCallBack barCallBack) {
        this.barCallBack = barCallBack;
    }


    /**
     * giftUp is set before the animation starts, so a quick second tap already sees the panel as
     * open.
     */
    public void showGiftModule() {
        giftUp = true;
        showGiftContainer();
    }

    public void showGiftContainer() {

        // Grows the panel from 0 to HEIGHT over 240 ms while the four gift items fade in and
        // widen.
        ValueAnimator animator = ValueAnimator.ofInt(0, HEIGHT);

        animator.setDuration(240L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fade comes from elapsed play time, not from the animated value. At 120 ms
                // alpha is 0.5 and scale is 0.5*0.2+0.8 = 0.9; scale is capped at 1 but alpha is
                // not.
                float alpha = (float) (animation.getCurrentPlayTime() / 240.0);
                sendFlag.setAlpha(alpha);
                sendFlower.setAlpha(alpha);
                sendLike.setAlpha(alpha);
                sendHeart.setAlpha(alpha);

                float scale = Math.min((float) (alpha * 0.2 + 0.8), 1);
                sendFlag.setScaleX(scale);
                sendFlower.setScaleX(scale);
                sendLike.setScaleX(scale);
                sendHeart.setScaleX(scale);

                int h = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = giftContainer.getLayoutParams();
                // On a frame with height 0 the panel is made visible, so a panel left GONE by a
                // focus change or a non-animated hide grows back from nothing.
                if (h == 0) {
                    lp.height = 0;
                    giftContainer.setVisibility(VISIBLE);
                }

                lp.height = h;

                giftContainer.setLayoutParams(lp);

            }
        });
        animator.start();
        // The per-item XML animations start at once, running alongside the height animation rather
        // than after it.
        showGift();

    }

    public void showGift() {
        Animation sendFlagAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mc_flag_anim);
        sendFlag.startAnimation(sendFlagAnim);

        Animation sendFlowerAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mc_flower_anim);
        sendFlower.startAnimation(sendFlowerAnim);


        Animation sendLikeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mc_like_anim);
        sendLike.startAnimation(sendLikeAnim);


        Animation sendHeartAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mc_heart_anim);
        sendHeart.startAnimation(sendHeartAnim);
    }


    public void hideGiftContainer() {

        // Shrinks the panel from HEIGHT to 0 over 240 ms. The panel keeps its visibility and ends
        // at zero height instead of becoming GONE.
        ValueAnimator animator = ValueAnimator.ofInt(HEIGHT, 0);
        animator.setDuration(240L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Elapsed time is capped at 1 and then inverted. At 60 ms alpha is 1 - 0.25 = 0.75
                // and scale is 0.75*0.2+0.8 = 0.95, ending at 0 and 0.8.
                float alpha = (float) Math.min(animation.getCurrentPlayTime() / 240.0, 1);
                alpha = 1 - alpha;
                sendFlag.setAlpha(alpha);
                sendFlower.setAlpha(alpha);
                sendLike.setAlpha(alpha);
                sendHeart.setAlpha(alpha);

                float scale = (float) (alpha * 0.2 + 0.8);
                sendFlag.setScaleX(scale);
                sendFlower.setScaleX(scale);
                sendLike.setScaleX(scale);
                sendHeart.setScaleX(scale);
                int h = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = giftContainer.getLayoutParams();
                lp.height = h;
                giftContainer.setLayoutParams(lp);

            }
        });
        animator.start();
    }

    /**
     * A view holds only one focus listener, so this replaces the listener set in init that closes
     * the gift panel on focus.
     */
    public void setEditTextFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        editText.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Does nothing when the panel is already closed. Otherwise it clears giftUp at once, whether
     * or not the shrink animation is still running.
     */
    public void hideGiftModule(boolean animated) {
        if (giftUp) {
            if (animated) {
                hideGiftContainer();
            } else {
                giftContainer.setVisibility(GONE);
            }
            giftUp = false;
        }
    }

    public void setMcId(int mcId) {
        this.mcId = mcId;
    }

    public MicroClassInformation getMicroClassInformation() {
        return microClassInformation;
    }

    /**
     * Needs a non-null argument that holds a micro class, because the id is read from it right
     * away and kept in mcId.
     */
    public void setMicroClassInformation(MicroClassInformation microClassInformation) {
        this.microClassInformation = microClassInformation;
        setMcId(microClassInformation.getMicroClass().getId());
    }

    @Override
    public void hideStatusView() {
        hideGiftModule(true);
    }
}
