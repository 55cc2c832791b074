/*
 * Implements a press-and-hold voice button that drives a recording through an IRecordVoice
 * listener. onTouchEvent maps each gesture to a state: pressing starts recording, dragging out of
 * bounds switches to cancel and dragging back switches again, and releasing returns to normal,
 * sending only if the finger is still in bounds. changeState acts only on real changes and reports
 * each one to the listener. Starting to record also starts a CountDownTimer that can end the
 * recording on its own. setMaxSec, and setCountSec if a countdown is wanted, should be called
 * before the first press, since the timer is built from their values.
 */
package com.bm.android.thermometer.microclass.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.bm.android.thermometer.microclass.R;
import com.orhanobut.logger.Logger;

public class RecordButton extends Button {

    private static final int STATE_NORMAL = 1;

    private static final int STATE_RECORDING = 2;

    private static final int STATE_CANCEL = 3;

    private int myCurState = STATE_NORMAL;

    /**
     * Extra pixels below the button that still count as inside, so a finger can drift down 50 px
     * without cancelling.
     */
    private int ypos = 50;

    private CountDownTimer countDownTimer;
    private boolean isRecord;
    private Handler handler = new Handler();
    /**
     * Set when the timer ends the recording; until the next press, moves are ignored, so a held
     * finger cannot start a new recording.
     */
    private boolean disableCon;

    public void setRecordVoice(IRecordVoice recordVoice) {
        this.recordVoice = recordVoice;
    }

    private IRecordVoice recordVoice;

    public void setCountSec(int countSec) {
        this.countSec = countSec;
    }

    /**
     * Remaining time, in the timer's milliseconds, at or below which each tick is reported as
     * COUNT_DOWN.
     */
    private int countSec;
    /**
     * Passed as the timer's total length, which CountDownTimer reads as milliseconds.
     */
    private int maxSec;
    private String normalHint;

    public void setNormalHint(String str) {
        normalHint = str;
        setText(str);
    }

    public void setMaxSec(int maxSec) {
        this.maxSec = maxSec;
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalHint = context.getString(R.string.feo_mc_press_to_talk);
        setText(normalHint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // disableCon is cleared only by a new press, after the state change.
                changeState(STATE_RECORDING, false);
                disableCon = false;
                break;
            case MotionEvent.ACTION_UP:
                // wantSend uses the same bounds as the move check, so a release in the recording
                // area sends.
                reset(wantSend(x, y));
                break;
            case MotionEvent.ACTION_CANCEL:
                reset(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // After the timer has ended a recording, this skip keeps a move from switching
                // back into recording and restarting it.
                if ( !disableCon) {
                    if (wantCancel(x, y)) {
                        changeState(STATE_CANCEL, false);
                    } else
                        changeState(STATE_RECORDING, true);
                }
                break;
        }

        // The superclass still sees every event, so Button's pressed and click handling runs as
        // usual.
        return super.onTouchEvent(event);
    }


    private void reset(boolean send) {
        changeState(STATE_NORMAL, send);
    }

    /**
     * With width 200 and height 100, (150, 140) stays inside thanks to ypos, while (150, 151) and
     * (-1, 50) cancel, as does any point above the top edge.
     */
    private boolean wantCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < 0 || y > getHeight() + ypos) {
            return true;
        }
        return false;
    }

    private boolean wantSend(int x, int y) {
        return !wantCancel(x, y);
    }


    private void changeState(int state, boolean send) {
        // Nothing happens when the state is unchanged, so repeated moves within the same area send
        // no extra events.
        int orgState = myCurState;
        if (myCurState != state) {
            myCurState = state;
            switch (myCurState) {
                case STATE_NORMAL:
                    setText(normalHint);
                    isRecord = false;
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    // Leaving recording reports send or cancel as asked, leaving cancel always
                    // reports cancel, and leaving normal reports nothing.
                    if (orgState == STATE_RECORDING) {
                        if (recordVoice != null) {
                            if (send)
                                recordVoice.changeStatus(RecordStatus.FINISH_WITH_SEND, null);
                            else
                                recordVoice.changeStatus(RecordStatus.FINISH_WITH_CANCEL, null);
                        }
                    } else if (orgState == STATE_CANCEL) {
                        if (recordVoice != null)
                            recordVoice.changeStatus(RecordStatus.FINISH_WITH_CANCEL, null);
                    }
                    break;
                case STATE_RECORDING:
                    setText(R.string.feo_mc_recoding);
                    countTime();
                    if (recordVoice != null) {
                        recordVoice.changeStatus(RecordStatus.START, null);
                        // The button is shown pressed only when a listener is set.
                        setPressed(true);
                    }
                    break;
                case STATE_CANCEL:
                    if (recordVoice != null)
                        recordVoice.changeStatus(RecordStatus.CANCEL, null);
                    setText(R.string.feo_mc_cancel);
                    break;
            }
        }
    }

    private void countTime() {
        // Stops the timer from restarting when recording resumes after a cancel; isRecord is
        // cleared only on return to normal.
        if (isRecord)
            return;
        Logger.d("start count time");
        isRecord = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(maxSec, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (recordVoice != null) {
                    // With countSec 10000, a tick with 9500 ms left reports 9, in whole seconds
                    // rounded down; earlier ticks report nothing.
                    if (millisUntilFinished <= countSec)
                        recordVoice.changeStatus(RecordStatus.COUNT_DOWN, millisUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                // When time runs out, a recording ends with send and a cancel ends without it. The
                // later release then finds the state already normal and does nothing.
                disableCon = true;
                Logger.d("state reach count time");
                if (myCurState == STATE_RECORDING) {
                    changeState(STATE_NORMAL, true);
                    setPressed(false);
                    Logger.d("count down finished");
                } else {
                    changeState(STATE_NORMAL, false);
                }
            }
        };
        countDownTimer.start();
    }


    public interface IRecordVoice {
        void changeStatus(RecordStatus status, Object obj);
    }

    public enum RecordStatus {
        START, CANCEL, FINISH_WITH_SEND, FINISH_WITH_CANCEL, COUNT_DOWN
    }
}
