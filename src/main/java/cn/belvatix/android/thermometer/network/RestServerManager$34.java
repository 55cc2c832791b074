/*
 * Handles a tip download. On success it parses the body as a List<Tip>, stores the tips through
 * the tip DAO under the given tip type, and refreshes the health tips view. Unlike the task
 * handler, it passes no user to the DAO. A failed response is ignored.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.android.thermometer.RefreshEvent;
import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.model.dao.TipModelDao;
import cn.belvatix.be.model.Tip;

import com.basic.util.HttpCallback;

import java.util.List;

class RestServerManager$34 implements HttpCallback {
    final RestServerManager manager;
    final ThermometerApp application;
    final Tip.TipType tipType;

    RestServerManager$34(RestServerManager manager, Tip.TipType tipType, ThermometerApp thermometerApp) {
        this.manager = manager;
        this.tipType = tipType;
        this.application = thermometerApp;
    }

    @Override
    public void doCallback(boolean isOk, int code, String content) {
        if (isOk) {
            TipModelDao.updateTips((List) this.manager.getGson().fromJson(content, new RestServerManager$34$1(this).getType()),
                    this.tipType);
            this.application.refreshView(RefreshEvent.HEALTH_TIPS.getKey());
        }
    }
}
