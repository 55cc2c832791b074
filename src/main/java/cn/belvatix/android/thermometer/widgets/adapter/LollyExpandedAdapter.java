/*
 * Shows body-status records in a RecyclerView, grouped under title rows that can be collapsed. It
 * builds on ExpandableRecyclerAdapter, with String titles as parents and BodyStatusModelWithView
 * entries as children. getItemViewType maps each flat position to -1 for a title row or to the
 * child's status type. That value then picks both the view built in onCreateViewHolder and the
 * branch taken in onBindViewHolder. Each child row is an analysis view fed the record's timestamp
 * and its typed data; tapping a title toggles its group and flips the arrow. refresh replaces the
 * list, and notifyChanged redraws it and then runs an optional callback.
 */
package cn.belvatix.android.thermometer.widgets.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.AlcoholAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.CervicalMucusAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.CervicalPositionAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.EmotionsAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.ExerciseAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.LhTestAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.MedicationAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.OtherNotesAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.OvulationAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.PeriodAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.PregnantFoodAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.SexAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.SleepAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.SpottingAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.SymptomsAnalysisItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.analysis.WeightAnalysisItem;
import cn.belvatix.android.thermometer.sys.widgets.adapter.ExpandableRecyclerAdapter;
import cn.belvatix.be.model.bodystatus.AlcoholInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus.StatusType;
import cn.belvatix.be.model.bodystatus.CervicalMucus;
import cn.belvatix.be.model.bodystatus.CervicalPosition;
import cn.belvatix.be.model.bodystatus.DailyNotes;
import cn.belvatix.be.model.bodystatus.Emotions;
import cn.belvatix.be.model.bodystatus.ExerciseInfo;
import cn.belvatix.be.model.bodystatus.MedicationInfo;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;
import cn.belvatix.be.model.bodystatus.OvulationInfo;
import cn.belvatix.be.model.bodystatus.PhysicalSymptoms;
import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;
import cn.belvatix.be.model.bodystatus.SleepInfo;
import cn.belvatix.be.model.bodystatus.SpottingInfo;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import java.util.List;

/**
 * The value -1 is reserved for title rows everywhere in this adapter, while child view types are
 * StatusType values, so no status type may use -1 or its rows would be built and bound as titles.
 */
public class LollyExpandedAdapter extends ExpandableRecyclerAdapter<String, LollyExpandedAdapter.BodyStatusModelWithView> {

    /**
     * Optional single listener run after each notifyChanged; null means none, and each call to the
     * setter replaces the previous listener.
     */
    private DoWhenNotifyChanger doWhenNotifyChanger;

    /**
     * All title rows share one layout; inflating with the parent but attachToRoot false gives the
     * row layout params from the RecyclerView without adding it, since RecyclerView attaches rows
     * itself.
     */
    @Override
    protected BaseViewHolder inflateParentViewHolder(ViewGroup parentView, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        View view = inflater.inflate(R.layout.ui_temperature_title, parentView, false);
        return new BaseViewHolder(view);
    }

