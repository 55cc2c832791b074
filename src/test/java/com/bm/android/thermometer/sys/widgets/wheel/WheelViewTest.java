/*
 * Robolectric tests of the wheel view in a real activity window. setUp fills a text adapter with
 * twenty rows labelled 0 to 19 and counts end-of-fling callbacks. It then lays the wheel out at
 * 300 by 500 pixels before any test runs. One test drives a synthetic drag and waits for the wheel
 * to settle; the other checks how setSelection clamps and how the selection follows shrinking
 * data.
 */
package com.bm.android.thermometer.sys.widgets.wheel;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private WheelView wheel;
    private WheelTextAdapter adapter;
    /**
     * The adapter is given this very list, and the second test shrinks it in place before
     * notifying the adapter.
     */
    private final ArrayList<WheelTextInfo> rows = new ArrayList<>();
    private int endFlings;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wheel = new WheelView(activity);
        adapter = new WheelTextAdapter(activity);
        for (int i = 0; i < 20; i++) {
            rows.add(new WheelTextInfo(i, String.valueOf(i), false));
        }
        adapter.setData(rows);
        wheel.setAdapter(adapter);
        wheel.setOnEndFlingListener(new TosGallery.OnEndFlingListener() {
            @Override
            public void onEndFling(TosGallery v) {
                endFlings++;
            }
        });
        activity.setContentView(wheel, new ViewGroup.LayoutParams(300, 500));
        // Runs the main-looper work that setContentView left pending, such as the layout pass, so
        // children exist and item size can be read before a test touches the wheel.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Set on ACTION_DOWN and reused by each later event, so the whole gesture shares one down time
     * and event times count from it.
     */
    private long downTime;

    /** A touch at this many milliseconds after the finger went down. */
    private void touch(int action, long at, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        // x = 150 is the horizontal centre of the 300-pixel-wide wheel; the final 0 is the meta
        // state.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + at, action, 150, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingSettlesOnTheNearestRowAndReportsIt() {
        int itemSize = wheel.getItemSize();
        // The finger drags 3.3 rows up and rests before it lifts, so the wheel settles rather
        // than flings.
        float end = 400 - itemSize * 3.3f;
        touch(MotionEvent.ACTION_DOWN, 0, 400);
        touch(MotionEvent.ACTION_MOVE, 50, 390);
        touch(MotionEvent.ACTION_MOVE, 300, end);
        touch(MotionEvent.ACTION_MOVE, 600, end);
        touch(MotionEvent.ACTION_UP, 650, end);
        // Advances the main looper's clock by two seconds so the settle animation and its
        // callbacks finish before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, wheel.getSelectedItemPosition());
        // Even a settle with no fling reports its end exactly once.
        assertEquals(1, endFlings);
        // The row that ends in the middle is drawn fully opaque.
        assertEquals(1f, wheel.getSelectedView().getAlpha(), 0f);
    }

    @Test
    public void setSelectionClampsWithoutReportingAndFollowsShrinkingData() {
        // Position 25 lies past the last of 20 rows, so it is clamped to index 19.
        wheel.setSelection(25);
        assertEquals(19, wheel.getSelectedItemPosition());
        // A selection made in code fires no end-of-fling callback.
        assertEquals(0, endFlings);
        // Removes rows 10 to 19, leaving ten rows; the selection at 19 is now out of range and
        // moves to the new last index, 9.
        rows.subList(10, 20).clear();
        adapter.notifyDataSetChanged();
        assertEquals(9, wheel.getSelectedItemPosition());
    }
}
