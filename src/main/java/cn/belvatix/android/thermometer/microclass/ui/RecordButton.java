/*
 * Turns touches on the button into a hold-to-record gesture with three states: pressing starts
 * recording and a timer, sliding off the button moves to a will-cancel state, and lifting or the
 * timer ending returns to normal. Each change of state reports START, CANCEL, FINISH_WITH_SEND or
 * FINISH_WITH_CANCEL to the RecordCallback, and the timer also reports COUNT_DOWN near its end.
 * setMaxSec and setCountSec need to be called before the first press, because the timer reads them
 * when it starts.
 */
package cn.belvatix.android.thermometer.microclass.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import cn.belvatix.android.thermometer.microclass.resources.MicroClassString;

import com.orhanobut.logger.Logger;

public class RecordButton extends Button {

	/**
	 * Holds one of the three state constants below; setState acts only when the value changes.
	 */
	private int state = 1;
	/**
	 * Set when the timer ends; move events are then ignored until the next press.
	 */
	private boolean finished;
	/**
	 * Extra pixels below the bottom edge that still count as inside the button.
	 */
	private int slideThreshold = 50;

	private RecordCallback callback;

	private final int NORMAL_STATE = 1;
	private final int RECORD_STATE = 2;
	private final int WILL_CANCEL = 3;

	private CountDownTimer countDownTimer;
	private boolean counting;
	private int maxSec;
	private int countSec;

	private Handler handler = new Handler();

	interface RecordCallback {
		public void onRecordEvent(RecordEvent e, Object o);
	}

	public enum RecordEvent {
		START, CANCEL, FINISH_WITH_SEND, FINISH_WITH_CANCEL, COUNT_DOWN
	}


	public RecordButton(Context context, AttributeSet attr) {
		super(context, attr);
		setText(MicroClassString.feo_mc_press_to_talk);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// Also clears finished so the new press reacts to moves again.
			setState(RECORD_STATE, false);
			finished = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (finished) {
				break;
			}
			if (isOutside(x, y)) {
				setState(WILL_CANCEL, false);
			} else {
				setState(RECORD_STATE, true);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Lifting inside sends the recording and lifting outside cancels it; if the timer
			// already ended, the state is already normal and this does nothing.
			resetState(isInside(x, y));

			break;
		case MotionEvent.ACTION_CANCEL:
			resetState(false);
			break;
		}
		return super.onTouchEvent(event);
	}

	private void resetState(boolean complete) {
		setState(NORMAL_STATE, complete);
	}

	private boolean isOutside(int x, int y) {
		// Only the bottom edge gets the slack: with height 100, y 140 is inside but y 160 is
		// outside, while x of -1 is outside.
		return x < 0 || x > getWidth() || y < 0
				|| y > getHeight() + slideThreshold;
	}

	private boolean isInside(int x, int y) {
		return !isOutside(x, y);
	}

	private void setState(int newState, boolean complete) {
		int oState = state;
		if (state != newState) {
			state = newState;
			switch (state) {
			case NORMAL_STATE:
				setText(MicroClassString.feo_mc_press_to_talk);
				counting = false;
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Leaving recording sends or cancels according to complete; leaving will-cancel
				// always cancels.
				if (oState == RECORD_STATE) {
					if (callback != null) {
						if (complete) {
							callback.onRecordEvent(
									RecordEvent.FINISH_WITH_SEND, null);
						} else {
							callback.onRecordEvent(
									RecordEvent.FINISH_WITH_CANCEL, null);
						}
					}
				} else if (oState == WILL_CANCEL) {
					if (callback != null) {
						callback.onRecordEvent(
								RecordEvent.FINISH_WITH_CANCEL, null);
					}
				}
				break;
			case RECORD_STATE:
				setText(MicroClassString.feo_mc_recoding);
				// Coming back from will-cancel keeps the running timer because counting is still
				// true, but START is reported again.
				startCountDown();

				if (callback != null) {
					callback.onRecordEvent(RecordEvent.START, null);
					setPressed(true);
				}
				break;
			case WILL_CANCEL:
				if (callback != null) {
					callback.onRecordEvent(RecordEvent.CANCEL, null);
				}
				setText(MicroClassString.feo_mc_cancel);
				break;
			}
		}
	}

	private void startCountDown() {
		if (!counting) {
			Logger.d("start count time");
			counting = true;
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// CountDownTimer takes milliseconds, so maxSec is used as the total length in
			// milliseconds and ticks come once a second.
			countDownTimer = new CountDownTimer(maxSec,1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					if (callback != null) {
						// countSec is compared with the remaining milliseconds; with countSec
						// 10000 the callback gets 9, 8 and so on, as remaining time divided by
						// 1000 and rounded down.
						if (millisUntilFinished <= countSec) {
							callback.onRecordEvent(RecordEvent.COUNT_DOWN,
									millisUntilFinished / 1000);
						}
					}
				}

				@Override
				public void onFinish() {
					finished = true;
					Logger.d("state reach count time");
					// Time ran out: a recording in progress is sent, while in will-cancel it is
					// cancelled.
					if (state == RECORD_STATE) {
						setState(NORMAL_STATE, true);
						setPressed(false);
						Logger.d("count down finished");
					} else {
						setState(NORMAL_STATE, false);
					}
				}
			};

			countDownTimer.start();
		}
	}

	public void setMaxSec(int maxSec) {
		this.maxSec = maxSec;
	}

	public void setCountSec(int countSec) {
		this.countSec = countSec;
	}

	public void setRecordVoice(RecordCallback rvC) {
		this.callback = rvC;
	}
}
