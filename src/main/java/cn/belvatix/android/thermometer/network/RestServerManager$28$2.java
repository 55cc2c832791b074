package cn.belvatix.android.thermometer.network;

import cn.belvatix.android.thermometer.RefreshEvent;
import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.model.dao.PeriodInfoModelDao;
import cn.belvatix.be.model.Task;
import cn.belvatix.be.model.Tip;

import java.util.List;

/**
 * Runs on the period info worker thread after a successful download. It rebuilds the stored period
 * data, then refreshes the dependent views and fetches tasks and tips again.
 */
class RestServerManager$28$2 implements Runnable {
    final RestServerManager$28 val$this$1;
    final List val$periodInfoList;

    RestServerManager$28$2(RestServerManager$28 this$1, List list) {
        this.val$this$1 = this$1;
        this.val$periodInfoList = list;
    }

    @Override
    public void run() {
        PeriodInfoModelDao.rebuildAllPeriodInfoModel(this.val$periodInfoList, this.val$this$1.val$userModel);
        // The handler may be unset. Message 1 reports a finished rebuild; the failure path in the
        // callback sends 0 instead.
        if (this.val$this$1.this$0.buildPeriodInfoHandler != null) {
            this.val$this$1.this$0.buildPeriodInfoHandler.sendEmptyMessage(1);
        }
        this.val$this$1.this$0.reminder.updateReminder(this.val$this$1.val$context, this.val$this$1.val$userModel);
        // The flag is cleared only after the rebuild and the reminder update, so it stays set for
        // the whole rebuild.
        this.val$this$1.this$0.isBuildingPeriodInfo = false;
        ThermometerApp application = (ThermometerApp) this.val$this$1.val$context.getApplicationContext();
        application.refreshView(RefreshEvent.REPORT_VIEW.getKey());
        application.refreshView(RefreshEvent.CONCEPTION_RATE.getKey());
        application.refreshView(RefreshEvent.CD_DAY.getKey());
        application.refreshView(RefreshEvent.EXPORT_CHART.getKey());
        this.val$this$1.this$0.getTasks(this.val$this$1.val$context, this.val$this$1.val$userModel, Task.TaskType.SPECIFIC_TASK);
        this.val$this$1.this$0.getTips(this.val$this$1.val$context, this.val$this$1.val$userModel, Tip.TipType.SPECIFIC_TIP);
    }
}
