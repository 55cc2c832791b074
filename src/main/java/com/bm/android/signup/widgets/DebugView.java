/*
 * Counts taps that arrive through the view's own click listener, timed with the elapsed-realtime
 * clock, and flips a private debug flag when enough quick taps come in a row. The new flag goes to
 * the registered callback, if one is set.
 */
package com.bm.android.signup.widgets;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An inconspicuous spot that switches debug mode on or off after TAPS_TO_SWITCH quick taps.
 */
public class DebugView extends View {

    public interface ChangeDebugStatusCallback {
        void changeDebugStatus(boolean isDebug);
    }

    private static final int TAPS_TO_SWITCH = 5;
    /** Longest pause between two taps of one sequence. */
    private static final long TAP_INTERVAL_MILLIS = 500;

    private ChangeDebugStatusCallback changeDebugStatusCallback;
    private boolean isDebug;
    private int taps;
    private long lastTapTime;

    public DebugView(Context context) {
        this(context, null);
    }

    public DebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
    }

    public void setChangeDebugStatusCallback(ChangeDebugStatusCallback changeDebugStatusCallback) {
        this.changeDebugStatusCallback = changeDebugStatusCallback;
    }

    private void onTap() {
        long now = SystemClock.elapsedRealtime();
        // A tap at most 500 ms after the previous one extends the run, and a longer pause starts a
        // new run at 1. Taps at 0, 300, 700, 1100 and 1400 ms count 1 to 5 and switch.
        taps = now - lastTapTime <= TAP_INTERVAL_MILLIS ? taps + 1 : 1;
        lastTapTime = now;
        if (taps >= TAPS_TO_SWITCH) {
            // Starting again from 0 means switching back takes five more quick taps.
            taps = 0;
            isDebug = !isDebug;
            if (changeDebugStatusCallback != null) {
                changeDebugStatusCallback.changeDebugStatus(isDebug);
            }
        }
    }
}
