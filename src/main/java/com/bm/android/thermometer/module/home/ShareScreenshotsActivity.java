/*
 * Shows a screenshot handed over through the static HomeShareView.screenshotsBitmap and shares it
 * either through a system send intent or to WeChat. initData copies that bitmap into this page,
 * and initView displays it. Each share tap shows a progress dialog and builds a composed image:
 * the screenshot with a rendering of the bottom share view below it. The dialog is hidden when the
 * share callback arrives or composing fails. The dialog is created once and reused across taps,
 * and it is dismissed in onDestroy.
 */
package com.bm.android.thermometer.module.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.HomeShareView;
import com.bm.android.thermometer.module.me.widgets.ShareBottomView;
import com.bm.android.thermometer.sns.SNS;
import com.bm.android.thermometer.sns.SNSCallback;
import com.bm.android.thermometer.sns.WeixinManager;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 分享截图Activity
 */
public class ShareScreenshotsActivity extends BaseActivity {
	/**
	 * Shows HomeShareView.screenshotsBitmap itself, so closing the page from the title bar clears
	 * both before it recycles the bitmap.
	 */
	@BindView(R.id.iv_share)
	ImageView ivShare;
	@BindView(R.id.iv_share_foreign)
	ImageView ivShareForeign;
	@BindView(R.id.ll_share_domestic)
	LinearLayout llShareDomestic;
	@BindView(R.id.tb)
	TitleBar tb;
	@BindView(R.id.sbv)
	ShareBottomView shareBottomView;
	/**
	 * Copy of the bitmap owned by HomeShareView; may be null, in which case nothing is shown and
	 * the WeChat share path reports an error.
	 */
	private Bitmap shareBitmap;
	protected BelvatixProgressDialog pd;
	/**
	 * 分享渠道
	 * 0：微信好友
	 * 1：微信朋友圈
	 */
	private int type = 0;

	@Override
	protected int getPageLayoutID() {
		return R.layout.activity_share_screenshots;
	}

	@Override
	protected void initData() {
		// initView reads this field, so the image only appears if this runs first.
		shareBitmap = HomeShareView.screenshotsBitmap;
	}

