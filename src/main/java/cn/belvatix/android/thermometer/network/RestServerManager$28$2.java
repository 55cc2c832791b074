/*
 * Runs on the PERIOD_INFO worker after a period info download. It rebuilds the stored period info
 * from the parsed list, sends message 1 to the build handler, updates the reminder, and clears the
 * manager's building flag. It then asks the application to refresh four views and requests
 * specific tasks and tips for the same user.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.android.thermometer.RefreshEvent;
import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.model.dao.PeriodInfoModelDao;
import cn.belvatix.be.model.Task;
import cn.belvatix.be.model.Tip;

import java.util.List;

class RestServerManager$28$2 implements Runnable {
    final RestServerManager$28 outer;
    final List periodInfoList;

    RestServerManager$28$2(RestServerManager$28 outer, List list) {
        this.outer = outer;
        this.periodInfoList = list;
    }

    @Override
    public void run() {
        PeriodInfoModelDao.rebuildAllPeriodInfoModel(this.periodInfoList, this.outer.userModel);
        if (this.outer.manager.buildPeriodInfoHandler != null) {
            this.outer.manager.buildPeriodInfoHandler.sendEmptyMessage(1);
        }
        this.outer.manager.reminder.updateReminder(this.outer.context, this.outer.userModel);
        // The flag is cleared only after the rebuild and reminder update have finished, so it
        // stays set for the whole rebuild. The failure path in the callback clears it on its own.
        this.outer.manager.isBuildingPeriodInfo = false;
        ThermometerApp application = (ThermometerApp) this.outer.context.getApplicationContext();
        application.refreshView(RefreshEvent.REPORT_VIEW.getKey());
        application.refreshView(RefreshEvent.CONCEPTION_RATE.getKey());
        application.refreshView(RefreshEvent.CD_DAY.getKey());
        application.refreshView(RefreshEvent.EXPORT_CHART.getKey());
        this.outer.manager.getTasks(this.outer.context, this.outer.userModel, Task.TaskType.SPECIFIC_TASK);
        this.outer.manager.getTips(this.outer.context, this.outer.userModel, Tip.TipType.SPECIFIC_TIP);
    }
}
