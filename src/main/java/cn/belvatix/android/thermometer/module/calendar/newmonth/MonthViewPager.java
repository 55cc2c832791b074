/*
 * Hosts the month pages, keeps the selected day in step when the user swipes between months, and
 * lets outside code select a date. initView must be called once before any other use. It builds a
 * MonthAdapter over all month descriptors, installs a page listener and, after 500 ms, jumps to
 * today's page. The static selectEventFrom flag tells the page listener whether a page change came
 * from a swipe, where the selection is carried over, or from scrollToTarget, where the target page
 * was already given its selection.
 */
package cn.belvatix.android.thermometer.module.calendar.newmonth;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.module.calendar.CalendarActionManager;
import cn.belvatix.android.thermometer.module.calendar.monthview.CalendarManager;
import cn.belvatix.android.thermometer.module.calendar.monthview.MonthDescriptor;

import com.basic.util.TimeUtil;

import java.util.Calendar;

public class MonthViewPager  extends ViewPager {

    private MonthAdapter monthAdapter ;

    /**
     * Read at click time by the adapter's callback, so it may be set before or after initView.
     */
    private MonthView.DoClickListener doClickListener ;
    private int lastPosition  ;

    /**
     * Static, so shared by all pagers. onPageSelected resets it to INNER after every page change,
     * so OUTER suppresses only one carry-over.
     */
    public static  SelectEventFrom selectEventFrom = SelectEventFrom.INNER ;

    public MonthViewPager(Context context)    {
        this(context, null);
    }

    public MonthViewPager(Context context , AttributeSet attributeSet)    {
        super(context, attributeSet);
    }

    public void initView(  ){
        final int position = CalendarManager.getInstance().getTodayPosition();
        monthAdapter = new MonthAdapter(getContext() , new MonthView.DoClickListener() {
            @Override
            public void doClickListener(long timeMillis ) {
                if(  doClickListener != null  ){
                    doClickListener.doClickListener(timeMillis);
                }
            }
        } , position ,CalendarManager.getInstance().getMonthDescriptors().size() );
        setAdapter(monthAdapter);
        // Starts at the page the pager shows until the delayed jump to today.
        lastPosition = getCurrentItem() ;

        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position ) {

                // The previous page's selection, or -1 if it had none, in which case nothing is
                // carried over.
                long millis = monthAdapter .getMonthViewByPosition(lastPosition).getSelectedMillis() ;
                if(  millis > 0 && selectEventFrom == SelectEventFrom.INNER){
                    Calendar  calendar =  Calendar .getInstance();
                    calendar.setTimeInMillis(millis);
                    // Keeps the day of month and shifts by the page distance: 15 March on page 10
                    // becomes 15 April on page 11. Calendar clamps a day that does not exist, so
                    // 31 January becomes the last day of February.
                    calendar.add(Calendar.MONTH , position - lastPosition);
                    monthAdapter .getMonthViewByPosition(position) .setSelectedMillisAndInvalidate(calendar.getTimeInMillis());
                    // The rest of the calendar screen learns of the new date through
                    // CalendarActionManager.
                    CalendarActionManager.getInstance().refreshTitle(TimeUtil.getTimestamp(calendar.getTimeInMillis()) );
                    CalendarActionManager.getInstance().refreshDayContent(calendar.getTimeInMillis())  ;
                    CalendarActionManager.getInstance().changeAnchor(calendar.getTimeInMillis()  ) ;
                    CalendarActionManager.getInstance().refreshWeekContent(calendar.getTimeInMillis(),true , false);

                }
                lastPosition = position ;
                selectEventFrom = SelectEventFrom.INNER ;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs on the UI thread 500 ms later and switches pages without animation.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set before the jump so that it carries the selection over by zero months.
                lastPosition = position ;
                setCurrentItem(position ,false);
            }
        },500L);
    }

    public void setDoClickListener(MonthView.DoClickListener doClickListener) {
        this.doClickListener = doClickListener;
    }

    public void scrollToTarget(long timeMillis ) {
        // Needs a primary page, which exists only after the pager has set one; before that this
        // call fails.
        MonthView monthView = monthAdapter.getPrimaryItem() ;
        MonthDescriptor.Relationship relationship =  monthView.getRelationshipWithMonth( timeMillis );
        if( relationship == MonthDescriptor.Relationship.THIS ){
            monthView.setSelectedMillisAndInvalidate( timeMillis  );
        } else {
            // Any relationship other than THIS or NEXT moves back one page, and the jump is always
            // a single page whatever the distance to the target.
            int position = relationship == MonthDescriptor.Relationship.NEXT ?  getCurrentItem() + 1 : getCurrentItem() - 1;
            // Marks the coming page change as external, so onPageSelected does not replace the
            // selection set on the next line with one carried over from the old page.
            selectEventFrom = SelectEventFrom.OUTER ;
            monthAdapter.getMonthViewByPosition(position).setSelectedMillisAndInvalidate( timeMillis  );
            setCurrentItem(  position  ,false ) ;
        }
    }

}