    /**
     * Builds the analysis view for a child status type from the context alone, so the view has no
     * layout params until bindChildViewHolder sets them. The type-to-class pairs here must stay in
     * step with bindChildViewHolder, which casts itemView to the class chosen here for the same
     * type.
     */
    @Override
    protected BaseViewHolder inflateChildViewHolder(ViewGroup childView, int viewType) {
        View child = null;
        if (viewType == StatusType.PERIOD.getValue()) child = new PeriodAnalysisItem(childView.getContext());
        else if (viewType == StatusType.MUCUS.getValue()) child = new CervicalMucusAnalysisItem(childView.getContext());
        else if (viewType == StatusType.CERVICAL_POSITION.getValue())
            child = new CervicalPositionAnalysisItem(childView.getContext());
        else if (viewType == StatusType.SEX.getValue())
            child = new SexAnalysisItem(childView.getContext());
        else if (viewType == StatusType.OVULATION.getValue())
            child = new OvulationAnalysisItem(childView.getContext());
        else if (viewType == StatusType.SPOTTING.getValue())
            child = new SpottingAnalysisItem(childView.getContext());
        else if (viewType == StatusType.SLEEP.getValue()) child = new SleepAnalysisItem(childView.getContext());
        else if (viewType == StatusType.EMOTIONS.getValue()) child = new EmotionsAnalysisItem(childView.getContext());
        else if (viewType == StatusType.EXERCISE.getValue()) child = new ExerciseAnalysisItem(childView.getContext());
        else if (viewType == StatusType.WEIGHT.getValue()) child = new WeightAnalysisItem(childView.getContext());
        else if (viewType == StatusType.PHYSICAL_SYMPTOMS.getValue())
            child = new SymptomsAnalysisItem(childView.getContext());
        else if (viewType == StatusType.PILL.getValue())
            child = new MedicationAnalysisItem(childView.getContext());
        else if (viewType == StatusType.ALCOHOL.getValue())
            child = new AlcoholAnalysisItem(childView.getContext());
        else if (viewType == StatusType.DAILY_NOTES.getValue())
            child = new OtherNotesAnalysisItem(childView.getContext());
        else if (viewType == StatusType.PREGNANT_FOOD_INFO.getValue())
            child = new PregnantFoodAnalysisItem(childView.getContext());
        else if (viewType == StatusType.OVULATION_TEST.getValue())
            child = new LhTestAnalysisItem(childView.getContext());
        return new BaseViewHolder(child);
    }

    /**
     * Collapsed groups show the grey down arrow and expanded groups the up arrow.
     */
    private void setUpOrDownIcon(ImageView iv, boolean isCollapse) {
        if (isCollapse) {
            iv.setImageDrawable(iv.getResources().getDrawable(R.drawable.icon_down_grey));
        } else {
            iv.setImageDrawable(iv.getResources().getDrawable(R.drawable.icon_up));
        }
    }

