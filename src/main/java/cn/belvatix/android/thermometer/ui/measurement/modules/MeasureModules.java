/*
 * Owns the measurement screen's three modules, builds them from the same fragment and view, and
 * refreshes all of them once at construction. After that it refreshes single modules on demand. A
 * bus event carrying a RefreshCode of RECORD, TASKS or HEALTH_TIPS refreshes the record mark, the
 * task module or the health-tip module.
 */
package cn.belvatix.android.thermometer.ui.measurement.modules;

import android.view.View;

import cn.belvatix.android.thermometer.bodystatus.RefreshCode;
import cn.belvatix.android.thermometer.ui.measurement.MeasurementFragment;
import cn.belvatix.android.thermometer.ui.measurement.modules.healthtip.HealthTipModules;
import cn.belvatix.android.thermometer.ui.measurement.modules.tasks.TaskModules;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;

public class MeasureModules {

    private MeasureButtonModule measureButtonModule;
    private TaskModules taskModules;
    private HealthTipModules healthTipModules;

    /**
     * Kept in a final field so unRegister removes the same listener object that register added;
     * events whose payload is not a RefreshCode are ignored.
     */
    private final OnEvent onEvent = new OnEvent() {

        @Override
        public void onReceived(LollypopEvent belvatixEvent) {
            if (belvatixEvent.getEvent() instanceof RefreshCode) {
                RefreshCode refreshCode = (RefreshCode) belvatixEvent.getEvent();
                switch (refreshCode) {
                    case RECORD:
                        measureButtonModule.refreshRecord();
                        break;
                    case TASKS:
                        taskModules.refresh();
                        break;
                    case HEALTH_TIPS:
                        healthTipModules.refresh();
                        break;
                }
            }
        }
    };

    public MeasureModules(MeasurementFragment measurementFragment, View view) {
        measureButtonModule = new MeasureButtonModule(measurementFragment, view);
        taskModules = new TaskModules(measurementFragment, view);
        healthTipModules = new HealthTipModules(measurementFragment, view);
        refreshAll();
    }

    /**
     * Refresh events reach the modules only between register and unRegister, so each register call
     * should be paired with an unRegister.
     */
    public void register() {
        LollypopEventBus.register(onEvent);
    }

    public void unRegister() {
        LollypopEventBus.unregister(onEvent);
    }

    private void refreshAll() {
        measureButtonModule.refreshRecord();
        taskModules.refresh();
        healthTipModules.refresh();
    }
}
