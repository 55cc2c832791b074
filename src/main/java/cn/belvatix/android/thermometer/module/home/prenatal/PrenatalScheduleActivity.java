/*
 * Shows a list of prenatal test specs fetched through PrenatalUtil and lets the user toggle
 * schedule reminders. A PregnantDate in the "data" extra makes the screen read-only. Without one
 * the screen is editable, shows the reminder icon, and passes that flag on to
 * PrenatalRecordActivity when a row is tapped. process starts the first load and subscribes to the
 * event bus, so a REFRESH_PRENATAL_LIST event reloads the table; onDestroy unsubscribes. Each
 * successful load replaces specList and, if reminders are on, reschedules them from it.
 */
package cn.belvatix.android.thermometer.module.home.prenatal;

import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.calendar.monthview.PregnantDate;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import cn.belvatix.android.thermometer.utils.reminder.PrenatalScheduleReminder;
import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.ToastManager;
import com.orhanobut.logger.Logger;

import java.util.List;

public class PrenatalScheduleActivity extends BaseActivity {
    private static final String TAG = "PrenatalScheduleActivity, ";
    @BindView(R.id.titlebar)
    TitleBar titleBar;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    private PrenatalScheduleAdapter adapter;
    /**
     * Null when the screen is editable; passed unchanged to PrenatalUtil on every load.
     */
    private PregnantDate pregnantDate;
    /**
     * Blocking progress dialog shown during each load; made non-cancelable in initView.
     */
    private BelvatixProgressDialog dialog;
    private boolean canEdit;
    /**
     * Latest specs from the server; reminders are scheduled from this list, so it holds whatever
     * the last successful load stored.
     */
    private List<PrenatalTestSpec> specList;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_prenatal_schedule;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(PrenatalScheduleActivity.this));
        recyclerView.addItemDecoration(new PrenatalScheduleAdapter.Decoration(this));
        adapter = new PrenatalScheduleAdapter(this);
        recyclerView.setAdapter(adapter);
        // The icon reflects the stored reminder state and is set only when the screen is editable;
        // otherwise it stays as the layout defines it.
        if (canEdit) {
            titleBar.setRightIcon(PrenatalScheduleReminder.isOpen(this)
                    ? R.drawable.icon_reminder_white : R.drawable.icon_noreminder_white);
        }

        dialog = new BelvatixProgressDialog(this);
        dialog.setCancelable(false);
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        adapter.setOnItemClickListener(new PrenatalScheduleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PrenatalTestSpec record) {
                Intent intent = new Intent(context, PrenatalRecordActivity.class);
                intent.putExtra("data", GsonUtil.getGson().toJson(record));
                // The record screen receives the spec as JSON and the edit flag under the
                // "boolean" key.
                intent.putExtra("boolean", canEdit);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        pregnantDate = (PregnantDate) getIntent().getSerializableExtra("data");
        // An absent date makes the screen editable; a date passed in makes it read-only.
        canEdit = (pregnantDate == null);
    }

    @OnClick(R.id.iv_right)
    void setReminder() {
        // Double taps within the CommonUtil window are ignored.
        if (!CommonUtil.isFastDoubleClick()) {
            // With notifications disabled the reminder state is left unchanged and only a toast is
            // shown.
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                ToastManager.showToastShort(PrenatalScheduleActivity.this, R.string.toast_notification_off);
            } else {
                boolean isOpen = PrenatalScheduleReminder.isOpen(PrenatalScheduleActivity.this);
                // The icon is switched to the opposite of the current state, matching the toggle
                // made just below.
                titleBar.setRightIcon(isOpen ? R.drawable.icon_noreminder_white : R.drawable.icon_reminder_white);
                if (isOpen) {
                    PrenatalScheduleReminder.cancelReminder(PrenatalScheduleActivity.this);
                    ToastManager.showToastShort(PrenatalScheduleActivity.this, R.string.toast_prenatal_reminder_off);
                } else {
                    // Reminders are built from the specs of the last load.
                    PrenatalScheduleReminder.setReminder(PrenatalScheduleActivity.this, specList);
                    ToastManager.showToastShort(PrenatalScheduleActivity.this, R.string.toast_prenatal_reminder_on);
                }
            }
        }
    }

    @Override
    protected void process() {
        getPrenatalTable();
        // Registration happens after the first load starts, and onDestroy removes it so the bus
        // stops calling a finished activity.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent().equals(FemometerEvent.REFRESH_PRENATAL_LIST)) {
                getPrenatalTable();
            }
        }
    };

    private void getPrenatalTable(){
        // Shown before the request and dismissed first thing in the callback, whatever the result.
        dialog.show();
        PrenatalUtil.getPrenatalTableFromServer(this, pregnantDate, false, new Callback() {
            @Override
            public void doCallback(Boolean success, Object param) {
                dialog.dismiss();
                // A failed request or a null table closes the screen, since there is nothing to
                // list.
                if (!success) {
                    Logger.e(TAG + "getPrenatalTable failed.finish activity.");
                    finish();
                } else {
                    PrenatalTestSpecTable prenatalSchdule = (PrenatalTestSpecTable) param;
                    if (prenatalSchdule == null) {
                        Logger.e(TAG + "current prenatal info is null.finish.");
                        finish();
                    } else {
                        specList = prenatalSchdule.getSpecs();
                        adapter.setSpecList(specList);
                        //如果开启了提醒
                        if (PrenatalScheduleReminder.isOpen(getApplicationContext())) {
                            // Rescheduling with the fresh list keeps the existing reminders in
                            // step with schedule changes brought in by refreshes.
                            PrenatalScheduleReminder.setReminder(PrenatalScheduleActivity.this,specList);
                        }
                    }
                }
            }
        });
    }
}
