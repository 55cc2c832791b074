/*
 * Builds the doctor's bottom bar from its layout and wires each control. The switch icon toggles
 * keyboardMode between the record button and the edit box, the arrow toggles expanded to show or
 * hide the slide strip, and the IME send action sends the typed text. Text and slides are sent
 * through the MicroClassManager singleton, while recording status and keyboard changes are
 * reported to barCallBack. The hosting code sets the callback, passes its activity to the
 * SlidePreview from getSlidePreview so the add cell can open the photo picker, and calls setMcId
 * to fill the strip with the class's slides.
 */
package com.bm.android.thermometer.microclass.ui.widget;

import android.app.Activity;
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

import cn.belvatix.be.model.microclass.MicroClassPpt;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.IMicroClassBar;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.control.utils.Utils;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.photopicker.BelvatixPhotoPicker;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.List;

/**
 * The doctor's bottom bar of a live class: it switches between voice recording and text entry, and
 * its arrow opens the slide preview, where the doctor adds slides and sends one by tapping it.
 * Events go to barCallBack only when one is set.
 */
public class MicroClassDocBottomBar extends LinearLayout implements View.OnClickListener, IMicroClassBar {
    private ImageView keyboardSwitch;
    private ImageView upButton;
    private RecordButton voiceButton;
    private EditText editText;
    private SlidePreview slidePreview;
    /**
     * Starts false, meaning voice mode; only the switch icon in onClick flips it.
     */
    private boolean keyboardMode;
    /**
     * Whether the slide strip is shown. collapse and expand check it, so a repeated call neither
     * replays the arrow animation nor toggles the strip again.
     */
    private boolean expanded;

    private IMicroClassBarCallBack barCallBack;

