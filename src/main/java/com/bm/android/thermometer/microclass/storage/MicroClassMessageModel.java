/*
 * Room table row for one micro-class chat message. It combines values taken from a Rong library
 * message (target, ids, sender, receive time, content, extra) with local state such as likes, read
 * flag, view type, download and upload state, sending status and time-label state. The message
 * body lives in the content column as Gson JSON of MicroClassCustomMessage, and getMessage and
 * setContentByMessage convert between the two. Numeric and boolean columns are boxed and may hold
 * null, and their getters replace null with 0 or false. Enum accessors wrap some int columns, and
 * fields marked @Ignore hold in-memory state that Room never saves.
 */
package com.bm.android.thermometer.microclass.storage;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;

import com.basic.util.GsonUtil;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassMessageView;
import com.bm.android.thermometer.model.Model;

import java.io.File;

/**
 * The unique index allows at most one row per (newUId, familyMemberId) pair. Inserting a second
 * row with the same pair conflicts, and the outcome then depends on the DAO's conflict strategy.
 */
@Entity(indices = {@Index(value = {"newUId", "familyMemberId"}, unique = true)}, tableName = "MicroClassMessageModel")
public class MicroClassMessageModel extends Model {

    //RongImLib Message properties
    @ColumnInfo(name = "targetId")
    private String targetId;

    // Boxed so the column can hold null. A row read with a null column replaces this 0, which is
    // why getMessageId checks for null.
    @ColumnInfo(name = "messageId")
    private Integer messageId = 0;

    @ColumnInfo(name = "senderUserId")
    private String senderUserId;

    @ColumnInfo(name = "receivedTime")
    private Long receivedTime = 0L;

    @ColumnInfo(name = "content")
    private String content;

    @ColumnInfo(name = "extra")
    private String extra;

    //自定义 Message properties
    @ColumnInfo(name = "myUId")
    private String myUId;

    @ColumnInfo(name = "newUId")
    private String newUId;

    @ColumnInfo(name = "likeCount")
    private Integer likeCount = 0;

    @ColumnInfo(name = "like")
    private Boolean like = false;

    @ColumnInfo(name = "read")
    private Boolean read = false;

    @ColumnInfo(name = "viewType")
    private Integer viewType = 0;

    @ColumnInfo(name = "area")
    private Integer area = 0;

    @ColumnInfo(name = "familyMemberId")
    private Integer familyMemberId = 0;

    @ColumnInfo(name = "messageType")
    private Integer messageType = 0;

    // 语音下载状态
    @ColumnInfo(name = "downloadState")
    private Integer downloadState = 0;

    // 当前的消息是否已被上传，默认值为 false
    @ColumnInfo(name = "hasUpload")
    private Boolean hasUpload = false;

    @ColumnInfo(name = "audioCache")
    private String audioCache;

    @ColumnInfo(name = "voiceFilePath")
    private String voiceFilePath;

    // @Ignore fields are not columns, so each object loaded from Room starts with them at null,
    // false or 0.
    @Ignore
    private File voiceFile;

    // Raw int behind getMessageSending and setMessageSending.
    @ColumnInfo(name = "messageSendingStatus")
    private Integer messageSendingStatus = 0;

    @Ignore
    private MicroClassMessageView.VoiceMessageStatus voiceMessageStatus;

    @Ignore
    private boolean statusMessage;

    @Ignore
    private int sendFailedRetryTimes;

    // 当前消息 时间显示状态 是否显示
    @ColumnInfo(name = "timeDisplayState")
    private Integer timeDisplayState = 0;

    @Ignore
    private int localPptIndex;

    // Gson rebuilds the message from the stored JSON, and a null content gives null. The JSON
    // shape follows MicroClassCustomMessage's field names, so renaming those fields stops rows
    // already stored from reading back fully.
    public MicroClassCustomMessage getMessage() {
        return GsonUtil.getGson().fromJson(this.content, MicroClassCustomMessage.class);
    }

    public void setContentByMessage(MicroClassCustomMessage message) {
        // Stores the message in the same Gson form that getMessage reads and that
        // MicroClassCustomMessage.encode sends.
        this.content = GsonUtil.getGson().toJson(message);
    }

    public MicroClassMessageView.MessageSendingStatus getMessageSending() {
        // Goes through getMessageSendingStatus, so a null column is looked up as 0.
        return MicroClassMessageView.MessageSendingStatus.fromValue(getMessageSendingStatus());
    }

    public void setMessageSending(MicroClassMessageView.MessageSendingStatus messageSendingStatus) {
        // messageSendingStatus must not be null, since its value is read directly.
        this.messageSendingStatus = messageSendingStatus.getValue();
    }

    public MicroClassMessageView.VoiceMessageStatus getVoiceMessageStatus() {
        return voiceMessageStatus;
    }

    public void setVoiceMessageStatus(MicroClassMessageView.VoiceMessageStatus voiceMessageStatus) {
        this.voiceMessageStatus = voiceMessageStatus;
    }

