/*
 * Supplies a ViewPager with month pages by cycling a pool of three MonthView instances rather than
 * creating one view per page. Each page position becomes a month by counting months from the first
 * day of the current month, with initPosition standing for the current month. The first time the
 * current month's page is built, today is selected. setPrimaryItem records which pooled view is on
 * screen so callers can reach it.
 */
package cn.belvatix.android.thermometer.module.calendar.newmonth;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.belvatix.android.thermometer.module.calendar.monthview.CalendarManager;

import com.basic.util.TimeUtil;

import java.util.Calendar;

public class MonthAdapter extends PagerAdapter {

    /**
     * Moved to day 1 in the constructor so that adding months lands on day 1 of the target month;
     * from the 31st, adding one month would clamp to the last day of a shorter month.
     */
    private Calendar initCalendar = Calendar.getInstance() ;

    private   MonthView [] monthViews = new MonthView [3];

    private int initPosition  ;

    private int size ;

    /**
     * Static, so shared by every adapter; once set, later adapters skip the initial selection of
     * today until something resets it.
     */
    public static boolean hasInit = false ;

    private MonthView monthView ;

    public MonthAdapter(Context context , MonthView.DoClickListener doClickListener ,  int initPosition , int size){
        initCalendar.set(Calendar.DAY_OF_MONTH , 1 );
        this.initPosition = initPosition ;
        this.size = size ;
        initCalendar.setTimeInMillis(TimeUtil.getDateBeginTimeInMillis( initCalendar.getTimeInMillis()));
        monthViews[0] = new MonthView(context) ;
        monthViews[1] = new MonthView(context) ;
        monthViews[2] = new MonthView(context) ;
        monthViews[0].setDoClickListener(doClickListener);
        monthViews[1].setDoClickListener(doClickListener);
        monthViews[2].setDoClickListener(doClickListener);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions are not negative here, so position modulo three picks the view; position 5,
        // for example, uses view 2, and any three consecutive positions get distinct views.
        MonthView monthView = monthViews[position % monthViews.length ];
        // A pooled view may still be attached from an earlier position, because destroyItem leaves
        // views in place, so it is detached before being added again.
        if( monthView.getParent() != null ){
            ( (ViewGroup) monthView.getParent()).removeView(monthView) ;
        }
        container.addView(monthView) ;
        Calendar calendar = Calendar.getInstance() ;
        calendar.setTimeInMillis( initCalendar.getTimeInMillis());
        // With initPosition 10, position 12 shows the month two after the current one and position
        // 9 the month before.
        calendar.add(Calendar.MONTH , (position - initPosition));
        monthView .setMonthDescribeWithoutPostInvalidate(CalendarManager.getInstance().getMonthByDate(calendar.getTime() ));
        if( ! hasInit && position == initPosition ) {
            monthView .initMillis(TimeUtil.getDateBeginTimeInMillis( System.currentTimeMillis()));
            hasInit = true ;
        }
        return monthView ;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return size ;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Null until the pager first calls this.
        monthView = (MonthView) object;
    }

    public MonthView getPrimaryItem(){
        return monthView ;
    }

    public MonthView getMonthViewByPosition(int position ){
        // Unlike instantiateItem, negative positions are folded into range: -1 leaves remainder
        // -1, which becomes view 2.
        int remainder = position % monthViews.length;
        int currentItem = remainder < 0 ? remainder + monthViews.length: remainder ;

        return  monthViews[currentItem];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void refresh(){
        for (int i = 0; i < monthViews.length; i++) {
            monthViews[i].postInvalidate();
        }
    }
}
