/*
 * Handles a task download. On success it parses the body as a List<Task> using the token class,
 * stores the tasks through the task DAO for the given user and task type, and asks the application
 * to refresh the tasks view. On failure nothing is stored or refreshed, and the caller is told
 * nothing.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.android.thermometer.RefreshEvent;
import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.model.dao.TaskModelDao;
import cn.belvatix.be.model.Task;

import com.basic.util.HttpCallback;

import java.util.List;

class RestServerManager$33 implements HttpCallback {
    final RestServerManager manager;
    final ThermometerApp application;
    final Task.TaskType taskType;
    final UserModel userModel;

    RestServerManager$33(RestServerManager manager, UserModel userModel, Task.TaskType taskType, ThermometerApp thermometerApp) {
        this.manager = manager;
        this.userModel = userModel;
        this.taskType = taskType;
        this.application = thermometerApp;
    }

    @Override
    public void doCallback(boolean isOk, int code, String content) {
        if (isOk) {
            TaskModelDao.updateTasks((List) this.manager.getGson().fromJson(content, new RestServerManager$33$1(this).getType()),
                    this.userModel, this.taskType);
            this.application.refreshView(RefreshEvent.TASKS.getKey());
        }
    }
}
