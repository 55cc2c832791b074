/*
 * Feeds a RecyclerView of micro classes. The caller replaces or appends rows through the two list
 * methods, and each row inflates one layout whose views the holder finds once. Binding fills the
 * doctor avatar and title, the subject, the time span and, when enabled, a status icon, and sets a
 * tap that opens the class introduction from the discovery list. The adapter keeps its own list,
 * so later additions or removals in the caller's list do not show.
 */
package com.bm.android.thermometer.module.discovery.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.microclass.MicroClass;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.discovery.MicroClassUtil;
import com.bm.android.thermometer.module.discovery.activity.ClassIntroActivity;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Discovery module.
 * The micro class list: each row shows the subject, the doctor and the time of one class and opens
 * its introduction when tapped. The status icon shows only when setShowClassStatus(true).
 */
public class MicroClassAdapter extends RecyclerView.Adapter<MicroClassAdapter.ViewHolder> {

    private final Context context;
    private final List<MicroClassInformation> microClassInformationList = new ArrayList<>();
    /**
     * Read on every bind, so a change shows only on rows bound afterwards. It is false by default,
     * which hides the icon.
     */
    private boolean showClassStatus;

    public MicroClassAdapter(Context context) {
        this.context = context;
    }

    public void setShowClassStatus(boolean showClassStatus) {
        this.showClassStatus = showClassStatus;
    }

    /**
     * Replaces the rows with a copy of the list. null empties the list.
     */
    public void setMicroClassInformationList(List<MicroClassInformation> microClassInformationList) {
        // Neither this nor addMicroClassList notifies the view, so the caller must call a notify
        // method after changing rows.
        this.microClassInformationList.clear();
        if (microClassInformationList != null) {
            this.microClassInformationList.addAll(microClassInformationList);
        }
    }

    /**
     * Appends the next page after the rows already shown.
     */
    public void addMicroClassList(List<MicroClassInformation> microClassInformationList) {
        if (microClassInformationList != null) {
            this.microClassInformationList.addAll(microClassInformationList);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies the layout params and RecyclerView attaches
        // the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_discovery_micro_class, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MicroClassInformation information = microClassInformationList.get(position);
        // Each entry must hold a MicroClass, since its subject, times, status and id are read
        // without a null check.
        final MicroClass microClass = information.getMicroClass();
        holder.tvDoctorInfo.setText(MicroClassUtil.getDoctorTitle(context, information.getDoctor()));
        // Without a doctor the placeholder is set directly, which also clears an avatar left from
        // the row's previous use.
        if (information.getDoctor() != null) {
            // The avatar path is turned into a full URI of the AVATAR upload type and drawn with
            // 4dp rounded corners.
            BelvatixImageUtils.loadAsCornerRadiusImage(context, CommonUtil.dpToPx(4),
                    UriUtil.getFullString(UploadInfo.Type.AVATAR, information.getDoctor().getAvatar()),
                    holder.ivDoctorAvatar, R.drawable.pic_image2_placehold_middle);
        } else {
            holder.ivDoctorAvatar.setImageResource(R.drawable.pic_image2_placehold_middle);
        }
        holder.tvClassName.setText(microClass.getSubject());
        // The time reads as the start's month and day, then a space, then the start and end hour
        // and minute joined by a dash.
        holder.tvClassTime.setText(TimeUtil.showMonthDayComplexFormat(context, microClass.getStartTimestamp()) + " "
                + TimeUtil.showHourMinuteFormat(context, microClass.getStartTimestamp()) + "-"
                + TimeUtil.showHourMinuteFormat(context, microClass.getEndTimestamp()));
        int status = microClass.getStatus();
        if (!showClassStatus) {
            // Both branches set the visibility because holders are reused for other positions.
            holder.ivClassStatus.setVisibility(View.GONE);
        } else {
            holder.ivClassStatus.setVisibility(View.VISIBLE);
            if (status == MicroClass.Status.PENDING.getValue()) {
                holder.ivClassStatus.setImageResource(R.drawable.pic_apply_going);
            } else if (status == MicroClass.Status.LIVE.getValue()) {
                holder.ivClassStatus.setImageResource(R.drawable.pic_classing);
            } else {
                // Any status other than PENDING or LIVE gets the pic_classoff icon.
                holder.ivClassStatus.setImageResource(R.drawable.pic_classoff);
            }
        }
        // A new listener on each bind keeps a reused row opening the class it now shows, not an
        // earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MicroClassUtil.enterToClassIntro(context, microClass.getId(), ClassIntroActivity.From.DISCOVERY);
            }
        });
    }

    @Override
    public int getItemCount() {
        return microClassInformationList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivDoctorAvatar;
        final ImageView ivClassStatus;
        final TextView tvClassName;
        final TextView tvDoctorInfo;
        final TextView tvClassTime;

        ViewHolder(View itemView) {
            super(itemView);
            ivDoctorAvatar = (ImageView) itemView.findViewById(R.id.iv_doctor_avatar);
            ivClassStatus = (ImageView) itemView.findViewById(R.id.iv_class_status);
            tvClassName = (TextView) itemView.findViewById(R.id.tv_class_name);
            tvDoctorInfo = (TextView) itemView.findViewById(R.id.tv_doctor_info);
            tvClassTime = (TextView) itemView.findViewById(R.id.tv_class_time);
        }
    }
}
