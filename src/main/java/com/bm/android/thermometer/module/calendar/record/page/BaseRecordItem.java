/*
 * An expandable row on the calendar record page. The constructor takes the record date from the
 * hosting activity and the user's own member id. It then inflates a header with a title, info
 * icon, record mark and arrow, and shows the mark according to hasRecord. Tapping the header
 * toggles a subclass detail view, which is inflated, bound and initialised on the first expand and
 * reused afterwards. Subclasses read stored data by member, date and their status type, and save
 * through uploadBodyStatus(Object), which also refreshes the mark. A flag can block expansion and
 * send taps to a callback instead.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.basic.util.GsonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.calendar.OnRecordDateListener;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;

public abstract class BaseRecordItem extends LinearLayout {
    /**
     * Null until the first expand; afterwards the same view is only attached or detached, so its
     * widget state survives a collapse.
     */
    private View recordDetailView;
    protected ImageView ivRecord;
    private ImageView ivArrow;
    private ImageView ivInfo;
    private View dividerBottom;
    protected TextView tvTitle;

    protected int familyMemberId;

    /**
     * Stays 0 when the activity does not implement OnRecordDateListener.
     */
    protected long timeInMills;
    protected Context context;
    protected Activity activity;

    private boolean canExpand = true;
    private DoWhenCannotExpand doWhenCannotExpand;

    public BaseRecordItem(Context context) {
        super(context);
        this.context = context;
        // The cast throws if the context is not an Activity, so rows must be built with an
        // activity context.
        Activity activity = (Activity) context;
        this.activity = activity;
        init(context);
        initData();
        // These run after init because they use ivInfo and ivRecord. They are subclass hooks
        // called from the constructor, so subclass field initialisers have not run yet.
        initInfoIcon(ivInfo);
        refreshRecordMarkIcon();
    }

    private void init(Context context) {
        if (activity instanceof OnRecordDateListener) {
            timeInMills = ((OnRecordDateListener) activity).getRecordDate();
        }
        familyMemberId = UserBusinessManager.getInstance().getSelfMemberId(context);
        setOrientation(VERTICAL);
        View view = inflate(context, R.layout.layout_base_record_item, this);
        ivInfo = (ImageView) view.findViewById(R.id.iv_info);
        ivRecord = (ImageView) view.findViewById(R.id.iv_record);
        ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        dividerBottom = view.findViewById(R.id.divider_bottom);
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInfoIconClick(v);
            }
        });
        view.findViewById(R.id.group_record_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRecordItem();
            }
        });
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // getTitle is also called during construction; 0 means no title, which leaves the layout's
        // default text.
        if (getTitle() != 0) {
            tvTitle.setText(getTitle());
        }
    }

    public void setDividerBottom(boolean show) {
        if (show) {
            dividerBottom.setVisibility(VISIBLE);
        } else {
            dividerBottom.setVisibility(GONE);
        }
    }

    protected void initData() {

    }

    protected void initInfoIcon(ImageView ivInfo) {

    }

    protected void onInfoIconClick(View view) {

    }

    /** 肯定有被点击才有可能记录 */
    protected final SymptomCategoryItem.OnItemClickListener onItemClickListener =
        new SymptomCategoryItem.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                uploadBodyStatus();
            }
        };

    /** 根据状态来判断当前模块是否有数据 */
    protected boolean hasRecord() {
        return false;
    }

    /** 请保持与有登记方法的onItemClickListener 一致 */
    protected void refreshRecordMarkIcon() {
        // INVISIBLE rather than GONE keeps the icon's space, so the header does not shift when the
        // mark toggles.
        ivRecord.setVisibility(hasRecord() ? VISIBLE : INVISIBLE);
    }

    /** 点击 */
    public void clickRecordItem() {
        if (canExpand) {
            // Expands when the detail view has never been built or is detached, otherwise
            // collapses. For example, the first tap sees null and expands.
            expand(recordDetailView == null || recordDetailView.getParent() == null);
        } else if (doWhenCannotExpand != null) {
            doWhenCannotExpand.doWhenCannotExpand();
        }
    }

    /** 展开/关闭 */
    public void expand(boolean expand) {
        expand(expand, false);
    }

    /** 展开/关闭 */
    public void expand(boolean expand, boolean directShow) {
        if (recordDetailView == null) {
            // Inflated without attaching, so it can be added and removed by hand below.
            recordDetailView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);

            // Binding must come before initRecordItem, because initialisation uses the bound
            // widgets.
            bindView(recordDetailView);

            // 初始化记录项
            initRecordItem();

            // 记录模块事件初始化
            initRecordItemListener();
        }
        animArrow(expand, directShow);
        // Removing first means a repeated expand(true) does not add a view that already has a
        // parent, which addView would reject.
        removeView(recordDetailView);
        if (expand) {
            addView(recordDetailView);
        }
    }

    private void animArrow(boolean expand, boolean directShow) {
        // Expanding rotates the arrow from 0 to 90 degrees and collapsing from 90 to 0. With
        // directShow the duration is 0, so the arrow jumps straight to its end angle.
        float fromDegrees = 90;
        float toDegrees = 90;
        if (expand) {
            fromDegrees = 0;
        } else {
            toDegrees = 0;
        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivArrow, "rotation", fromDegrees, toDegrees);
        objectAnimator.setDuration(directShow ? 0 : 250);
        objectAnimator.start();
    }

    protected abstract int getLayoutId();

    public abstract BodyStatus.StatusType getStatusType();

    protected abstract int getTitle();

    /** 绑定控件 */
    protected abstract void bindView(View recordDetailView);

    /** 进行记录模块初始化 */
    protected abstract void initRecordItem();

    /** 记录模块事件初始化 */
    protected abstract void initRecordItemListener();

    /**
     * Reads stored detail for this row's member, date and status type; the CanNull variants go
     * through a separate util call.
     */
    protected <T> T getBodyStatusDetail(Class<T> clazz) {
        return getBodyStatusDetail(clazz, getStatusType());
    }

    protected <T> T getBodyStatusDetail(Class<T> clazz, BodyStatus.StatusType statusType) {
        return BodyStatusUtil.getBodyStatusDetail(clazz, familyMemberId, timeInMills, statusType);
    }

    protected <T> T getBodyStatusDetailCanNull(Class<T> clazz) {
        return getBodyStatusDetailCanNull(clazz, getStatusType());
    }

    protected <T> T getBodyStatusDetailCanNull(Class<T> clazz, BodyStatus.StatusType statusType) {
        return BodyStatusUtil.getBodyStatusDetailCanNull(clazz, familyMemberId, timeInMills, statusType);
    }

    /** 记录状态细节 */
    protected void uploadBodyStatus(Object object) {
        // Saves under this row's member, date and status type, then re-evaluates hasRecord to
        // update the mark.
        BodyStatusUtil.uploadBodyStatus(context, object, familyMemberId, timeInMills, getStatusType(), true);
        refreshRecordMarkIcon();
    }

    protected void uploadBodyStatus() {

    }

    /**
     * Serialises the object to JSON with Gson and builds a model keyed by member, date and status
     * type.
     */
    protected BodyStatusModel getBodyStatusModel(Object object) {
        return BodyStatusUtil.getBodyStatusModel(context, familyMemberId, timeInMills, getStatusType(), getRecordJson(object));
    }

    private String getRecordJson(Object object) {
        return GsonUtil.getGson().toJson(object);
    }

    protected String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    public boolean isCanExpand() {
        return canExpand;
    }

    /**
     * When false, clickRecordItem skips toggling and calls doWhenCannotExpand if one is set;
     * direct expand calls are not blocked.
     */
    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }

    public DoWhenCannotExpand getDoWhenCannotExpand() {
        return doWhenCannotExpand;
    }

    public void setDoWhenCannotExpand(DoWhenCannotExpand doWhenCannotExpand) {
        this.doWhenCannotExpand = doWhenCannotExpand;
    }

    interface DoWhenCannotExpand {
        void doWhenCannotExpand();
    }
}
