/*
 * Provides the shared frame for one expandable section of a day's body-status record: a title row
 * with a record mark, an info icon and an arrow, plus a detail view that each subclass supplies.
 * The constructor reads the record date and family member, builds the row, then calls initData,
 * initInfoIcon and refreshRecordMarkIcon in that order. Tapping the row toggles the detail view,
 * which is inflated, bound and filled only on the first expand. Selection taps in the detail view
 * call the subclass's uploadBodyStatus(). That method hands a detail object to
 * uploadBodyStatus(Object), which uploads it and refreshes the mark icon.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.module.calendar.OnRecordDateListener;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.basic.util.GsonUtil;

public abstract class BaseRecordItem extends LinearLayout {

	protected Context context;
	protected Activity activity;
	protected int familyMemberId;
	/**
	 * Stays 0 when the hosting activity does not implement OnRecordDateListener.
	 */
	protected long timeInMills;
	private View recordDetailView;
	private ImageView ivRecord;
	private ImageView ivArrow;
	private boolean canExpand = true;
	private DoWhenCannotExpand doWhenCannotExpand;
	private ImageView ivInfo;
	/**
	 * Shared by every symptom list of a subclass, so any selection change re-uploads that
	 * subclass's whole section at once.
	 */
	protected final SymptomCategoryItem.OnItemClickListener onItemClickListener = new SymptomCategoryItem.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			uploadBodyStatus();
		}
	};

	protected abstract int getTitle();

	protected abstract void bindView(View recordDetailView);

	protected abstract void initRecordItem();

	protected void initData(){}

	protected void initInfoIcon(ImageView ivInfo){}

	protected void onInfoIconClick(View ivInfo){}

	protected abstract void initRecordItemListener();

	protected abstract int getLayoutId();

	public abstract BodyStatus.StatusType getStatusType();

	public BaseRecordItem(Context context) {
		super(context);
		this.context = context;
		// The cast throws ClassCastException unless the item is created with an Activity context.
		activity = (Activity) context;
		init(context);
		// initData and the hooks below run from the superclass constructor, before subclass field
		// initializers. A field a subclass assigns in initData must therefore have no initializer,
		// or the initializer would overwrite it.
		initData();
		initInfoIcon(ivInfo);
		// hasRecord already reads stored data here; this works because init set familyMemberId and
		// timeInMills first.
		refreshRecordMarkIcon();
	}



	private void init(Context context) {
		if (activity instanceof OnRecordDateListener) {
			OnRecordDateListener onRecordDateListener = (OnRecordDateListener) activity;
			timeInMills = onRecordDateListener.getRecordDate();
		}
		familyMemberId = UserBusinessManager.getInstance().getFamilyMemberId();
		setOrientation(VERTICAL);
		View view;
		view = View.inflate(context, R.layout.layout_base_record_item, this);
		ivInfo = (ImageView) view.findViewById(R.id.iv_info);
		ivRecord = (ImageView) view.findViewById(R.id.iv_record);
		ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
		ivInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onInfoIconClick(v);
			}
		});

		view.findViewById(R.id.group_record_item).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRecordItem();
			}
		});
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		// A title id of 0 leaves the title text from the layout unchanged.
		if (getTitle() != 0){
			tvTitle.setText(getTitle());
		}
	}



	protected boolean hasRecord() {
		return false;
	}

	protected void refreshRecordMarkIcon() {
		ivRecord.setVisibility(hasRecord() ? VISIBLE : INVISIBLE);
	}


	public void clickRecordItem() {
		if (canExpand) {
			// Expands when the detail view has never been created or is currently detached;
			// otherwise collapses.
			boolean isExpend = recordDetailView == null || recordDetailView.getParent() == null;
			expand(isExpend);
		}else if (doWhenCannotExpand != null) {
			doWhenCannotExpand.doWhenCannotExpand();
		}
	}

	public void expand(boolean isExpend) {
		expand(isExpend,false);
	}

	public void expand(boolean isExpend,boolean immediately) {
		// the detail view is created lazily on first expand
		if (recordDetailView == null) {
			recordDetailView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
			// Binding must come before initRecordItem, which reads the bound lists; listeners are
			// attached only after the stored selection is shown.
			bindView(recordDetailView);
			initRecordItem();
			initRecordItemListener();
		}
		animArrow(isExpend,immediately);
		// Removing first keeps the view from being added twice, since addView throws for a view
		// that already has a parent. Removing a view that is not a child does nothing.
		removeView(recordDetailView);
		if (isExpend) {
			addView(recordDetailView);
		}
	}

	private void animArrow(boolean isExpend,boolean immediately) {
		// Expanding rotates the arrow from 0 to 90 degrees, and collapsing rotates it from 90 back
		// to 0; immediately sets the duration to 0 instead of 250 ms.
		int start = isExpend ? 0 : 90;
		int end = isExpend ? 90 : 0;
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivArrow, "rotation", start, end);
		objectAnimator.setDuration(immediately ? 0 : 250);
		objectAnimator.start();
	}


	protected <T> T getBodyStatusDetail(Class<T> clazz){
		return getBodyStatusDetail(clazz,getStatusType());
	}

	protected <T> T getBodyStatusDetail(Class<T> clazz,BodyStatus.StatusType statusType){
		return BodyStatusUtil.getBodyStatusDetail(clazz,familyMemberId,timeInMills,statusType);
	}

	protected <T> T getBodyStatusDetailCanNull(Class<T> clazz){
		return getBodyStatusDetailCanNull(clazz,getStatusType());
	}

	protected <T> T getBodyStatusDetailCanNull(Class<T> clazz,BodyStatus.StatusType statusType){
		return BodyStatusUtil.getBodyStatusDetailCanNull(clazz,familyMemberId,timeInMills,statusType);
	}


	protected void uploadBodyStatus(Object detailObject) {
		BodyStatusUtil.uploadBodyStatus(context,detailObject, familyMemberId, timeInMills, getStatusType(), true);
		refreshRecordMarkIcon();
	}

	protected void uploadBodyStatus(){

	}

	/**
	 * Serialises the detail object to JSON with Gson, then wraps it together with the member, the
	 * date and the status type.
	 */
	protected BodyStatusModel getBodyStatusModel(Object detailObject) {
		return BodyStatusUtil.getBodyStatusModel(familyMemberId, timeInMills, getStatusType(), getRecordJson(detailObject));
	}

	private String getRecordJson(Object object) {
		return GsonUtil.getGson().toJson(object);
	}

	protected String getString(@StringRes int resId) {
		return getContext().getString(resId);
	}

	public boolean isCanExpand() {
		return canExpand;
	}

	public void setCanExpand(boolean canExpand) {
		this.canExpand = canExpand;
	}

	interface DoWhenCannotExpand{

		void doWhenCannotExpand();
	}

	public DoWhenCannotExpand getDoWhenCannotExpand() {
		return doWhenCannotExpand;
	}

	public void setDoWhenCannotExpand(DoWhenCannotExpand doWhenCannotExpand) {
		this.doWhenCannotExpand = doWhenCannotExpand;
	}
}
