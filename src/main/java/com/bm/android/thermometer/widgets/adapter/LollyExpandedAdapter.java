/*
 * Shows body status entries in a RecyclerView as expandable groups, where each group is a title
 * string row followed by one row per entry while the group is expanded. Each entry's body status
 * type number doubles as its view type, and -1 is kept for title rows. getItemViewType,
 * onCreateViewHolder and onBindViewHolder use that number to send each flattened position down
 * either the title path or the per-type child path. Child rows are filled by casting each entry's
 * data object to the class that matches its type. The grouped list lives in the inherited
 * itemList; refresh replaces it and notifyChanged fires an optional listener after each change
 * notification.
 */
package com.bm.android.thermometer.widgets.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.be.model.bodystatus.AlcoholInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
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

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.calendar.widgets.analysis.AlcoholAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.CervicalMucusAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.CervicalPositionAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.EmotionsAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.ExerciseAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.LhTestAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.MedicationAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.OtherNotesAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.OvulationAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.PeriodAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.PregnantFoodAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.SexAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.SleepAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.SpottingAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.SymptomsAnalysisItem;
import com.bm.android.thermometer.module.calendar.widgets.analysis.WeightAnalysisItem;
import com.bm.android.thermometer.sys.widgets.adapter.ExpandableRecyclerAdapter;

import java.util.List;

/**
 * Parent items are plain strings used directly as the title text, and children are
 * BodyStatusModelWithView entries. Adapter positions run across all groups in order, and a
 * collapsed group takes up only its title row.
 */
public class LollyExpandedAdapter extends ExpandableRecyclerAdapter<String, LollyExpandedAdapter.BodyStatusModelWithView> {
    /**
     * Optional single listener run after every notifyChanged; setting another replaces it, and
     * null turns it off.
     */
    private DoWhenNotifyChanger doWhenNotifyChanger;

