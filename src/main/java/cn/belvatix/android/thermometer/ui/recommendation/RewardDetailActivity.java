/*
 * Shows the transactions behind one reward message. The list arrives as a JSON string extra under
 * MESSAGE_DETAIL_TAG and is deserialized with Gson using the type from TransactionListToken. Each
 * entry becomes a RebateItemView followed by a divider, and the header date comes from the first
 * entry.
 */
package cn.belvatix.android.thermometer.ui.recommendation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ui.BaseActivity2;
import cn.belvatix.android.thermometer.ui.widgets.DividerView;
import cn.belvatix.android.thermometer.ui.widgets.RebateItemView;
import cn.belvatix.be.model.TransactionInfo;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;

import java.util.List;

public class RewardDetailActivity extends BaseActivity2 {

    protected TextView dateText;
    protected ViewGroup rewardContainer;
    protected ViewGroup noMessageContainer;
    protected ViewGroup messageDetailContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_detail);
        initTitleBar();
        setTitleText(getString(R.string.me_message_center_detail_title));

        loadRewardDetail();
    }

    private void loadRewardDetail() {
        Bundle arguments = getIntent().getExtras();
        String detail = arguments.getString("MESSAGE_DETAIL_TAG");
        // Gson returns null for a null or empty JSON string, and the check below treats that the
        // same as an empty list.
        List<TransactionInfo> transactions = GsonUtil.getGson().fromJson(detail, new TransactionListToken(this).getType());
        dateText = (TextView) findViewById(R.id.messageCenterDetailDate);
        rewardContainer = (ViewGroup) findViewById(R.id.rewardDetailContainer);
        noMessageContainer = (ViewGroup) findViewById(R.id.messageCenterNoMessageContainer);
        messageDetailContainer = (ViewGroup) findViewById(R.id.messageDetailContainer);
        // Clearing first means the container holds only the rows built from this intent.
        rewardContainer.removeAllViews();
        // An empty result hides the whole detail container and shows the no-message view instead.
        if (transactions == null || transactions.size() == 0) {
            noMessageContainer.setVisibility(View.VISIBLE);
            messageDetailContainer.setVisibility(View.GONE);
        } else {
            for (TransactionInfo transactionInfo : transactions) {
                RebateItemView rebateItemView = new RebateItemView(this, null);
                rebateItemView.setData(transactionInfo);
                rewardContainer.addView(rebateItemView);
                rewardContainer.addView(new DividerView(this, null));
            }
            // Only the first transaction's timestamp sets the date, converted to milliseconds for
            // display. The list order decides which entry that is.
            int timestamp = transactions.get(0).getTimestamp();
            dateText.setText(TimeUtil.getDateShow(TimeUtil.getTimeInMillis(timestamp)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
