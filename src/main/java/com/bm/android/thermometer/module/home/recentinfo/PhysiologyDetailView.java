/*
 * Shows a single image that summarises the current cycle state, based on the stored current
 * period, the chosen purpose and a conception rate. The caller sets the purpose with setPurpose
 * and then passes a rate to setConceptionRate, which picks a drawable and puts it in ivDetail. A
 * rate is matched by scaling it to an integer in thousandths, so only the listed values get their
 * own picture.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.ConceptionRate;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.PeriodStageType;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;

public class PhysiologyDetailView extends LinearLayout {
    @BindView(R.id.iv_detail)
    ImageView ivDetail;

    /**
     * Null until setPurpose is called. In that state setConceptionRate leaves the image unchanged
     * for every stage except BLANK.
     */
    private Purpose purpose;

    public PhysiologyDetailView(Context context) {
        this(context, null);
    }

    public PhysiologyDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhysiologyDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ui_physiology_detail, this);
        ButterKnife.bind(this);
    }

    /**
     * No current period shows pic_404. A BLANK stage shows pic_blank whatever the purpose is.
     * Otherwise PREPARE uses the preparation images, and CONTRACEPTION and MENSTRUAL share the
     * contraception images.
     */
    public void setConceptionRate(ConceptionRate conceptionRate) {
        PeriodInfo periodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(getContext());
        if(periodInfo != null){
            if(periodInfo.getMetaInfo().getStage() == PeriodStageType.BLANK){
                setImageView(R.drawable.pic_blank);
            }else{
                if(purpose == null){
                    return;
                }
                if(periodInfo != null){
                    switch (purpose){
                        case PREPARE:
                            setPreparePurpose(conceptionRate,periodInfo);
                            break;
                        case CONTRACEPTION:
                        case MENSTRUAL:
                            setContraceptionPurpose(conceptionRate,periodInfo.getMetaInfo().getStage());
                            break;
                    }
                }

            }


        }else{
            setImageView(R.drawable.pic_404);
        }
    }

    private void setPreparePurpose(ConceptionRate conceptionRate,PeriodInfo periodInfo) {
        PeriodStageType periodStageType = periodInfo.getMetaInfo().getStage();
        // The rate is multiplied by 1000 and truncated so it can match the integer case labels,
        // for example 0.27 becomes 270.
        int rate = (int) (conceptionRate.getRate() * 1000);
        // h_nothing stays when the stage or the scaled rate matches none of the cases below.
        int ivResource = R.drawable.h_nothing;
        switch (periodStageType){
            case FERTILE:
                // Today's midnight is converted with TimeUtil.getTimestamp and compared with the
                // ovulation time. Before ovulation the picture depends on the rate, an exact match
                // shows pic_c, and after ovulation shows pic_d.
                int currentDayTime = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
                if(currentDayTime < periodInfo.getOvulationTime()){
                    switch (rate){
                        case 270:
                            ivResource = R.drawable.pic_b_27;
                            break;
                        case 235:
                            ivResource = R.drawable.pic_b_23_5;
                            break;
                        case 152:
                            ivResource = R.drawable.pic_b_15_2;
                            break;
                        case 76:
                            ivResource = R.drawable.pic_b_7_6;
                            break;
                        case 100:
                            ivResource = R.drawable.pic_b_10;
                            break;
                    }
                }else if(currentDayTime == periodInfo.getOvulationTime()){
                    ivResource = R.drawable.pic_c;
                }else{
                    ivResource = R.drawable.pic_d;
                }
                break;
            // All non-fertile, non-menstrual stages share one image. BLANK never arrives here from
            // setConceptionRate, which handles it first.
            case SAFE_LOW_TEMP:
            case SAFE_HIGH_TEMP:
            case PREGNANT:
            case BLANK:
                ivResource = R.drawable.pic_e;
                break;
            case MENSTRUAL:
                ivResource = R.drawable.pic_f;
                break;
        }
        setImageView(ivResource);
    }

    /**
     * Unlike preparation, there is no split around ovulation day. The picture depends only on the
     * stage and the rate, and two more rates are recognised: 331 and 65.
     */
    private void setContraceptionPurpose(ConceptionRate conceptionRate,PeriodStageType periodStageType) {
        int rate = (int) (conceptionRate.getRate() * 1000);
        int ivResource = R.drawable.h_nothing;
        switch (periodStageType){
            case FERTILE:
                switch (rate){
                    case 331:
                        ivResource = R.drawable.pic_h_33_1;
                        break;
                    case 270:
                        ivResource = R.drawable.pic_h_27;
                        break;
                    case 235:
                        ivResource = R.drawable.pic_h_23_5;
                        break;
                    case 152:
                        ivResource = R.drawable.pic_h_15_2;
                        break;
                    case 76:
                        ivResource = R.drawable.pic_h_7_6;
                        break;
                    case 100:
                        ivResource = R.drawable.pic_h_10;
                        break;
                    case 65:
                        ivResource = R.drawable.pic_h_6_5;
                        break;
                }
                break;
            case SAFE_LOW_TEMP:
            case SAFE_HIGH_TEMP:
            case PREGNANT:
            case BLANK:
                ivResource = R.drawable.pic_j;
                break;
            case MENSTRUAL:
                ivResource = R.drawable.pic_k;
                break;
        }
        setImageView(ivResource);
    }

    /**
     * Looks up sourceId in this view's resources and replaces whatever ivDetail showed before.
     */
    private void setImageView(int sourceId) {
        ivDetail.setImageDrawable(getResources().getDrawable(sourceId));
    }

    public void setPurpose(Purpose purpose) {
        this.purpose = purpose;
    }


    /**
     * Decides which image mapping setConceptionRate uses. MENSTRUAL currently shares the
     * CONTRACEPTION mapping.
     */
    public enum  Purpose{
        PREPARE,
        CONTRACEPTION,
        MENSTRUAL
    }
}