    public MicroClassDocBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.micro_class_doctor_bottom_bar, this);

        keyboardSwitch = (ImageView) findViewById(R.id.mcDocBarKeyboardSwitch);
        keyboardSwitch.setOnClickListener(this);

        upButton = (ImageView) findViewById(R.id.mcDocBarUp);
        upButton.setOnClickListener(this);

        voiceButton = (RecordButton) findViewById(R.id.mcDocBarVoiceText);
        voiceButton.setMaxSec(60000);
        voiceButton.setCountSec(10000);
        voiceButton.setOnClickListener(this);
        // Recording states are passed on to barCallBack.
        voiceButton.setRecordVoice(new RecordButton.IRecordVoice() {
            @Override
            public void changeStatus(RecordButton.RecordStatus status, Object obj) {
                if (barCallBack != null) {
                    barCallBack.changeStatus(status, obj);
                }
            }
        });

        editText = (EditText) findViewById(R.id.mcEditBox);
        // Created after inflation because it looks up the strip's views inside the inflated
        // layout.
        slidePreview = new SlidePreview(findViewById(R.id.mcDocBarSlidePreview));
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    final String content = editText.getText().toString();
                    // Empty text is not consumed. Text is sent and cleared only when a callback is
                    // set; with no callback the action is still consumed and the text stays.
                    if (!TextUtils.isEmpty(content)) {
                        if (barCallBack != null) {
                            // The text goes out through MicroClassManager; barCallBack is only
                            // checked here, not called.
                            MicroClassManager.getInstance().sendText(content);
                            editText.setText("");
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        upButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Takes focus away from the edit box. Returning false lets the click still run.
                upButton.requestFocus();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil treats as a fast double click are dropped, for both the switch and
        // the arrow.
        if (!CommonUtil.isFastDoubleClick()) {
            int id = v.getId();
            if (id == R.id.mcDocBarKeyboardSwitch) {
                if (keyboardMode) {
                    keyboardSwitch.setImageResource(R.drawable.mc_voice_switch);
                    voiceButton.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                    keyboardMode = false;
                    if (barCallBack != null) {
                        // true: the bar left keyboard mode, so the keyboard is hidden.
                        barCallBack.switchKeyboard(true);
                    }

                } else {
                    keyboardSwitch.setImageResource(R.drawable.mc_keyboarad_switch);
                    voiceButton.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    keyboardMode = true;
                    if (barCallBack != null) {
                        // false: the bar has entered keyboard mode.
                        barCallBack.switchKeyboard(false);
                    }
                }
            } else if (id == R.id.mcDocBarUp) {
                // Opening the slide preview hides the keyboard first.
                if (expanded) {
                    // Tapping the arrow while the strip is open only collapses it; the keyboard is
                    // left alone.
                    collapse();
                } else {
                    if (barCallBack != null) {
                        barCallBack.hideKeyBoard();
                    }
                    expand();
                }
            }
        }
    }

    /**
     * 收起菜单
     */
    public void collapse() {
        // No-op when already collapsed, which lets hideStatusView call it at any time.
        if (expanded) {
            Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mc_arrow_rotate);
            upButton.startAnimation(rotateAnim);
            slidePreview.showPreview(false);
            expanded = false;
        }
    }

    /**
     * Private: only the arrow tap in onClick opens the strip, after asking the callback to hide
     * the keyboard.
     */
    private void expand() {
        if (!expanded) {
            Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mc_arrow_rotate_down);
            upButton.startAnimation(rotateAnim);
            slidePreview.showPreview(true);
            expanded = true;
        }
    }

    public void setBarCallBack(IMicroClassBarCallBack barCallBack) {
        this.barCallBack = barCallBack;
    }

    /**
     * Installed on the edit box itself, replacing any focus listener set there before.
     */
    public void setEditTextFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        editText.setOnFocusChangeListener(focusChangeListener);
    }

    public SlidePreview getSlidePreview() {
        return slidePreview;
    }

    /**
     * Loads the slides the doctor already uploaded for this class.
     */
    public void setMcId(int mcId) {
        // The request uses the signed-in user's id with the class id. On success with a non-null
        // list, the slides are appended after those already shown. Nothing is cleared first, so
        // calling this again adds the list a second time.
        MicroClassManager.getInstance().getPptList(getContext(),
                UserBusinessManager.getInstance().getUserId(getContext()), mcId, new Callback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void doCallback(Boolean success, Object obj) {
                        if (success && obj != null) {
                            slidePreview.addPpt((List<MicroClassPpt>) obj, true);
                        }
                    }
                });
    }

    /**
     * Closing the status views collapses the slide preview.
     */
    @Override
    public void hideStatusView() {
        collapse();
    }

    /**
     * The strip of slides under the bar. Its first cell picks new images, which the activity
     * uploads and hands back through addPpt; tapping a slide sends it to the class.
     */
    public class SlidePreview {
        private final View previewView;
        private final ViewGroup container;
        /**
         * Null until setActivity is called; until then the add cell's click does nothing.
         */
        private Activity activity;

        SlidePreview(View previewView) {
            this.previewView = previewView;
            this.container = (ViewGroup) previewView.findViewById(R.id.mcDocBarSlideContainer);
            previewView.findViewById(R.id.mcDocBarAddPpt).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picked photos come back to the activity with request code 233.
                    if (activity != null) {
                        // Up to 9 photos per pick, with camera capture and preview enabled.
                        BelvatixPhotoPicker.builder()
                                .setPhotoCount(9)
                                .setShowCamera(true)
                                .setPreviewEnabled(true)
                                .start(activity);
                    }
                }
            });
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        /**
         * VISIBLE and GONE are the View constants; GONE also frees the strip's space in the
         * layout.
         */
        public void showPreview(boolean show) {
            previewView.setVisibility(show ? VISIBLE : GONE);
        }

        /**
         * @param toLast true appends the slides after the shown ones, false puts them first
         */
        public void addPpt(List<MicroClassPpt> ppts, boolean toLast) {
            // toLast false starts at index 1, after the container's first child, so the container
            // must already hold a child or addView throws. Example: with 3 children and slides a
            // and b, toLast true puts them at 3 and 4; false puts them at 1 and 2 and shifts the
            // old ones to 3 and 4. index++ keeps the list order either way.
            int index = toLast ? container.getChildCount() : 1;
            for (final MicroClassPpt ppt : ppts) {
                ImageView slide = new ImageView(getContext());
                slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each slide is 120dp wide and as tall as the strip, with an 8dp gap on its left;
                // both sizes go through CommonUtil.dpToPx.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtil.dpToPx(120),
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.leftMargin = CommonUtil.dpToPx(8);
                // The thumbnail loads from the full path built by Utils.getImageFullPath, but a
                // tap sends the url as stored on the slide.
                BelvatixImageUtils.load(getContext(), Utils.getImageFullPath(ppt.getUrl()), slide);
                slide.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtil.isFastDoubleClick()) {
                            MicroClassManager.getInstance().sendPpt(ppt.getUrl());
                        }
                    }
                });
                container.addView(slide, index++, lp);
            }
        }
    }
}
