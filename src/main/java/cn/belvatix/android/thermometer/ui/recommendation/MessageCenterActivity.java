/*
 * Lists stored push messages as activity rows and rebate rows. onCreate builds the list once.
 * loadMessages fetches a batch of push contents, parses each one and picks a row type by the
 * parsed class, adding a row and a divider to messageContainer. Rebate rows hand their summary
 * list to a click listener.
 */
package cn.belvatix.android.thermometer.ui.recommendation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.model.PushContentModel;
import cn.belvatix.android.thermometer.ui.BaseActivity2;
import cn.belvatix.android.thermometer.ui.widgets.ActivityItemView;
import cn.belvatix.android.thermometer.ui.widgets.DividerView;
import cn.belvatix.android.thermometer.ui.widgets.RebateItemView;
import cn.belvatix.be.model.Activity;
import cn.belvatix.be.model.Rebate;

import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.util.List;

public class MessageCenterActivity extends BaseActivity2 {

    protected ViewGroup noMessageContainer;
    protected ViewGroup messageContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initTitleBar();
        setTitleText(getString(R.string.me_message_center));

        loadMessages();
    }

    private void loadMessages() {
        noMessageContainer = (ViewGroup) findViewById(R.id.messageCenterNoMessageContainer);
        messageContainer = (ViewGroup) findViewById(R.id.messageContainer);
        // The empty view depends on this raw count, not on how many rows end up being added after
        // parsing.
        List<PushContentModel> pushContentModels = getApp().getPushContentManager().getPushContents(20, 1);
        if (pushContentModels.size() == 0) {
            noMessageContainer.setVisibility(View.VISIBLE);
        } else {
            for (PushContentModel pushContentModel : pushContentModels) {
                Object object = null;
                try {
                    // A parse failure is logged and leaves object null, so that message is skipped
                    // and the loop continues.
                    object = getApp().getPushContentManager().parseContent(pushContentModel);
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                    e.printStackTrace();
                }
                if (object != null) {
                    // Parsed objects of any other type add no row.
                    if (object instanceof Activity) {
                        showActivityItem(object);
                    } else if (object instanceof Rebate) {
                        showRebateItem(object);
                    }
                }
            }
        }
    }

    /**
     * Takes Object so both branches of the caller look alike. The cast is covered by the
     * instanceof check in loadMessages.
     */
    private void showActivityItem(Object object) {
        Activity activity = (Activity) object;
        ActivityItemView dailyItem = new ActivityItemView(this, null);
        dailyItem.setData(activity);
        messageContainer.addView(dailyItem);
        messageContainer.addView(new DividerView(this, null));
    }

    private void showRebateItem(Object object) {
        Rebate rebate = (Rebate) object;
        List rebateInfoList = rebate.getSummary();
        // A rebate with an empty summary adds neither a row nor a divider.
        if (rebateInfoList.size() == 0) {
            return;
        }
        RebateItemView rebateItemView = new RebateItemView(this, null);
        // The summary size is passed as a string, so three entries format as '3'.
        rebateItemView.setLeftTopText(String.format(getString(R.string.me_message_center_message_abstract), rebateInfoList.size() + ""));
        // The rebate timestamp is converted to milliseconds before it is formatted as a date.
        rebateItemView.setLeftBottomText(TimeUtil.getDateShow(TimeUtil.getTimeInMillis(rebate.getTimestamp())));
        rebateItemView.setShowRightIcon(true);
        rebateItemView.setRightIcon(R.drawable.icon_reward_abstract);
        rebateItemView.setOnClickListener(new RebateSummaryClickListener(this, rebateInfoList));
        messageContainer.addView(rebateItemView);
        messageContainer.addView(new DividerView(this, null));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
