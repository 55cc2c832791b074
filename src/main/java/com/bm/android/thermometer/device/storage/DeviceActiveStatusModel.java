package cn.belvatix.android.thermometer.model;

import cn.belvatix.android.thermometer.model.dao.DeviceActiveStatusModelDao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.basic.util.TimeUtil;

import java.util.Calendar;
import java.util.List;

@Table(name = "DeviceActiveStatusModel")
public class DeviceActiveStatusModel extends Model {
    @Column(name = "userId")
    private int userId;
    @Column(name = "activeTime")
    private int activeTime;
    @Column(name = "upload")
    private boolean upload;

    /**
     * Returns a day bitmap: bit 0 is today and each higher bit is one day earlier. It returns 0
     * when today's record exists and is already uploaded. Example: records on day 0 and day 2,
     * today day 3: 1 -> (1<<2)+1 = 5 -> (5<<1)+1 = 11, binary 1011. Bit 0 is always set once a
     * count is built, whether or not today has a record.
     */
    public static int createData(int userId){
        int count = 0;
        DeviceActiveStatusModel currentData = DeviceActiveStatusModelDao.getToday(userId);
        if (currentData == null || !currentData.isUpload()){//当天没数据，或者有数据未上传
            DeviceActiveStatusModel firstData = DeviceActiveStatusModelDao.getFirst(userId);
            if (firstData != null) {//有N条数据
                count = 1;
                List<DeviceActiveStatusModel> list = DeviceActiveStatusModelDao.getList(userId);
                for (DeviceActiveStatusModel model : list) {
                    if (model.getId().longValue() != firstData.getId().longValue()) {
                        count = leftMove(model.getActiveTime(),firstData.getActiveTime(),count);
                    }
                    firstData = model;
                }
                //判断最后一条和今天的差距
                count = leftMove(TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(Calendar.getInstance().getTimeInMillis())),
                                    firstData.getActiveTime(),count);
            } else {//无数据，第一次创建
                count = 1;
            }
        }
        return count;
    }

    // Shifts the active-day bitmap by the number of days between the two timestamps and marks the newer day.
    private static int leftMove(int time1,int time2,int count){
        // Integer division drops partial days. Java uses only the low 5 bits of an int shift
        // count, so a gap of 32 days shifts by 0.
        count = count << (time1 - time2) / (60 * 60 * 24);
        count ++;
        return count;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