    /**
     * position is the group's index in itemList, not the flat adapter position, because
     * onBindViewHolder passes parentPosition; the listener below keeps that index for later
     * clicks.
     */
    @Override
    protected void bindParentViewHolder(BaseViewHolder holder, Item parent, String contents, final int position) {
        final ImageView iv = (ImageView) holder.itemView.findViewById(R.id.iv_expanded);
        setUpOrDownIcon(iv, parent.isCollapse());/*  setup up or down icon */
        final TextView tvTimeMonth = (TextView) holder.itemView.findViewById(R.id.tv_time_month);
        tvTimeMonth.setText(contents);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collapse runs first so that isCollapse on the next line reads the toggled state
                // and the icon matches it.
                collapse(holder, position);
                setUpOrDownIcon(iv, parent.isCollapse());/*  setup up or down icon */
            }
        });
    }

    @Override
    protected void bindChildViewHolder(BaseViewHolder holder, Item parent, BodyStatusModelWithView child) {
        // The type comes from the record, the same getType that getItemViewType returned for this
        // position, so each cast below matches the view class inflateChildViewHolder created for
        // it.
        int type = child.bodyStatusModel.getType();
        // The child views were built from a context rather than inflated into the list, so the row
        // is set here to fill the width and take its height from its content.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each branch casts data to the class for that type, e.g. a PERIOD record must carry a
        // MenstruationInfo, or the cast throws ClassCastException.
        if (type == StatusType.PERIOD.getValue()) {
            PeriodAnalysisItem periodAnalysisItem = (PeriodAnalysisItem) holder.itemView;
            periodAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            periodAnalysisItem.setPeriod((MenstruationInfo) child.data);
        } else if (type == StatusType.MUCUS.getValue()) {
            CervicalMucusAnalysisItem cervicalMucusAnalysisItem = (CervicalMucusAnalysisItem) holder.itemView;
            cervicalMucusAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            cervicalMucusAnalysisItem.setCervicalMucus((CervicalMucus) child.data);
        } else if (type == StatusType.CERVICAL_POSITION.getValue()) {
            CervicalPositionAnalysisItem cervicalPositionAnalysisItem = (CervicalPositionAnalysisItem) holder.itemView;
            cervicalPositionAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            cervicalPositionAnalysisItem.setCervicalPosition((CervicalPosition) child.data);
        } else if (type == StatusType.SEX.getValue()) {
            SexAnalysisItem sexAnalysisItem = (SexAnalysisItem) holder.itemView;
            // The two list-fed views call clearCache before taking new data, since a recycled
            // holder of this type still holds the view from the row it showed last.
            sexAnalysisItem.clearCache();
            sexAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            // data is passed as a raw List, so its element type is not checked here.
            sexAnalysisItem.setSexInfos((List) child.data);
        } else if (type == StatusType.OVULATION.getValue()) {
            OvulationAnalysisItem ovulationAnalysisItem = (OvulationAnalysisItem) holder.itemView;
            ovulationAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            ovulationAnalysisItem.setOvulation((OvulationInfo) child.data);
        } else if (type == StatusType.SPOTTING.getValue()) {
            SpottingAnalysisItem spottingAnalysisItem = (SpottingAnalysisItem) holder.itemView;
            spottingAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            spottingAnalysisItem.setSpotting((SpottingInfo) child.data);
        } else if (type == StatusType.SLEEP.getValue()) {
            SleepAnalysisItem sleepAnalysisItem = (SleepAnalysisItem) holder.itemView;
            sleepAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            sleepAnalysisItem.setSleepInfo((SleepInfo) child.data);
        } else if (type == StatusType.EMOTIONS.getValue()) {
            EmotionsAnalysisItem emotionsAnalysisItem = (EmotionsAnalysisItem) holder.itemView;
            emotionsAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            emotionsAnalysisItem.setEmotions((Emotions) child.data);
        } else if (type == StatusType.EXERCISE.getValue()) {
            ExerciseAnalysisItem exerciseAnalysisItem = (ExerciseAnalysisItem) holder.itemView;
            exerciseAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            exerciseAnalysisItem.setExercise((ExerciseInfo) child.data);
        } else if (type == StatusType.WEIGHT.getValue()) {
            WeightAnalysisItem weightAnalysisItem = (WeightAnalysisItem) holder.itemView;
            weightAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            weightAnalysisItem.setWeight((WeightInfo) child.data);
        } else if (type == StatusType.PHYSICAL_SYMPTOMS.getValue()) {
            SymptomsAnalysisItem symptomsAnalysisItem = (SymptomsAnalysisItem) holder.itemView;
            symptomsAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            symptomsAnalysisItem.setPhysicalSymptoms((PhysicalSymptoms) child.data);
        } else if (type == StatusType.PILL.getValue()) {
            MedicationAnalysisItem medicationAnalysisItem = (MedicationAnalysisItem) holder.itemView;
            medicationAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            medicationAnalysisItem.setMedication((MedicationInfo) child.data);
        } else if (type == StatusType.ALCOHOL.getValue()) {
            AlcoholAnalysisItem alcoholAnalysisItem = (AlcoholAnalysisItem) holder.itemView;
            alcoholAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            alcoholAnalysisItem.setAlcoholInfo((AlcoholInfo) child.data);
        } else if (type == StatusType.DAILY_NOTES.getValue()) {
            OtherNotesAnalysisItem otherNotesAnalysisItem = (OtherNotesAnalysisItem) holder.itemView;
            otherNotesAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            otherNotesAnalysisItem.setDailyNotes((DailyNotes) child.data);
        } else if (type == StatusType.PREGNANT_FOOD_INFO.getValue()) {
            PregnantFoodAnalysisItem pregnantFoodAnalysisItem = (PregnantFoodAnalysisItem) holder.itemView;
            pregnantFoodAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            pregnantFoodAnalysisItem.setPregnantFoodInfo((PregnantFoodInfo) child.data);
        } else if (type == StatusType.OVULATION_TEST.getValue()) {
            LhTestAnalysisItem lhTestAnalysisItem = (LhTestAnalysisItem) holder.itemView;
            lhTestAnalysisItem.clearCache();
            lhTestAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            // Beyond the list and timestamp, this view also gets the entry's delete flag, the
            // adapter's full item list, its owning group, its own entry and the adapter, giving it
            // reach past its own row.
            lhTestAnalysisItem.setOvulationResults((List) child.data, child.isSupportDelete(), itemList, parent, child, this);
        }
    }

    /**
     * Walks the groups in order, each taking one slot for its title plus its child count when
     * expanded. Example: group A expanded with 2 children, then group B. For position 2, A's title
     * is slot 0, the counter moves to 1, adds 2 to reach 3, and 2 < 3 makes it A's child. For
     * position 3, the test 3 < 3 fails, and B's title slot 3 matches, giving -1.
     */
    @Override
    public int getItemViewType(int flatPosition) {
        int currentPosition = 0;
        for (Item<String, BodyStatusModelWithView> parentWrapper : itemList) {
            // The post-increment compares this title's own slot first, then moves the counter past
            // it to the group's first child.
            if (currentPosition++ == flatPosition) {
                return -1;
            }
            // A collapsed group adds no child slots, so its hidden children take no positions.
            if (!parentWrapper.isCollapse()) {/*  如果展开的计算子布局，折叠的不计算子布局 */
                currentPosition += parentWrapper.getChildList().size();
            }
            // A position below the running count but past the title falls among this group's
            // visible children; getChild resolves it from the same flat position.
            if (flatPosition < currentPosition) {
                return getChild(flatPosition).bodyStatusModel.getType();
            }
        }
        // Positions beyond the last row also return -1 and so are treated as title rows.
        return -1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // initItemAnimatorDuration runs on every holder creation, before either inflate path is
        // taken.
        initItemAnimatorDuration(parent);
        return viewType == -1 ? inflateParentViewHolder(parent, viewType) : inflateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int flatPosition) {
        // The view type is recomputed from the flat position by walking itemList again, rather
        // than read from the holder; it agrees with the type used at creation as long as itemList
        // has not changed since.
        int viewType = getItemViewType(flatPosition);
        int parentPosition = getParentPosition(flatPosition);
        Item<String, BodyStatusModelWithView> wrapper = itemList.get(parentPosition);
        if (viewType == -1) {
            // Title rows get the group index and the group's String from getParent, while child
            // rows get the entry found by getChild for the same flat position.
            bindParentViewHolder(holder, wrapper, getParent(flatPosition), parentPosition);
        } else {
            bindChildViewHolder(holder, wrapper, getChild(flatPosition));
        }
    }

    /**
     * Keeps the caller's list itself as the adapter data, so later edits the caller makes to it
     * show up only on the next notify.
     */
    public void refresh(List<Item<String, BodyStatusModelWithView>> list) {
        itemList = list;
        notifyChanged();
    }

    /**
     * Redraws every row, then runs the callback if one is set; refresh goes through here as well,
     * so the callback fires on each full refresh.
     */
    public void notifyChanged() {
        notifyDataSetChanged();
        if (doWhenNotifyChanger != null) {
            doWhenNotifyChanger.doWhenNotify();
        }
    }

    public void setDoWhenNotifyChanger(DoWhenNotifyChanger doWhenNotifyChanger) {
        this.doWhenNotifyChanger = doWhenNotifyChanger;
    }

    /**
     * Lets the adapter's owner react after each full redraw done through notifyChanged.
     */
    public interface DoWhenNotifyChanger {
        void doWhenNotify();
    }

    /**
     * Pairs a stored record, whose type and timestamp drive binding, with the data object for that
     * type, whose class must match the record type because bindChildViewHolder casts it. The
     * no-argument constructor leaves bodyStatusModel null, so it must be set before the entry is
     * bound, since binding calls getType on it.
     */
    public static class BodyStatusModelWithView {

        private BodyStatusModel bodyStatusModel;
        private Object data;/*  数据类 */
        /**
         * Defaults to false, and only the OVULATION_TEST binding reads it.
         */
        private boolean supportDelete = false;/* 是否支持删除 */

        public BodyStatusModelWithView() {
        }

        /**
         * Leaves supportDelete at false; call setSupportDelete to change it.
         */
        public BodyStatusModelWithView(BodyStatusModel bodyStatusModel, Object data) {
            this.bodyStatusModel = bodyStatusModel;
            this.data = data;
        }

        public BodyStatusModel getBodyStatusModel() {
            return bodyStatusModel;
        }

        public void setBodyStatusModel(BodyStatusModel bodyStatusModel) {
            this.bodyStatusModel = bodyStatusModel;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public boolean isSupportDelete() {
            return supportDelete;
        }

        public void setSupportDelete(boolean supportDelete) {
            this.supportDelete = supportDelete;
        }
    }
}
