/*
 * Keeps one task for a member as an ActiveAndroid row, with its kind, language, user type, stage
 * and body status held as enum columns. Completion is recorded in two ways: the doneFlag column,
 * and a timestamp that setDone(true) fills from the current time. isDone is true when either one
 * holds. A mark made by setDone(true) therefore lasts only while the same time computation keeps
 * returning the stored value, while doneFlag stays set until it is cleared.
 */
package cn.belvatix.android.thermometer.model;

import cn.belvatix.be.model.Language;
import cn.belvatix.be.model.PeriodStageType;
import cn.belvatix.be.model.Task;
import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.basic.util.TimeUtil;

import java.util.Calendar;

@Table(name = "TaskModel")
public class TaskModel extends Model {

    @Column(name = "taskId")
    private int taskId;
    @Column(name = "type")
    private Task.TaskType type;
    @Column(name = "iconUri")
    private String iconUri;
    @Column(name = "content")
    private String content;
    @Column(name = "language")
    private Language language;
    @Column(name = "userType")
    private UserType userType;
    @Column(name = "stageType")
    private PeriodStageType stageType;
    @Column(name = "bodyStatusType")
    private BodyStatus.StatusType bodyStatusType;
    @Column(name = "showFlag")
    private boolean showFlag;
    @Column(name = "memberId")
    private int memberId;
    /**
     * Cleared only by setDone(false) or setDoneFlag; setDone(true) does not set it.
     */
    @Column(name = "doneFlag")
    private boolean doneFlag;
    /**
     * Holds the value setDone(true) computed, or 0 after setDone(false); setTimestamp writes it
     * directly with no check.
     */
    @Column(name = "timestamp")
    private int timestamp;


    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public Task.TaskType getType() {
        return type;
    }

    public void setType(Task.TaskType type) {
        this.type = type;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public PeriodStageType getStageType() {
        return stageType;
    }

    public void setStageType(PeriodStageType stageType) {
        this.stageType = stageType;
    }

    public BodyStatus.StatusType getBodyStatusType() {
        return bodyStatusType;
    }

    public void setBodyStatusType(BodyStatus.StatusType bodyStatusType) {
        this.bodyStatusType = bodyStatusType;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public boolean isDoneFlag() {
        return doneFlag;
    }

    public void setDoneFlag(boolean doneFlag) {
        this.doneFlag = doneFlag;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The true branch writes only timestamp and leaves doneFlag as it was. The false branch clears
     * both, so afterwards the task is not done, whatever was set before.
     */
    public void setDone(boolean done) {
        if (done) {
            // This is the same expression isDone uses, so a task marked now reads as done until
            // that expression starts giving a different value.
            timestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(Calendar.getInstance().getTimeInMillis()));
        } else {
            doneFlag = false;
            timestamp = 0;
        }
    }

    public boolean isDone() {
        int currentTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(Calendar.getInstance().getTimeInMillis()));
        // Either condition is enough, so a set doneFlag keeps the task done even after the stored
        // timestamp no longer matches.
        return timestamp == currentTimestamp || isDoneFlag();
    }
}
