/*
 * Shows a day's mood record as one calendar row. RecordTextUtil.getMoodRecord turns the Emotions
 * detail into text. The detail is kept in a field after each non-empty call.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.view.View;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.Emotions;

public class EmotionRecordItem extends NewSingleRecordView implements View.OnClickListener {
    private Emotions emotions;
    public EmotionRecordItem(Context context) {
        super(context);
        recordType = 2;
    }

    /**
     * Returns true when the row is shown. For an empty model the row becomes GONE and the earlier
     * emotions value is left untouched.
     */
    public boolean setEmotions(RecordObject<Emotions> model){
        boolean isNull = false;
        if(model.isNull()){
            isNull = false;
            setVisibility(GONE);
        }else{
            bodyStatusModel = model.getBodyStatusModel();
            emotions = model.getDetailInfo();
            setDate(R.drawable.icon_emotion_red,R.string.calendar_text_mood,
                    RecordTextUtil.getMoodRecord(getContext(),emotions));
            setVisibility(VISIBLE);
            isNull = true;
        }
        return isNull;
    }
}
