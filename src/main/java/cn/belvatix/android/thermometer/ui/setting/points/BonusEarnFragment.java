/*
 * Fetches the list of ways to earn points once per inflated view. Each entry becomes a
 * PointsEarnDetailItem placed in either the new-user or the daily section.
 */
package cn.belvatix.android.thermometer.ui.setting.points;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.BelvatixFragment;
import cn.belvatix.android.thermometer.wallet.points.control.PointManager;
import cn.belvatix.be.model.point.PointEarnInfo;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;

import java.util.List;

public class BonusEarnFragment extends BelvatixFragment {
    private ViewGroup newUserContainer;
    private ViewGroup dailyContainer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the base fragment is reused, so the earn list is not fetched again
        // and items are not added twice.
        if(view != null){
            return view;
        }
        view = inflater.inflate(R.layout.fragment_earn_detail, container, false);
        init(view);
        return view;
    }

    private void init(final View rootView){
        newUserContainer = rootView.findViewById(R.id.newUserEarnContainer);
        dailyContainer = rootView.findViewById(R.id.dailyEarnContainer);

        // The request flag depends on CommonUtil.isChinese(): 1 when true, 2 otherwise. Nothing is
        // shown if the call fails.
        PointManager.getInstance().getEarnList(getContext(), CommonUtil.isChinese() ? 1 : 2, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if(result){
                    List<PointEarnInfo> earnList = (List<PointEarnInfo>)obj;
                    handleList(earnList);
                }
            }
        });

    }
    /**
     * Items are appended in the order the loop meets them, so each section keeps the order of the
     * returned list.
     */
    private void handleList(List<PointEarnInfo> list){
        for(PointEarnInfo earnInfo : list){
            PointsEarnDetailItem item = new PointsEarnDetailItem(getActivity(), null);
            item.setData(earnInfo);
            // Entries whose category is neither NEWBIE_REWARD nor DAILY_REWARD are built but added
            // to no container, so they do not appear.
            if(earnInfo.getCategory() == PointEarnInfo.Category.NEWBIE_REWARD.getValue()){
                newUserContainer.addView(item);
            }else if(earnInfo.getCategory() == PointEarnInfo.Category.DAILY_REWARD.getValue()){
                dailyContainer.addView(item);
            }
        }



    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
