/*
 * Caches and replaces a member's common and specific tasks held in the local database. getTasks
 * serves each of the two types from its own static list, reloading from the database when the list
 * is null or was loaded for a different member. updateTasks rebuilds the stored rows of one type
 * from server tasks while carrying over local showFlag and done values, then refreshTask drops and
 * reloads that cache. setChecked changes the done state of a cached specific task and saves that
 * same object, so the cache and its row agree without a reload.
 */
package cn.belvatix.android.thermometer.model.dao;

import cn.belvatix.android.thermometer.model.TaskModel;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.be.model.Task;
import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.basic.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskModelDao {
    /**
     * Cached rows per task type; null forces the next getTasks to query again.
     */
    private static List<TaskModel> commonList;
    private static List<TaskModel> specificList;
    // Member whose tasks each cache holds. A read for another member reloads the cache.
    private static String commonMemberId;
    private static String specificMemberId;

    /**
     * 只支持Task.TaskType.COMMON_TASK 和 TaskType.SPECIFIC_TASK ,task按用户的memberId查询
     */
    public static List<TaskModel> getTasks(UserModel userModel, Task.TaskType taskType) {
        List<TaskModel> list = null;
        // Turned into a string so it can be compared with equals against the stored cache member
        // ids.
        String memberId = String.valueOf(userModel.getSelfMemberId());
        switch (taskType) {
            case COMMON_TASK:
                // Example: after member 5 is cached, a call for member 7 fails the equals check,
                // so both the list and the stored id are replaced.
                if (commonList == null || !memberId.equals(commonMemberId)) {
                    commonList = getTaskList(userModel, taskType);
                    commonMemberId = memberId;
                }
                list = commonList;
                break;
            case SPECIFIC_TASK:
                if (specificList == null || !memberId.equals(specificMemberId)) {
                    specificList = getTaskList(userModel, taskType);
                    specificMemberId = memberId;
                }
                list = specificList;
                break;
        }
        // Stays null for any task type other than the two handled cases.
        return list;
    }

    private static List<TaskModel> getTaskList(UserModel userModel, Task.TaskType taskType) {
        return new Select().from(TaskModel.class).where("memberId = ? and type = ? ", userModel.getSelfMemberId(), taskType).execute();
    }

    /**
     * Setting the list to null makes the following getTasks query the database even for the member
     * already cached.
     */
    private static void refreshTask(UserModel userModel, Task.TaskType taskType) {
        switch (taskType) {
            case COMMON_TASK:
                commonList = null;
                break;
            case SPECIFIC_TASK:
                specificList = null;
                break;
        }
        getTasks(userModel, taskType);
    }

    /**
     * 用新的task替换该memberId下该类型的全部task,
     * 按taskId匹配本地已有的task，保留其showFlag和done状态
     */
    public static void updateTasks(List<Task> tasks, UserModel userModel, Task.TaskType taskType) {
        if (null == tasks) return;
        // Read before the delete below so local showFlag and done values can still be copied.
        List<TaskModel> localTaskModels = getTasks(userModel, taskType);
        List<TaskModel> newTaskModels = new ArrayList<TaskModel>();
        for (Task task : tasks) {
            String vice = GsonUtil.getGson().toJson(task);
            TaskModel taskModel = GsonUtil.getGson().fromJson(vice, TaskModel.class);
            taskModel.setTaskId(task.getId());
            taskModel.setMemberId(userModel.getSelfMemberId());
            if (localTaskModels != null)
                for (TaskModel localTaskModel :
                        localTaskModels) {
                    // Matched by taskId and the first match wins; a server task with no local
                    // match keeps the showFlag and done values from its JSON.
                    if (localTaskModel.getTaskId() == taskModel.getTaskId()) {
                        taskModel.setShowFlag(localTaskModel.isShowFlag());
                        taskModel.setDone(localTaskModel.isDone());
                        break;
                    }
                }
            newTaskModels.add(taskModel);
        }
        // The delete runs outside the transaction, so a failed save leaves this member's tasks of
        // this type removed.
        new Delete().from(TaskModel.class).where("memberId = ? and type = ? ", userModel.getSelfMemberId(), taskType).execute();
        ActiveAndroid.beginTransaction();
        try {
            for (TaskModel taskModel :
                    newTaskModels) {
                // Specific tasks are always saved with showFlag true, overriding any value copied
                // from the local task.
                if (taskType.equals(Task.TaskType.SPECIFIC_TASK))
                    taskModel.setShowFlag(true);
                taskModel.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Reloads the cache so it holds the newly saved rows.
        refreshTask(userModel, taskType);
    }

    /**
     * 只有specific task 才支持
     */
    public static void setChecked(UserModel userModel, Task.TaskType taskType, BodyStatus.StatusType statusType, boolean checked) {
        List<TaskModel> list;
        switch (taskType) {
            case SPECIFIC_TASK:
                // Only specific tasks have a case; any other type changes nothing.
                list = getTasks(userModel, Task.TaskType.SPECIFIC_TASK);
                if (null != list) {
                    for (TaskModel taskModel :
                            list) {
                        // Only the first task with this body status type is updated; because the
                        // object is the cached one, later getTasks calls see the change.
                        if (taskModel.getBodyStatusType() == statusType) {
                            taskModel.setDone(checked);
                            taskModel.save();
                            break;
                        }
                    }
                }
                break;
        }
    }

}
