/*
 * Rating prompt dialog with a looping star animation and five tappable stars. Once the base dialog
 * calls bindView, the layout is wired up, the animation starts and the dialog opens in rating
 * mode. Tapping star 1, 2 or 3 fills that many stars and switches to feedback mode, which offers a
 * feedback dialog. Tapping star 4 or 5 resets the stars and opens the store listing. An event
 * listener is registered in show and removed in dismissImmediately, and a SHOW_APPLICATION event
 * received in between closes the dialog.
 */
package com.bm.android.thermometer.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.utils.ActivityEntranceUtils;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;

/**
 * Ask the user to rate the application.
 */
public class RateDialog extends FeoDialogConverter {

    private ImageView starAnimation, star1, star2, star3, star4, star5;
    private Button feedback;
    private TextView msg1, msg2;
    /**
     * Frames of the looping star animation. The animator's range is taken from this array's
     * length, so frames can be added or removed here without other changes.
     */
    private int[] starAniResIds = new int[]{
            R.drawable.icon_stars_ani_0,
            R.drawable.icon_stars_ani_1,
            R.drawable.icon_stars_ani_2,
            R.drawable.icon_stars_ani_3,
            R.drawable.icon_stars_ani_4,
            R.drawable.icon_stars_ani_5,
            R.drawable.icon_stars_ani_6,
            R.drawable.icon_stars_ani_7,
            R.drawable.icon_stars_ani_8,
            R.drawable.icon_stars_ani_9,
            R.drawable.icon_stars_ani_10,
            R.drawable.icon_stars_ani_11,
            R.drawable.icon_stars_ani_12,
            R.drawable.icon_stars_ani_13,
            R.drawable.icon_stars_ani_14,
            R.drawable.icon_stars_ani_15,
            R.drawable.icon_stars_ani_16
    };
    /**
     * Created in bindView by startAnimation. endAnimation can reach it twice: after a low rating
     * and again on dismissal.
     */
    private ValueAnimator animation;

    public RateDialog(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_dialog_rate, null);
    }

    @Override
    public void show() {
        super.show();
        // Registration here pairs with the unregister in dismissImmediately, so the listener is
        // held only between the two.
        LollypopEventBus.register(event);
    }

    @Override
    public void dismissImmediately() {
        // The animation is stopped before the base dismissal so its update listener stops swapping
        // frames once the dialog closes.
        endAnimation();
        super.dismissImmediately();
        LollypopEventBus.unregister(event);
    }

    private OnEvent event = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Every other event type is ignored.
            if (event.getEvent() == FemometerEvent.SHOW_APPLICATION) {
                checkGooglePlay();
            }
        }
    };

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder
                .setCancelable(false)
                .setTitle(R.string.rate_title)
                .setShowCancelIcon(true);
    }

    @Override
    public void bindView(View bindView) {
        feedback = (Button) bindView.findViewById(R.id.btn_feedback);
        // Feedback opens a separate FeedbackDialog and then closes this one.
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FeedbackDialog(context).show();
                dismiss();
            }
        });
        msg1 = (TextView) bindView.findViewById(R.id.tv_message1);
        msg2 = (TextView) bindView.findViewById(R.id.tv_message2);
        star1 = (ImageView) bindView.findViewById(R.id.star1);
        // Stars 1 to 3 each fill themselves and every star to their left, then switch to feedback
        // mode. For example, star2 fills star1 and star2 and empties stars 3 to 5.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setImageResource(R.drawable.icon_stars_active);
                star2.setImageResource(R.drawable.icon_stars);
                star3.setImageResource(R.drawable.icon_stars);
                star4.setImageResource(R.drawable.icon_stars);
                star5.setImageResource(R.drawable.icon_stars);
                showFeedback();
            }
        });
        star2 = (ImageView) bindView.findViewById(R.id.star2);
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setImageResource(R.drawable.icon_stars_active);
                star2.setImageResource(R.drawable.icon_stars_active);
                star3.setImageResource(R.drawable.icon_stars);
                star4.setImageResource(R.drawable.icon_stars);
                star5.setImageResource(R.drawable.icon_stars);
                showFeedback();
            }
        });
        star3 = (ImageView) bindView.findViewById(R.id.star3);
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setImageResource(R.drawable.icon_stars_active);
                star2.setImageResource(R.drawable.icon_stars_active);
                star3.setImageResource(R.drawable.icon_stars_active);
                star4.setImageResource(R.drawable.icon_stars);
                star5.setImageResource(R.drawable.icon_stars);
                showFeedback();
            }
        });
        star4 = (ImageView) bindView.findViewById(R.id.star4);
        // A 4 or 5 rating leaves no highlight, because gotoRate resets every star to empty before
        // opening the store.
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRate();
            }
        });
        star5 = (ImageView) bindView.findViewById(R.id.star5);
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRate();
            }
        });

        // The animation starts as soon as the views are bound. showRate then sets the opening
        // state: first message shown, feedback button and second message hidden, all stars empty.
        starAnimation = (ImageView) bindView.findViewById(R.id.start_animation);
        startAnimation();
        showRate();
    }

    private void startAnimation() {
        // With 17 frames, ofInt(0, length - 1) yields values 0 to 16, so every value is a valid
        // index. Each 800 ms loop sweeps all frames, and a repeat count of -1
        // (ValueAnimator.INFINITE) keeps it looping until endAnimation.
        animation = ValueAnimator.ofInt(0, starAniResIds.length - 1);
        animation.setDuration(800);
        animation.setRepeatCount(-1);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // An int animator reports a boxed Integer; the cast unboxes it to the frame index.
                int i = (int) animation.getAnimatedValue();
                starAnimation.setImageResource(starAniResIds[i]);
            }
        });
        animation.start();
    }

    private void showRate() {
        feedback.setVisibility(View.GONE);
        msg1.setVisibility(View.VISIBLE);
        msg2.setVisibility(View.GONE);
        star1.setImageResource(R.drawable.icon_stars);
        star2.setImageResource(R.drawable.icon_stars);
        star3.setImageResource(R.drawable.icon_stars);
        star4.setImageResource(R.drawable.icon_stars);
        star5.setImageResource(R.drawable.icon_stars);
    }

    private void showFeedback() {
        // Feedback mode also ends the animation and hides its view. showRate never restarts it, so
        // the animation stays gone after a low rating, even if star 4 or 5 is tapped afterwards.
        feedback.setVisibility(View.VISIBLE);
        msg1.setVisibility(View.GONE);
        msg2.setVisibility(View.VISIBLE);
        endAnimation();
    }

    private void gotoRate() {
        showRate();
        // Calling showRate first restores the rating layout in case a low rating was tapped
        // before.
        ActivityEntranceUtils.gotoMarketToEvaluate(context);
    }

    private void checkGooglePlay() {
        // Closing the dialog is the only response to the SHOW_APPLICATION event.
        dismiss();
    }

    private void endAnimation() {
        animation.end();
        // The view is hidden as well as the animation ended, so the last frame shown does not stay
        // on screen.
        starAnimation.setVisibility(View.GONE);
    }


}
