/*
 * Stores message rows with ActiveAndroid. getPage reads one page ordered by Id, and refresh
 * replaces the whole table with a new list. During refresh, each incoming message keeps the status
 * and timestamp of a stored row with the same mid; then every row is deleted and the list is
 * reordered by getNewList and saved in a single transaction.
 */
package cn.belvatix.android.thermometer.model.dao;

import cn.belvatix.android.thermometer.model.MessageModel;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.basic.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 消息
 */
public class MessageModelDao {

    /**
     * Pages are 1-based: page 3 with limit 20 gives offset (3 - 1) * 20 = 40, which returns rows
     * 41 to 60 in Id order.
     */
    public static List<MessageModel> getPage(int page, int limit) {

        return new Select().from(MessageModel.class).orderBy("Id ASC")
                .limit(limit).offset((page - 1) * limit).execute();
    }

    public static void refresh(List<MessageModel> messageList) {

        List<MessageModel> list = new Select().from(MessageModel.class).execute();
        // If the select returns null, nothing is merged or deleted, and the new list is saved on
        // top of the existing rows.
        if(list != null) {
            for(MessageModel messageModel : messageList) {
                for(MessageModel message : list) {
                    // The first stored row with an equal mid wins, and the break stops the search
                    // there.
                    if (message.getMid() == messageModel.getMid()) {
                        messageModel.setStatus(message.getStatus());
                        messageModel.setTimestamp(message.getTimestamp());
                        break;
                    }
                }
            }
            new Delete().from(MessageModel.class).where("1 = 1").execute();
        }

        //排序处理
        List<MessageModel> newList = getNewList(messageList);
        // All saves commit together. If a save throws, endTransaction runs without
        // setTransactionSuccessful and the saves are rolled back.
        ActiveAndroid.beginTransaction();
        try {
            for (MessageModel messageModel : newList) {
                // A message with no creation time (zero or negative) is stamped with the current
                // time from TimeUtil.
                if(messageModel.getCreateTimestamp() <= 0) {
                    messageModel.setCreateTimestamp(TimeUtil.getTimestamp(Calendar.getInstance().getTimeInMillis()));
                }
                messageModel.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 消息数据重新排序方法(state 为 1 的消息置顶，然后按照 mid 从大到小排序)
     */
    private static List<MessageModel> getNewList(List<MessageModel> list) {

        // An insertion sort into ascending mid order. The loop over newList breaks right after
        // each insert, so the list is never changed while iteration continues.
        List<MessageModel> newList = new ArrayList<>();
        for (MessageModel model : list) {
            if (newList.size() == 0) {
                newList.add(model);
            } else {
                int i = 0;
                for (MessageModel temp : newList) {
                    if (model.getMid() > temp.getMid()) {
                        i++;
                        if (i == newList.size()) {
                            newList.add(model);
                            break;
                        }
                    } else {
                        // A mid equal to an existing one is inserted before it.
                        newList.add(i, model);
                        break;
                    }
                }
            }
        }
        // Ascending becomes descending. Example: mids 3, 1, 2 sort to 1, 2, 3 and reverse to 3, 2,
        // 1; if only mid 1 has state 1, the split below gives 1, 3, 2.
        Collections.reverse(newList);

        List<MessageModel> itemList = new ArrayList<>();
        List<MessageModel> oldList = new ArrayList<>();

        // Splitting into two lists keeps the descending mid order inside each group.
        for (MessageModel item : newList) {
            if (item.getState() == 1) {
                itemList.add(item);
            } else {
                oldList.add(item);
            }
        }

        newList.clear();

        newList.addAll(itemList);
        newList.addAll(oldList);

        return newList;
    }
}
