/*
 * Shows a home screenshot captured by HomeShareView and shares it with the footer view drawn
 * beneath it. Chinese-language users get buttons for WeChat chat and Moments; others get one
 * button that hands the image to a system share. Each share tap shows a progress dialog and builds
 * the combined bitmap. For WeChat this happens on an io thread, and the result is sent through
 * SNS.shareByWeixin on the main thread; a successful share closes the screen. The screenshot comes
 * from a static field in HomeShareView and is recycled here when the title bar's close icon is
 * used.
 */
package cn.belvatix.android.thermometer.module.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.HomeShareView;
import cn.belvatix.android.thermometer.module.me.widgets.ShareBottomView;
import cn.belvatix.android.thermometer.sns.SNS;
import cn.belvatix.android.thermometer.sns.SNSCallback;
import cn.belvatix.android.thermometer.sns.WeixinManager;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;
import com.basic.util.ToastManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ShareScreenshotsActivity extends BaseActivity {

	@BindView(R.id.sbv)
	ShareBottomView shareBottomView;
	@BindView(R.id.tb)
	TitleBar tb;
	@BindView(R.id.iv_share)
	ImageView ivShare;
	@BindView(R.id.iv_share_foreign)
	ImageView ivShareForeign;
	@BindView(R.id.ll_share_domestic)
	LinearLayout llShareDomestic;

	private Bitmap shareBitmap;

	protected BelvatixProgressDialog pd;
	/**
	 * Passed unchanged to SNS.shareByWeixin as the share target.
	 */
	private int type = 0; // 1=朋友圈,0=微信（默认）
	@Override
	protected int getPageLayoutID() {
		return R.layout.activity_share_screenshots;
	}

	@Override
	protected void initData() {
		// May be null. The preview then stays empty, and getRealShareBitmap returns null.
		shareBitmap = HomeShareView.screenshotsBitmap;
	}

	@Override
	protected void initView() {
		if (shareBitmap != null) {
			ivShare.setImageBitmap(shareBitmap);
		}

		if (LanguageManager.getInstance().isChinese(this)) {
			llShareDomestic.setVisibility(View.VISIBLE);
		} else {
			ivShareForeign.setVisibility(View.VISIBLE);
		}

		tb.setOnRightIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

	@OnClick({R.id.iv_share_friends, R.id.iv_share_wechat, R.id.iv_share_foreign})
	public void onClick(View view) {
		// Rapid repeat taps are ignored so one share is not started twice.
		if(!CommonUtil.isFastDoubleClick()){
			showPd(getString(R.string.remind_please_wait));
			if (shareBitmap != null)
				ivShare.setImageBitmap(shareBitmap);
			switch (view.getId()) {
				case R.id.iv_share_wechat:
					type = 0;
					break;
				case R.id.iv_share_friends:
					type = 1;
					break;
				case R.id.iv_share_foreign:
					// This path builds the bitmap on the main thread and returns before the
					// Observable is created.
					CommonUtil.shareImageByActionSend(this, getRealShareBitmap(), null,
							UserBusinessManager.getInstance().getUserId(), getString(R.string.home_share_title_andriod));
					hidePd();
					return;
				default:
					type = 0;
					break;
			}
			// Emits one item and no completion. The drawing runs on an io thread and the result is
			// delivered on the main thread.
			Observable.create(new ObservableOnSubscribe<Bitmap>() {
				@Override
				public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
					e.onNext(getRealShareBitmap());
				}
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Bitmap>() {
						@Override
						public void accept(Bitmap bitmap) throws Exception {
							if (bitmap != null) {
								shareWeixin(type, bitmap);
							} else {
								hidePd();
								ToastManager.showToastShort(context, getString(R.string.remind_error_need_upload_log));
							}
						}
					}, new Consumer<Throwable>() {
						// RxJava rejects a null item, so a missing bitmap arrives here
						@Override
						public void accept(Throwable throwable) throws Exception {
							hidePd();
							ToastManager.showToastShort(context, getString(R.string.remind_error_need_upload_log));
						}
					});
		}
	}

	// 获取最终分享的Bitmap
	private Bitmap getRealShareBitmap() {
		Bitmap resultBitmap = null;
		if (shareBitmap != null) {
			// The output is the screenshot height plus the footer height. For example, a 1080x1920
			// screenshot with a 200-pixel footer gives a 1080x2120 white canvas, with the
			// screenshot at the top and the footer drawn at y=1920.
			resultBitmap = Bitmap.createBitmap(shareBitmap.getWidth(), shareBitmap.getHeight() + shareBottomView.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvasTarget = new Canvas(resultBitmap);
			canvasTarget.drawColor(getResources().getColor(R.color.white));
			canvasTarget.drawBitmap(shareBitmap, 0, 0, new Paint());

			// The footer must already be laid out, since createBitmap throws on a zero width or
			// height. In the Rx path that error reaches the error consumer.
			Bitmap shareBottomBitmap = Bitmap.createBitmap(shareBottomView.getWidth(), shareBottomView.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvasShareBottom = new Canvas(shareBottomBitmap);
			shareBottomView.draw(canvasShareBottom);
			canvasTarget.drawBitmap(shareBottomBitmap, 0, shareBitmap.getHeight(), new Paint());
		}
		return resultBitmap;
	}

	// 调用发送到微信
	private void shareWeixin(final int type, Bitmap bitmap) {
		WeixinManager shareManager = WeixinManager.getInstance();
		// ShareContentPic is an inner class, so it is created through the manager instance.
		WeixinManager.ShareContentPic mediaContent = shareManager.new ShareContentPic(bitmap);
		SNS.shareByWeixin(context, mediaContent, type, new SNSCallback<Boolean>() {
			@Override
			public void doCallback(Boolean result) {
				hidePd();
				// Only a successful share closes the screen; a failure just hides the dialog.
				if (result) {
					((Activity) ShareScreenshotsActivity.this.context).finish();
				}
			}
		});
	}

	protected void showPd(String msg) {
		// Skips showing the dialog once the activity is destroyed, since a dialog cannot attach to
		// a dead window.
		if (!isDestroyed()) {
			if (pd == null) {
				pd = new BelvatixProgressDialog(this);
				pd.setCanceledOnTouchOutside(false);
			}
			pd.setMessage(msg);
			if (!pd.isShowing()) {
				pd.show();
			}
		}
	}

	protected void hidePd() {
		if (pd != null && pd.isShowing() && !isDestroyed()) {
			pd.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pd != null) {
			// Nulling pd makes later hidePd calls do nothing.
			pd.dismiss();
			pd = null;
		}
	}
}
