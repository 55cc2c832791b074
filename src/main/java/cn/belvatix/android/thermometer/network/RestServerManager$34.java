package cn.belvatix.android.thermometer.network;

import cn.belvatix.android.thermometer.RefreshEvent;
import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.model.dao.TipModelDao;
import cn.belvatix.be.model.Tip;

import com.basic.util.HttpCallback;

import java.util.List;

class RestServerManager$34 implements HttpCallback {
    final RestServerManager this$0;
    final ThermometerApp val$application;
    final Tip.TipType val$tipType;

    RestServerManager$34(RestServerManager this$0, Tip.TipType tipType, ThermometerApp thermometerApp) {
        this.this$0 = this$0;
        this.val$tipType = tipType;
        this.val$application = thermometerApp;
    }

    @Override
    public void doCallback(boolean isOk, int code, String content) {
        // On failure nothing happens: the stored tips and the HEALTH_TIPS view stay unchanged.
        if (isOk) {
            // Unlike tasks, tips are stored by tip type only, with no user.
            TipModelDao.updateTips((List) this.this$0.getGson().fromJson(content, new RestServerManager$34$1(this).getType()),
                    this.val$tipType);
            this.val$application.refreshView(RefreshEvent.HEALTH_TIPS.getKey());
        }
    }
}
