/*
 * Lists the ovulation-test records of the period around a given date and opens the shoot screen to
 * record a new one. onCreate reads START_DATE and registers for event-bus refreshes, and each
 * onResume and each OVULATION_TEST_SUMMARY event rebuilds the list through getData. getData finds
 * the current period for the start date, or for today when it is 0, and walks its days from last
 * to first. It adds one OvulationTestContent view per day whose ovulation records setContent
 * accepts, then shows either the content or the empty container.
 */
package cn.belvatix.android.thermometer.ui.calendar.ovulationtest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.RefreshCode;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.bodystatus.storage.PeriodInfoModel;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.basic.activity.BaseActivity;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class OvulationTestSummaryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the date, the same string the shoot and edit screens read.
     */
    public static final String START_DATE = "START_DATE";
    private ViewGroup itemContainer, noItemContainer, hasContentContainer;
    /**
     * Date timestamp from the intent; 0 when absent, which getData and onClick treat as today.
     */
    private int startDate;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_ovulation_test_summary );
        initActionBar();
        init();

        // Registered after init so a refresh event finds the containers set; unregistered in
        // onDestroy.
        LollypopEventBus.register( onEvent );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LollypopEventBus.unregister( onEvent );
    }

    private void init() {
        itemContainer = (ViewGroup) findViewById( R.id.ovulationTestContainer );
        noItemContainer = (ViewGroup) findViewById( R.id.ovulationTestNoContentContainer );
        hasContentContainer = (ViewGroup) findViewById( R.id.ovulationContentContainer );

        try {
            // A missing extras bundle throws here; the catch leaves startDate at 0.
            startDate = getIntent().getExtras().getInt( START_DATE );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if ( actionBar != null ) {
            actionBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM );
            actionBar.setCustomView( R.layout.bar_ovulation_paper );
        }
        View backIcon = findViewById( R.id.barOvulationPaperBack );
        backIcon.setOnClickListener( this );
        ViewGroup input = (ViewGroup) findViewById( R.id.barOvulationPaperInput );
        input.setOnClickListener( this );
    }

    private void getData() {
        // Cleared first because getData runs on every resume and refresh event and would otherwise
        // append duplicate items.
        itemContainer.removeAllViews();

        Calendar calendarTem = Calendar.getInstance();
        // 0 selects the start of today; any other value is converted from its timestamp.
        if ( startDate == 0 )
            calendarTem.setTimeInMillis( TimeUtil.getDateBeginTimeInMillis( System.currentTimeMillis() ) );
        else calendarTem.setTimeInMillis( TimeUtil.getTimeInMillis( startDate ) );

        PeriodInfoModel periodInfoModel = BodyStatusManager.getInstance().getCurrentPeriod( calendarTem.getTime(), UserBusinessManager.getInstance().getUserModel().getSelfMemberId() );
        // With no period found, the list stays empty and the containers keep their previous
        // visibility.
        if ( periodInfoModel != null ) {
            int periodStartTime = periodInfoModel.getCalMenstruationStartTime();
            int durationInDays = periodInfoModel.getPeriodDuration();

            boolean hasContent = false;
            Calendar    calendar        = Calendar.getInstance();
            calendar.setTimeInMillis( TimeUtil.getTimeInMillis( periodStartTime ) );
            // Starts one day past the last day, and each loop step moves back before reading, so
            // days run from the last down to the start; e.g. a 5-day period from day D visits D+4
            // down to D.
            calendar.add( Calendar.DATE, durationInDays );
            for ( int i = 0; i < durationInDays; ++i ) {
                calendar.add( Calendar.DATE, -1 );
                List< BodyStatusModel > bodyStatusList = BodyStatusManager.getInstance().getAllBodyStatus( UserBusinessManager.getInstance().getUserModel().getSelfMemberId(), calendar.getTime() );
                    // Any single day with an added item is enough to show the content container.
                    if ( generateItem( bodyStatusList ) )
                        hasContent = true;
            }

            if ( !hasContent ) {
                hasContentContainer.setVisibility( View.GONE );
                noItemContainer.setVisibility( View.VISIBLE );
            }
            else {
                hasContentContainer.setVisibility( View.VISIBLE );
                noItemContainer.setVisibility( View.GONE );
            }
        }
    }


    /**
     * Filters one day's records down to OVULATION_TEST ones and adds a content view when
     * setContent accepts them; returns whether a view was added.
     */
    private boolean generateItem( List< BodyStatusModel > bodyStatusList ) {
        List < BodyStatusModel > ovulationBodyStatusList = new LinkedList<>(  );
        for (BodyStatusModel bodyStatus : bodyStatusList) {
            if ( bodyStatus.getType() == BodyStatus.StatusType.OVULATION_TEST.getValue() ){
                ovulationBodyStatusList.add( bodyStatus );
            }
        }
        if ( ovulationBodyStatusList.size() == 0 )
            return false;

        OvulationTestContent ovulationTestContent = new OvulationTestContent( this,null);
        if ( !ovulationTestContent.setContent( ovulationBodyStatusList,true  ) )
            return false;

        // Shown as soon as an item exists; getData sets the final visibility of both containers
        // after the loop.
        hasContentContainer.setVisibility( View.VISIBLE );
        itemContainer.addView(ovulationTestContent);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage( "PageOvulationTest",TimeUtil.getTimestamp( System.currentTimeMillis() ) );
        // Reloads on every resume, so records changed on other screens appear on return.
        getData();
    }

    @Override
    public void onClick( View v ) {
        if ( !CommonUtil.isFastDoubleClick() )
            switch ( v.getId() ) {
                case R.id.barOvulationPaperBack:
                    finish();
                    break;
                case R.id.barOvulationPaperInput:
                    BelvatixStatistics.onEvent( "PageOvulationTest_ButtonRecord_Click" );
                    // Start of today in the same timestamp form as startDate, so the two compare
                    // directly.
                    int currentDate = TimeUtil.getTimestamp( TimeUtil.getDateBeginTimeInMillis( System.currentTimeMillis() ) );
                    // Recording is allowed only for today or later. A startDate of 0 means today,
                    // so it does not block recording.
                    if ( startDate != 0 && startDate < currentDate ) {
                        Toast.makeText( this,getString( R.string.feo_ovulation_input_today ),Toast.LENGTH_SHORT ).show();
                        break;
                    }
                    Intent intent = new Intent( this,OvulationTestShootActivity.class );
                    // Passes startDate, possibly 0, on to the shoot screen.
                    intent.putExtra( START_DATE,startDate );
                    startActivity( intent );
                    break;
            }
    }

    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived( LollypopEvent event ) {
            // Any other event code is ignored.
            if ( event.getEvent() == RefreshCode.OVULATION_TEST_SUMMARY ){
                getData();
            }
        }
    };
}
