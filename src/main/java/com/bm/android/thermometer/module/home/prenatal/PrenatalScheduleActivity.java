/*
 * Shows the prenatal test schedule as a list and lets the user switch a schedule reminder on or
 * off. initData reads an optional PregnantDate from the "data" extra, and canEdit is true only
 * when none was given. initView builds the adapter and progress dialog. process() loads the table
 * through PrenatalUtil.getPrenatalTableFromServer and passes the specs to the adapter. It also
 * listens for REFRESH_PRENATAL_LIST events, which reload the table until onDestroy unregisters the
 * listener. getPrenatalTable uses the dialog created in initView, so it relies on BaseActivity
 * calling initView before process. Tapping a row opens PrenatalRecordActivity with that spec and
 * the canEdit flag.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import com.bm.android.thermometer.utils.reminder.PrenatalScheduleReminder;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * 产检流程页面
 */
public class PrenatalScheduleActivity extends BaseActivity {

    /**
     * Prefix put in front of every Logger message from this page.
     */
    private static final String TAG = "PrenatalScheduleActivity, ";

    @BindView(R.id.titlebar) TitleBar titleBar;
    @BindView(R.id.recycle) RecyclerView recyclerView;

    private PrenatalScheduleAdapter adapter;
    private BelvatixProgressDialog dialog;
    private PregnantDate pregnantDate;
    /**
     * Also passed to PrenatalRecordActivity. When false, the reminder icon is never set here.
     */
    private boolean canEdit;
    /**
     * Stays null until the first successful load. Each reload replaces it, and setReminder
     * schedules from it.
     */
    private List<PrenatalTestSpec> specList;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_prenatal_schedule;
    }

    @Override
    protected void initData() {
        // If the extra is missing, the cast gives null, so canEdit becomes true and the server
        // call receives a null PregnantDate.
        Serializable serializable = getIntent().getSerializableExtra("data");
        pregnantDate = (PregnantDate) serializable;
        canEdit = pregnantDate == null;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new PrenatalScheduleAdapter.Decoration(this));
        adapter = new PrenatalScheduleAdapter(this);
        recyclerView.setAdapter(adapter);

        // Only the editable page shows the reminder state, chosen from the stored reminder flag.
        if (canEdit) {
            titleBar.setRightIcon(PrenatalScheduleReminder.isOpen(this) ? R.drawable.icon_reminder_white : R.drawable.icon_noreminder_white);
        }

        dialog = new BelvatixProgressDialog(this);
        dialog.setCancelable(false);
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        adapter.setOnItemClickListener(new PrenatalScheduleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, PrenatalTestSpec spec) {
                Intent intent = new Intent(context, PrenatalRecordActivity.class);
                // The spec travels as a Gson JSON string, so PrenatalRecordActivity must parse it
                // back from a String extra.
                intent.putExtra("data", GsonUtil.getGson().toJson(spec));
                intent.putExtra("boolean", canEdit);
                context.startActivity(intent);
            }
        });
    }

    @OnClick(R.id.iv_right)
    void setReminder() {
        // Drops rapid repeat taps so a double tap cannot switch the reminder on and then straight
        // off.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }

        // With notifications blocked, the reminder state and icon are left unchanged and only a
        // toast is shown.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            ToastManager.showToastShort(this, R.string.toast_notification_off);
            return;
        }

        // isOpen is the state before the toggle. The icon shows the new state: if the reminder was
        // open, it gets the no-reminder icon and the reminder is cancelled.
        boolean isOpen = PrenatalScheduleReminder.isOpen(this);
        titleBar.setRightIcon(isOpen ? R.drawable.icon_noreminder_white : R.drawable.icon_reminder_white);
        if (isOpen) {
            PrenatalScheduleReminder.cancelReminder(this);
            ToastManager.showToastShort(this, R.string.toast_prenatal_reminder_off);
        }
        else {
            PrenatalScheduleReminder.setReminder(this, specList);
            ToastManager.showToastShort(this, R.string.toast_prenatal_reminder_on);
        }
    }

    @Override
    protected void process() {
        getPrenatalTable();
        // Registered after the first load is requested. The matching unregister in onDestroy keeps
        // refresh events from reaching a finished page.
        LollypopEventBus.register(onEvent);
    }

    private OnEvent onEvent = new OnEvent() {
        @Override public void onReceived(LollypopEvent event) {
            // Only the refresh event triggers a reload. Every other event on the bus is ignored.
            if (event.getEvent().equals(FemometerEvent.REFRESH_PRENATAL_LIST)) {
                getPrenatalTable();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    /**
     * Get prenatal test table from server
     */
    private void getPrenatalTable() {
        // The dialog is not cancelable, so the list cannot be used until the callback dismisses
        // it.
        dialog.show();
        PrenatalUtil.getPrenatalTableFromServer(this, pregnantDate, false, new Callback() {
            @Override public void doCallback(Boolean success, Object obj) {
                dialog.dismiss();
                // A failed request and a null table both close the page, so it never shows partial
                // or stale data.
                if (!success) {
                    Logger.e(TAG + "getPrenatalTable failed.finish activity.");
                    finish();
                }
                else {
                    PrenatalTestSpecTable table = (PrenatalTestSpecTable) obj;
                    if (table == null) {
                        Logger.e(TAG + "current prenatal info is null.finish.");
                        finish();
                    }
                    else {
                        specList = table.getSpecs();
                        adapter.setSpecList(specList);
                        // If the reminder is already on, it is set again from the new list so the
                        // reminder follows the reloaded schedule.
                        if (PrenatalScheduleReminder.isOpen(getApplicationContext())) {
                            PrenatalScheduleReminder.setReminder(PrenatalScheduleActivity.this, specList);
                        }
                    }
                }
            }
        });
    }
}