    public TimeDisplayState getTimeDisplay() {
        // A new row holds 0, which maps to UNDETERMINED; any number outside 0 to 2 also gives
        // UNDETERMINED.
        return TimeDisplayState.fromValue(getTimeDisplayState());
    }

    public void setTimeDisplay(TimeDisplayState timeDisplayState) {
        this.timeDisplayState = timeDisplayState.getValue();
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Integer getMessageId() {
        // Returns 0 instead of null so callers can unbox safely; every boxed numeric or boolean
        // getter below follows the same pattern.
        return this.messageId == null ? 0 : this.messageId;
    }

    // Accepts null; the column then stores null while the getter still reports 0.
    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public Long getReceivedTime() {
        return this.receivedTime == null ? 0L : this.receivedTime;
    }

    public void setReceivedTime(Long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMyUId() {
        return myUId;
    }

    public void setMyUId(String myUId) {
        this.myUId = myUId;
    }

    public String getNewUId() {
        return newUId;
    }

    public void setNewUId(String newUId) {
        this.newUId = newUId;
    }

    public Integer getLikeCount() {
        return this.likeCount == null ? 0 : this.likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Boolean getLike() {
        return this.like == null ? false : this.like;
    }

    public void setLike(Boolean like) {
        this.like = like;
    }

    public Boolean getRead() {
        return this.read == null ? false : this.read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Integer getViewType() {
        return this.viewType == null ? 0 : this.viewType;
    }

    public void setViewType(Integer viewType) {
        this.viewType = viewType;
    }

    public Integer getArea() {
        return this.area == null ? 0 : this.area;
    }

    public void setArea(Integer area) {
        this.area = area;
    }

    // Forms the unique key together with newUId, so changing it on a stored row can collide with
    // another row that has the same newUId.
    public Integer getFamilyMemberId() {
        return this.familyMemberId == null ? 0 : this.familyMemberId;
    }

    public void setFamilyMemberId(Integer familyMemberId) {
        this.familyMemberId = familyMemberId;
    }

    public String getAudioCache() {
        return audioCache;
    }

    public void setAudioCache(String audioCache) {
        this.audioCache = audioCache;
    }

    public Integer getMessageType() {
        return this.messageType == null ? 0 : this.messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public void setVoiceFilePath(String voiceFilePath) {
        this.voiceFilePath = voiceFilePath;
    }

    public Integer getMessageSendingStatus() {
        return this.messageSendingStatus == null ? 0 : this.messageSendingStatus;
    }

    public void setMessageSendingStatus(Integer messageSendingStatus) {
        this.messageSendingStatus = messageSendingStatus;
    }

    public Integer getDownloadState() {
        return this.downloadState == null ? 0 : this.downloadState;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public Boolean getHasUpload() {
        return this.hasUpload == null ? false : this.hasUpload;
    }

    public void setHasUpload(Boolean hasUpload) {
        this.hasUpload = hasUpload;
    }

    public Integer getTimeDisplayState() {
        return timeDisplayState == null ? 0 : timeDisplayState;
    }

    public void setTimeDisplayState(Integer timeDisplayState) {
        this.timeDisplayState = timeDisplayState;
    }

    public File getVoiceFile() {
        return voiceFile;
    }

    public void setVoiceFile(File voiceFile) {
        this.voiceFile = voiceFile;
    }

    // The field is @Ignore, so the count lasts only as long as this object and starts again at 0
    // after a reload.
    public int getSendFailedRetryTimes() {
        return sendFailedRetryTimes;
    }

    public void setSendFailedRetryTimes(int sendFailedRetryTimes) {
        this.sendFailedRetryTimes = sendFailedRetryTimes;
    }

    public boolean isStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(boolean statusMessage) {
        this.statusMessage = statusMessage;
    }

    public int getLocalPptIndex() {
        return localPptIndex;
    }

    public void setLocalPptIndex(int localPptIndex) {
        this.localPptIndex = localPptIndex;
    }

    // Interprets the timeDisplayState column, where 0 is the default for new rows.
    public enum TimeDisplayState {
        UNDETERMINED(0),
        DISPLAY(1),
        HIDE(2);
        private final int value;

        TimeDisplayState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * value is unboxed in the comparison, so null throws NullPointerException; for example, 5
         * matches nothing and returns UNDETERMINED.
         */
        public static TimeDisplayState fromValue(Integer value) {
            for (TimeDisplayState dt : values()) {
                if (dt.getValue() == value) {
                    return dt;
                }
            }
            // 未知的值按 UNDETERMINED 处理
            return UNDETERMINED;
        }

    }

    // Describes downloadState values, but no accessor here converts that column; its default of 0
    // has no constant of its own.
    public enum DownloadState {
        DOWNLOADED(1),
        UN_DOWNLOADED(2),
        IS_DOWNLOADING(3);

        private final int value;

        DownloadState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Numbers with no constant, including the column default 0, come back as UN_DOWNLOADED.
         */
        public static DownloadState fromValue(Integer value) {
            for (DownloadState dt : values()) {
                if (dt.getValue() == value) {
                    return dt;
                }
            }
            // 未知的值按 UN_DOWNLOADED 处理
            return UN_DOWNLOADED;
        }
    }

}
