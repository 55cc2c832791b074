/*
 * A NestedScrollView for the calendar that leaves mostly horizontal drags to its children and
 * records the vertical step of each touch move. When the finger lifts or the gesture is cancelled,
 * it picks one of two paths. At scroll position 0 it damps flinging and hands the last step to
 * ScrollUtils. Otherwise it allows normal flinging and turns off pull-to-refresh on the
 * RefreshLayout found through the root view. fling reads the canFling flag that onTouchEvent sets.
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.ScrollUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class CalendarNestedScrollView extends NestedScrollView {
    /**
     * Raw-Y distance of the most recent move, kept until the gesture ends so the up or cancel
     * handler can pass it to ScrollUtils.
     */
    private float scrollDeltaY;
    private float[] downPosition=new float[2];

    public CalendarNestedScrollView(Context context) {
        super(context);
    }

    public CalendarNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean canFling=true;
    private float downPosX, downPosY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        float x=ev.getX(), y=ev.getY();
        switch(ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downPosX=x; downPosY=y;
                break;

            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down point, not from the previous move. For
                // example, dx=30 and dy=10 returns false, so the scroll view never claims that
                // gesture.
                float dx=Math.abs(x-downPosX), dy=Math.abs(y-downPosY);

                // let horizontal moves pass to the children
                if(dx>dy)
                    return false;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Raw Y of the previous move. A value of 0 means no move has happened since the last reset.
     */
    private float lastY;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downPosition[0]=ev.getRawX();
                downPosition[1]=ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move measures from the raw down point and later moves measure from the
                // previous move. For example, down at 500 then moves at 480 and 470 give -20 and
                // then -10. A move at raw Y exactly 0 is also read as "no previous move".
                if(lastY==0){
                    scrollDeltaY = ev.getRawY() - downPosition[1];
                }else{
                    scrollDeltaY=ev.getRawY()-lastY;
                }
                lastY=ev.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downPosition[0]=0;
                downPosition[1]=0;
                lastY=0;
                // At the top, the next fling is damped and ScrollUtils decides the final state
                // from the last step.
                if (getScrollY() == 0) {
                    setCanFling(false);
                    ScrollUtils.getInstance().adjustToFinalState(scrollDeltaY);
                }else{
                    setCanFling(true);
                    View view = getRootView();
                    CalendarContentViewPager calendarContentViewPager = (CalendarContentViewPager) view.findViewById(R.id.calendar_content);
                    RefreshLayout refreshLayout = (RefreshLayout) view.getRootView().findViewById(R.id.refreshLayout);
                    // Pull-to-refresh is disabled whenever the view is released away from the top.
                    refreshLayout.setEnableRefresh(false);
                }
                // Cleared so that a later up without moves reports no step.
                scrollDeltaY=0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        Log.d("optCalendar","canFling="+canFling+"，velocity="+velocityY);
        if(canFling){
            super.fling(velocityY);
        }else{
            // The velocity is cut by a factor of 1000 instead of being dropped, so 3000 becomes 3
            // and the scroll barely moves.
            super.fling(velocityY/1000);
        }
    }

    public void setCanFling(boolean canFling) {
        this.canFling = canFling;
    }
}