	@Override
	protected void initView() {
		if (shareBitmap != null) {
			ivShare.setImageBitmap(shareBitmap);
		}
		// Chinese locale shows the row with the two WeChat buttons; any other locale shows only
		// the single system-share button.
		if (LanguageManager.getInstance().isChinese(this)) {
			llShareDomestic.setVisibility(View.VISIBLE);
		} else {
			ivShareForeign.setVisibility(View.VISIBLE);
		}

		tb.setOnRightIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// finish only schedules the page to close, so the cleanup below still runs in this
				// click.
				finish();
				if (shareBitmap != null && !shareBitmap.isRecycled()) {
					// The image view and HomeShareView let go of it first, so it is neither drawn
					// while the page goes nor handed to the next share screen.
					ivShare.setImageDrawable(null);
					HomeShareView.screenshotsBitmap = null;
					shareBitmap.recycle();
				}
			}
		});
	}

	@Override
	protected void process() {

	}

	@OnClick({R.id.iv_share_wechat, R.id.iv_share_friends, R.id.iv_share_foreign})
	public void onClick(View view) {
		// Ignores rapid repeat taps so one share does not start twice.
		if (CommonUtil.isFastDoubleClick()) {
			return;
		}
		// Shown for both paths; each path below is responsible for hiding it.
		showPd(getString(R.string.remind_please_wait));
		if (shareBitmap != null) {
			ivShare.setImageBitmap(shareBitmap);
		}

		int clickId = view.getId();
		//国际化分享
		if (clickId == R.id.iv_share_foreign) {
			// Composes the image synchronously on the main thread and hides the dialog as soon as
			// the intent is handed off, without waiting for a result.
			CommonUtil.shareImageByActionSend(this,
					getRealShareBitmap(),
					null,
					UserBusinessManager.getInstance().getUserId(context),
					getString(R.string.home_share_title_andriod));
			hidePd();
		} else {
			// Kept in a field because the subscriber reads it later on the main thread; 0 is
			// friends and 1 is moments.
			type = 0;
			switch (view.getId()) {
				case R.id.iv_share_wechat:
					type = 0;
					break;
				case R.id.iv_share_friends:
					type = 1;
					break;
			}
			Observable.create(new ObservableOnSubscribe<Bitmap>() {
				@Override
				public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
					// Composition runs on the io thread. In RxJava 2 an emitter rejects null, so a
					// null result is delivered to the error consumer below rather than to the null
					// branch.
					e.onNext(getRealShareBitmap());
				}
			}).subscribeOn(Schedulers.io())//io线程执行上行的代码
					.observeOn(AndroidSchedulers.mainThread())//UI线程执行下面的代码
					.subscribe(new Consumer<Bitmap>() {
						@Override
						public void accept(Bitmap bitmap) throws Exception {
							//生成成功才进行分享
							if (bitmap != null) {
								shareWeixin(type, bitmap);
							} else {
								//生成失败 提示用户
								hidePd();
								ToastManager.showToastShort(context, getString(R.string.remind_error_need_upload_log));
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							//无法生成分享图（如截图为空） 提示用户
							hidePd();
							ToastManager.showToastShort(context, getString(R.string.remind_error_need_upload_log));
						}
					});
		}

	}

	/**
	 * 获得最终需要分享的图片
	 */
	private Bitmap getRealShareBitmap() {
		Bitmap b = null;
		if (shareBitmap != null) {
			// Height is the screenshot plus the bottom view, e.g. a 1080x1600 screenshot with a
			// 200 px view gives 1080x1800; RGB_565 has no alpha, so the white fill provides the
			// background.
			b = Bitmap.createBitmap(shareBitmap.getWidth(), shareBitmap.getHeight() + shareBottomView.getHeight(),
					Bitmap.Config.RGB_565);
			Canvas cv = new Canvas(b);
			//背景色
			cv.drawColor(getResources().getColor(R.color.white));
			cv.drawBitmap(shareBitmap, 0, 0, new Paint());
			//shareBottomView截图
			Bitmap bb = Bitmap.createBitmap(shareBottomView.getWidth(), shareBottomView.getHeight(),
					Bitmap.Config.ARGB_4444);
			Canvas shareBottomCased = new Canvas(bb);
			shareBottomView.draw(shareBottomCased);
			// Placed at y equal to the screenshot height, so the bottom view sits directly under
			// it.
			cv.drawBitmap(bb, 0, shareBitmap.getHeight(), new Paint());
		}
		return b;
	}

	private void shareWeixin(int type, final Bitmap shareBitmap) {
		WeixinManager instance = WeixinManager.getInstance();
		WeixinManager.ShareContentPic shareContentPic = instance.new ShareContentPic(shareBitmap);
		// On success the callback closes this page; on failure the user stays here with the dialog
		// hidden and can retry.
		SNS.shareByWeixin(context, shareContentPic,
				type,
				new SNSCallback<Boolean>() {
					@Override
					public void doCallback(Boolean success) {
						hidePd();
						if (success) {
							((Activity) context).finish();
						}
					}
				});
	}

	protected void showPd(String message) {
		// Avoids showing a dialog on a window that no longer exists.
		if (!isDestroyed()) {
			if (pd == null) {
				pd = new BelvatixProgressDialog(this);
				pd.setCanceledOnTouchOutside(false);
			}
			pd.setMessage(message);
			if (!pd.isShowing()) {
				pd.show();
			}
		}
	}

	protected void hidePd() {
		// Only dismisses a showing dialog on a live activity, so it is safe to call from late
		// share callbacks.
		if (pd != null && pd.isShowing() && !isDestroyed()) {
			pd.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses unconditionally on destroy and drops the reference so the dialog does not
		// outlive the activity.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}
}