    @Override
    protected BaseViewHolder inflateParentViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params for the layout's root attributes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_temperature_title, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    protected BaseViewHolder inflateChildViewHolder(ViewGroup parent, int viewType) {
        // Each type matched here must have a branch in bindChildViewHolder that expects the same
        // view class, because binding casts itemView straight back to that class. The sixteen
        // types are checked in the same order as there.
        View view = null;
        if (viewType == BodyStatus.StatusType.PERIOD.getValue()) {
            // Child views are built in code from the context alone, not inflated against parent,
            // which is why bindChildViewHolder sets their layout params.
            view = new PeriodAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.MUCUS.getValue()) {
            view = new CervicalMucusAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.CERVICAL_POSITION.getValue()) {
            view = new CervicalPositionAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.SEX.getValue()) {
            view = new SexAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.OVULATION.getValue()) {
            view = new OvulationAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.SPOTTING.getValue()) {
            view = new SpottingAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.SLEEP.getValue()) {
            view = new SleepAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.EMOTIONS.getValue()) {
            view = new EmotionsAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.EXERCISE.getValue()) {
            view = new ExerciseAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.WEIGHT.getValue()) {
            view = new WeightAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.PHYSICAL_SYMPTOMS.getValue()) {
            view = new SymptomsAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.PILL.getValue()) {
            view = new MedicationAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.ALCOHOL.getValue()) {
            view = new AlcoholAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.DAILY_NOTES.getValue()) {
            view = new OtherNotesAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.PREGNANT_FOOD_INFO.getValue()) {
            view = new PregnantFoodAnalysisItem(parent.getContext());
        } else if (viewType == BodyStatus.StatusType.OVULATION_TEST.getValue()) {
            view = new LhTestAnalysisItem(parent.getContext());
        }
        return new BaseViewHolder(view);
    }

    @Override
    protected void bindParentViewHolder(final BaseViewHolder holder, final Item item, final String parent, final int position) {
        // The arrow and bottom divider are set from the group's collapse state when the row is
        // bound, so a recycled title row never keeps another group's arrow.
        final ImageView ivExpanded = holder.itemView.findViewById(R.id.iv_expanded);
        final View dividerBottom = holder.itemView.findViewById(R.id.divider_bottom);
        setUpOrDownIcon(ivExpanded, dividerBottom, item.isCollapse());

        TextView tvTimeMonth = holder.itemView.findViewById(R.id.tv_time_month);
        // parent is the group's title string itself, with no formatting applied here.
        tvTimeMonth.setText(parent);

        // A new listener is attached on every bind, so it always captures this bind's holder, item
        // and parent position and never those of the row that last used the holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position here is the parent index in itemList, passed from onBindViewHolder, not
                // the adapter position of the row.
                collapse(holder, position);
                // isCollapse is read again after collapse so the arrow and divider follow the new
                // state at once, without waiting for a rebind.
                setUpOrDownIcon(ivExpanded, dividerBottom, item.isCollapse());
            }
        });
    }

    @Override
    protected void bindChildViewHolder(final BaseViewHolder holder, final Item parent, final BodyStatusModelWithView child) {
        // The type comes from the entry's model, the same source getItemViewType uses, so it
        // matches the view class created for this holder.
        int type = child.bodyStatusModel.getType();

        // Full width and content height, because the view was built without layout params from a
        // parent.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        if (type == BodyStatus.StatusType.PERIOD.getValue()) {
            PeriodAnalysisItem periodAnalysisItem = (PeriodAnalysisItem) holder.itemView;
            periodAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());

            // data must really be a MenstruationInfo for a PERIOD entry; every branch below casts
            // data the same way, to the class paired with its type.
            periodAnalysisItem.setPeriod((MenstruationInfo) child.data);
        } else if (type == BodyStatus.StatusType.MUCUS.getValue()) {
            CervicalMucusAnalysisItem cervicalMucusAnalysisItem = (CervicalMucusAnalysisItem) holder.itemView;

            cervicalMucusAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            cervicalMucusAnalysisItem.setCervicalMucus((CervicalMucus) child.data);
        } else if (type == BodyStatus.StatusType.CERVICAL_POSITION.getValue()) {
            CervicalPositionAnalysisItem cervicalPositionAnalysisItem = (CervicalPositionAnalysisItem) holder.itemView;
            cervicalPositionAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());

            cervicalPositionAnalysisItem.setCervicalPosition((CervicalPosition) child.data);

        } else if (type == BodyStatus.StatusType.SEX.getValue()) {
            SexAnalysisItem sexAnalysisItem = (SexAnalysisItem) holder.itemView;
            // clearCache runs before new values are set, because a recycled holder may still hold
            // rows from an earlier entry's list.
            sexAnalysisItem.clearCache();
            sexAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            // For SEX entries data is a raw List, not a single info object.
            sexAnalysisItem.setSexInfos((List) child.data);
        } else if (type == BodyStatus.StatusType.OVULATION.getValue()) {
            OvulationAnalysisItem ovulationAnalysisItem = (OvulationAnalysisItem) holder.itemView;
            ovulationAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());

            ovulationAnalysisItem.setOvulation((OvulationInfo) child.data);
        } else if (type == BodyStatus.StatusType.SPOTTING.getValue()) {
            SpottingAnalysisItem spottingAnalysisItem = (SpottingAnalysisItem) holder.itemView;
            spottingAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());

            spottingAnalysisItem.setSpotting((SpottingInfo) child.data);
        } else if (type == BodyStatus.StatusType.SLEEP.getValue()) {
            SleepAnalysisItem sleepAnalysisItem = (SleepAnalysisItem) holder.itemView;
            sleepAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());

            sleepAnalysisItem.setSleepInfo((SleepInfo) child.data);
        } else if (type == BodyStatus.StatusType.EMOTIONS.getValue()) {
            EmotionsAnalysisItem emotionsAnalysisItem = (EmotionsAnalysisItem) holder.itemView;
            emotionsAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());

            emotionsAnalysisItem.setEmotions((Emotions) child.data);
        } else if (type == BodyStatus.StatusType.EXERCISE.getValue()) {
            ExerciseAnalysisItem exerciseAnalysisItem = (ExerciseAnalysisItem) holder.itemView;
            exerciseAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());

            exerciseAnalysisItem.setExercise((ExerciseInfo) child.data);
        } else if (type == BodyStatus.StatusType.WEIGHT.getValue()) {
            WeightAnalysisItem weightAnalysisItem = (WeightAnalysisItem) holder.itemView;
            weightAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());

            weightAnalysisItem.setWeight((WeightInfo) child.data);
        } else if (type == BodyStatus.StatusType.PHYSICAL_SYMPTOMS.getValue()) {
            SymptomsAnalysisItem symptomsAnalysisItem = (SymptomsAnalysisItem) holder.itemView;
            symptomsAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());

            symptomsAnalysisItem.setPhysicalSymptoms((PhysicalSymptoms) child.data);
        } else if (type == BodyStatus.StatusType.PILL.getValue()) {
            MedicationAnalysisItem medicationAnalysisItem = (MedicationAnalysisItem) holder.itemView;
            medicationAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());

            medicationAnalysisItem.setMedication((MedicationInfo) child.data);
        } else if (type == BodyStatus.StatusType.ALCOHOL.getValue()) {
            AlcoholAnalysisItem alcoholAnalysisItem = (AlcoholAnalysisItem) holder.itemView;
            alcoholAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());

            alcoholAnalysisItem.setAlcoholInfo((AlcoholInfo) child.data);
        } else if (type == BodyStatus.StatusType.DAILY_NOTES.getValue()) {
            OtherNotesAnalysisItem otherNotesAnalysisItem = (OtherNotesAnalysisItem) holder.itemView;
            otherNotesAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());

            otherNotesAnalysisItem.setDailyNotes((DailyNotes) child.data);
        } else if (type == BodyStatus.StatusType.PREGNANT_FOOD_INFO.getValue()) {
            PregnantFoodAnalysisItem pregnantFoodAnalysisItem = (PregnantFoodAnalysisItem) holder.itemView;
            pregnantFoodAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());

            pregnantFoodAnalysisItem.setPregnantFoodInfo((PregnantFoodInfo) child.data);
        } else if (type == BodyStatus.StatusType.OVULATION_TEST.getValue()) {
            LhTestAnalysisItem lhTestAnalysisItem = (LhTestAnalysisItem) holder.itemView;
            // Same clearing as the SEX branch, since this view also takes a list.
            lhTestAnalysisItem.clearCache();
            lhTestAnalysisItem.setTimestamp(child.bodyStatusModel.getTimestamp());
            // Besides the results list, this view gets the supportDelete flag, the adapter's item
            // list, the parent item, this entry and the adapter itself. This branch is the only
            // place supportDelete is read.
            lhTestAnalysisItem.setOvulationResults((List) child.data, child.isSupportDelete(), itemList, parent, child, LollyExpandedAdapter.this);
        }
    }

    /**
     * A collapsed group shows the down arrow with its bottom divider visible. An expanded group
     * shows the up arrow and hides the divider, so no line appears between the title and its first
     * child.
     */
    private void setUpOrDownIcon(ImageView iv, View dividerBottom, boolean isCollapse) {
        if (isCollapse) {
            iv.setImageDrawable(iv.getResources().getDrawable(R.drawable.icon_down_gray));
            dividerBottom.setVisibility(View.VISIBLE);
        } else {
            iv.setImageDrawable(iv.getResources().getDrawable(R.drawable.icon_up));
            dividerBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks a parent (month title) row; child rows report their body status type
        int type = -1;
        // count walks the flattened positions. Each group takes one slot for its title, plus its
        // child count when expanded.
        int count = 0;
        for (Item<String, BodyStatusModelWithView> wrapper : itemList) {
            // count is compared before it is incremented, so a match means position is this
            // group's title row and type stays -1.
            if (count++ == position) {
                break;
            }
            if (!wrapper.isCollapse()) {
                // Children of a collapsed group take no positions, so they are skipped entirely.
                count += wrapper.getChildList().size();
            }
            // Example: group A is expanded with 2 children, group B is collapsed. Position 0
            // matches A's title and returns -1. Position 1 gives count 1, then 3, and 1 < 3 makes
            // it A's first child. Position 3 gives count 3 after A, fails 3 < 3, then matches B's
            // title on the next pass.
            if (position < count) {
                // getChild receives the flattened position, not a child index inside the group.
                type = getChild(position).bodyStatusModel.getType();
                break;
            }
        }
        // A position past every row leaves the loop without a match and falls through as -1, the
        // same value as a title row.
        return type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs on every holder creation, before the row kind is chosen.
        initItemAnimatorDuration(parent);
        // Only -1 is treated as a title row; every other value goes to the per-type child factory.
        if (viewType == -1) {
            return inflateParentViewHolder(parent, viewType);
        } else {
            return inflateChildViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The view type is worked out again from position rather than read from the holder, so
        // binding always follows the list's current state.
        int viewType = getItemViewType(position);
        int parentPosition = getParentPosition(position);
        // The group item is looked up for both row kinds. Title rows pass it along with their
        // parent index, and child rows pass it as their parent.
        Item<String, BodyStatusModelWithView> item = itemList.get(parentPosition);
        if (viewType == -1) {
            bindParentViewHolder(holder, item, getParent(position), parentPosition);
        } else {
            bindChildViewHolder(holder, item, getChild(position));
        }
    }

    public void refresh(List<Item<String, BodyStatusModelWithView>> list) {
        // The given list is stored as is, not copied, so later changes the caller makes to it show
        // up here once notifyChanged runs again.
        this.itemList = list;
        notifyChanged();
    }

    public void notifyChanged() {
        // The whole list is rebound, because a replacement or collapse change can shift every
        // later position.
        notifyDataSetChanged();
        // The listener runs only after notifyDataSetChanged, so it sees the adapter already told
        // about the new data.
        if (doWhenNotifyChanger != null) {
            doWhenNotifyChanger.doWhenNotify();
        }
    }

    public void setDoWhenNotifyChanger(DoWhenNotifyChanger doWhenNotifyChanger) {
        this.doWhenNotifyChanger = doWhenNotifyChanger;
    }

    /**
     * Pairs a stored body status model with its decoded data object. bindChildViewHolder calls
     * getType on the model, so the model must be set before the entry is shown. The data's runtime
     * class must match that type, or the cast in binding fails.
     */
    public static class BodyStatusModelWithView {
        private BodyStatusModel bodyStatusModel;
        private Object data;
        /**
         * False unless set. It only affects OVULATION_TEST rows, where it is handed to the LH test
         * view.
         */
        private boolean supportDelete = false;

        /**
         * Leaves the model and data null; both must be set through the setters before the entry is
         * bound.
         */
        public BodyStatusModelWithView() {
        }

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

    /**
     * Callback run by notifyChanged after the adapter refreshes its rows, on every refresh and
     * every direct notifyChanged call.
     */
    public interface DoWhenNotifyChanger {
        void doWhenNotify();
    }
}
