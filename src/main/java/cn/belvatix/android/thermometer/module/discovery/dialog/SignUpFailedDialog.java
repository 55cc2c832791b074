/*
 * Shows the dialog for a failed micro-class sign-up and lets the user share an invite page to
 * recover. bindView fills the subject and two tips, picking text by whether the class has ended
 * and putting the user's available points into the first tip. A click on either share icon records
 * which icon it was and starts two requests at once: one for a QR ticket and one for the invited
 * friends. Each successful reply is posted to ShareHandler, which waits for both, builds the
 * invite URL with getShareUrl and shares through SNS. The share callback then closes this dialog
 * and, if notifications are off, offers a dialog that opens the app's notification settings.
 */
package cn.belvatix.android.thermometer.module.discovery.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.microclass.control.MicroClassManager;
import cn.belvatix.android.thermometer.module.discovery.MicroClassUtil;
import cn.belvatix.android.thermometer.network.RestServerAPI;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.BelvatixNetwork;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.sns.SNS;
import cn.belvatix.android.thermometer.sns.SNSCallback;
import cn.belvatix.android.thermometer.sns.WeixinManager;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.WechatSubscribeTicket;
import cn.belvatix.be.model.WechatSubscriber;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.CommonUtil;
import com.basic.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpFailedDialog extends FeoDialogConverter {
	/**
	 * The two message codes let ShareHandler tell the QR-ticket reply from the invited-friends
	 * reply, since both arrive through the same handler.
	 */
	private static final int MSG_GET_WECHAT_QR_TICKET = 1;
	private static final int MSG_GET_INVITED_FRIENDS = 2;
	private static final String WEIXIN_APP_ID_DEBUG = "YOUR_WECHAT_DEBUG_APP_ID";
	private static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String MICRO_CLASS_INVITE_URL = "https://share.example/misc/micro-class/invite.html";

	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_tip1)
	TextView tvTip1;
	@BindView(R.id.tv_tip2)
	TextView tvTip2;
	private MicroClassInformation classInformation;
	/**
	 * Created as a field with the no-argument Handler constructor, so it is tied to the looper of
	 * the thread that constructs the dialog, and the replies are handled there.
	 */
	private Handler shareHandler = new ShareHandler(this);
	private String serverUrl;
	private String appId;
	private String userName;
	private String userAvatar;
	/**
	 * Holds the view id of the last share icon clicked; ShareHandler.share reads it when both
	 * replies are in to choose shareToWeChat or shareToFriends.
	 */
	private int shareType;
	private boolean classHasEnd;

	/**
	 * Every value the invite URL needs is read once, here: whether the class has ended, the app id
	 * (chosen by the network debug flag), the server host, and the user's nickname and avatar.
	 * Later changes to the user model are not seen by this dialog.
	 */
	public SignUpFailedDialog(Context context, MicroClassInformation microclassInfo) {
		super(context);
		this.classInformation = microclassInfo;
		this.classHasEnd = MicroClassUtil.hasEndClass(classInformation);
		boolean debug = BelvatixNetwork.getInstance().isDebugType(context);
		this.appId = debug ? WEIXIN_APP_ID_DEBUG : WEIXIN_APP_ID;
		this.serverUrl = RestServerAPI.HOST;
		this.userName = UserBusinessManager.getInstance().getUserModel().getNickname();
		this.userAvatar = UserBusinessManager.getInstance().getUserModel().getAvatarAddress();
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_sign_up_failed, null);
	}

	@Override
	public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
		int title = classHasEnd? R.string.microclass_history_confirm_signup_failed_notification_title:
				R.string.microclass_confirm_signup_failed_notification_title;
		return builder.setTitle(title)
				.setCancelable(false)
				.setAutoDismiss(false);
	}

	@Override
	public void bindView(View bindView) {
		ButterKnife.bind(this, bindView);
		tvTitle.setText(classInformation.getMicroClass().getSubject());

		int tip1res = classHasEnd ? R.string.microclass_history_confirm_signup_failed_notification_tips1:
				R.string.microclass_confirm_signup_failed_notification_tips1;
		int tip2res = classHasEnd ? R.string.microclass_history_confirm_signup_failed_notification_tips2:
				R.string.microclass_confirm_signup_failed_notification_tips2;

		int points = UserBusinessManager.getInstance().getUserModel().getAvailablePoints();
		// The available points are formatted into the tip string. StringUtil.setColor is then
		// given that text, the points as a string and the primary color, so the number can be
		// shown in that color.
		String tip1 = context.getString(tip1res, points);
		tvTip1.setText(StringUtil.setColor(context, tip1res,
				tip1, String.valueOf(points), context.getResources().getColor(R.color.primary_color)));
		tvTip2.setText(tip2res);
	}

	@OnClick({R.id.iv_share_wechat, R.id.iv_share_wechat_friends})
	void share(View view) {
		// A fast second tap is ignored, so it does not start a second pair of requests.
		if (CommonUtil.isFastDoubleClick())
			return;
		// Set before the requests start, because the handler reads it only when the second reply
		// arrives.
		shareType = view.getId();
		getWechatQRTicket();
		getInvitedFriend();
	}

	/**
	 * A reply that is not successful, or a failed call, only shows a toast and posts nothing. The
	 * share then does not happen, and any friends value already stored waits in the handler until
	 * the next click's replies overwrite it.
	 */
	private void getWechatQRTicket() {
		MicroClassManager.getInstance().getWechatQRTicket(context,
				UserBusinessManager.getInstance().getUserId(),
				classInformation.getMicroClass().getId(), new ICallback<WechatSubscribeTicket>() {
					@Override
					public void onResponse(WechatSubscribeTicket body, Response response) {
						if (!response.isSuccessful())
							ToastUtil.showDefaultToast(response.getMessage());
						else {
							// Posting to the handler, instead of sharing here, lets both replies
							// meet in one place and in any order.
							Message message = shareHandler.obtainMessage();
							message.obj = body;
							message.what = MSG_GET_WECHAT_QR_TICKET;
							shareHandler.sendMessage(message);
						}
					}

					@Override
					public void onFailure(Throwable t) {
						ToastUtil.showDefaultToast(t.getMessage());
					}
				});
	}

	/**
	 * Behaves the same way as getWechatQRTicket. A successful reply posts the subscriber list,
	 * which may be null, as MSG_GET_INVITED_FRIENDS.
	 */
	private void getInvitedFriend() {
		MicroClassManager.getInstance().getInvitedFriends(context,
				UserBusinessManager.getInstance().getUserId(), classInformation.getMicroClass().getId(),
				new ICallback<List<WechatSubscriber>>() {
					@Override
					public void onResponse(List<WechatSubscriber> body, Response response) {
						if (!response.isSuccessful())
							ToastUtil.showDefaultToast(response.getMessage());
						else {
							Message message = shareHandler.obtainMessage();
							message.obj = body;
							message.what = MSG_GET_INVITED_FRIENDS;
							shareHandler.sendMessage(message);
						}
					}

					@Override
					public void onFailure(Throwable t) {
						ToastUtil.showDefaultToast(t.getMessage());
					}
				});
	}

	/**
	 * Every value is URL-encoded as UTF-8. For example, a friends value of "[]" goes into the
	 * query as "%5B%5D", and the host's ":" and "/" become "%3A" and "%2F". The avatar is added
	 * last, and only when it is not empty.
	 */
	private String getShareUrl(String invitedFriends, String qrTicket) {
		int mcId = classInformation.getMicroClass().getId();
		String shareUrl;
		try {
			shareUrl = MICRO_CLASS_INVITE_URL + "?mcId=" + mcId + "&host=" + URLEncoder.encode(serverUrl, "utf-8") +
					"&nickname=" + URLEncoder.encode(userName, "utf-8") +
					"&appId=" + URLEncoder.encode(appId, "utf-8") +
					"&friends=" + URLEncoder.encode(invitedFriends, "utf-8") +
					"&ticket=" + URLEncoder.encode(qrTicket, "utf-8");
			//HOST, nickname, appId, friends, qrTicker为必须参数，avatar为空时不需要传该参数
			if (!TextUtils.isEmpty(userAvatar))
				shareUrl += ("&avatar=" + URLEncoder.encode(userAvatar, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// This fallback builds the same query with the raw, unencoded values.
			shareUrl = MICRO_CLASS_INVITE_URL + "?mcId=" + mcId + "&host=" + serverUrl +
					"&nickname=" + userName +
					"&appId=" + appId +
					"&friends=" + invitedFriends +
					"&ticket=" + qrTicket;
			//HOST, nickname, appId, friends, qrTicker为必须参数，avatar为空时不需要传该参数
			if (!TextUtils.isEmpty(userAvatar))
				shareUrl += ("&avatar=" + userAvatar);
		}
		return shareUrl;
	}

	/**
	 * Collects the two asynchronous replies on the thread that built the dialog. It holds the
	 * dialog weakly, so queued messages do not keep it alive. qrTicket and invitedFriends are
	 * cleared by each share, so a later click shares once both of its own replies are in.
	 */
	private static class ShareHandler extends Handler{
		private WeakReference<SignUpFailedDialog> dialogWeakReference;
		private String qrTicket;
		private String invitedFriends;

		public ShareHandler(SignUpFailedDialog dialog) {
			dialogWeakReference = new WeakReference<>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_GET_WECHAT_QR_TICKET:
					WechatSubscribeTicket ticket = (WechatSubscribeTicket) msg.obj;
					// Stores the ticket string and tries to share. Nothing happens yet if the
					// friends reply has not come in.
					qrTicket = ticket.getTicket();
					share();
					break;
				case MSG_GET_INVITED_FRIENDS:
					List<WechatSubscriber> subscriberList = (List<WechatSubscriber>) msg.obj;
					JSONArray jsonArray = new JSONArray();
					// A null list stores "[]" and calls share(), as an empty list would.
					if (subscriberList == null) {
						invitedFriends = jsonArray.toString();
						share();
						return;
					}
					// Each subscriber becomes a {"nickname", "avatar"} object. An entry whose put
					// throws is left out of the array, and the loop goes on.
					for (WechatSubscriber subscriber : subscriberList) {
						JSONObject object = new JSONObject();
						try {
							object.put("nickname", subscriber.getNickname());
							object.put("avatar", subscriber.getAvatar());
							jsonArray.put(object);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Even an empty list yields the non-empty string "[]", so the emptiness check
					// in share() still lets the share go ahead.
					invitedFriends = jsonArray.toString();
					share();
					break;
				default:
					break;
			}
		}

		// Shares only once both the QR ticket and the invited friends have arrived
		private void share() {
			if (TextUtils.isEmpty(qrTicket) ||TextUtils.isEmpty(invitedFriends))
				return;
			SignUpFailedDialog dialog = dialogWeakReference.get();
			// The share title is formatted from three values, in this order: the user's nickname,
			// the doctor's name and the class subject.
			String doctorName = dialog.classInformation.getDoctor().getName();
			String microClassName = dialog.classInformation.getMicroClass().getSubject();
			String title = dialog.context.getString(R.string.invite_microclass_wechat,
					dialog.userName, doctorName, microClassName);
			String description = dialog.context.getString(R.string.invite_microclass_wechat_description);
			String shareUrl = dialog.getShareUrl(invitedFriends, qrTicket);
			// Both fields are cleared before sharing, so the next click must receive fresh replies
			// of both kinds before it shares again.
			qrTicket = null;
			invitedFriends = null;
			if (dialog.shareType == R.id.iv_share_wechat)
				dialog.shareToWeChat(title, description, shareUrl);
			else
				dialog.shareToFriends(title, description, shareUrl);
		}
	}

	/**
	 * Passes scene value 0 to SNS.shareByWeixin. The callback ignores its Boolean, so the dialog
	 * is dismissed and the notification check runs whatever the result.
	 */
	private void shareToWeChat(String title, String body, String url) {
		WeixinManager weixinShareManager = WeixinManager.getInstance();
		WeixinManager.ShareContentWebPage sharePage = weixinShareManager.new ShareContentWebPage(title,
				body, url, R.drawable.ic_launcher);
		SNS.shareByWeixin(context, sharePage, 0, new SNSCallback<Boolean>() {
			@Override
			public void doCallback(Boolean aBoolean) {
				dismissImmediately();
				showOpenNotifyDialog();
			}
		});
	}

	private void shareToFriends(String title, String body, String url) {
		WeixinManager weixinShareManager = WeixinManager.getInstance();
		// Unlike shareToWeChat, the title here is joined with the description as "title |
		// description", and scene value 1 is passed.
		String wxTitle = title + " | " + body;
		WeixinManager.ShareContentWebPage sharePage = weixinShareManager.new ShareContentWebPage(wxTitle,
				body, url, R.drawable.ic_launcher);
		SNS.shareByWeixin(context, sharePage, 1, new SNSCallback<Boolean>() {
			@Override
			public void doCallback(Boolean aBoolean) {
				dismissImmediately();
				showOpenNotifyDialog();
			}
		});
	}

	private void showOpenNotifyDialog() {
		// The follow-up dialog is shown only when the app's notifications are turned off.
		if (NotificationManagerCompat.from(context).areNotificationsEnabled())
			return;
		OpenNotifyDialog notifyDialog = new OpenNotifyDialog(context);
		notifyDialog.show();
	}

	/**
	 * Declared as a non-static inner class so its button can call the outer toNotifySetting with
	 * the outer context.
	 */
	private class OpenNotifyDialog extends FeoDialogConverter {

		public OpenNotifyDialog(Context context) {
			super(context);
		}

		@Override
		public View createView(LayoutInflater inflater) {
			return inflater.inflate(R.layout.dialog_open_notify, null);
		}

		@Override
		public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
			return builder.setCancelable(false)
					.setAutoDismiss(false)
					.setCancelable(false)
					.setTitle(R.string.microclass_confirm_invite_notification_title)
					.setPositiveButton(R.string.common_go_to_allow, new FeoDialogInterface.OnClickListener() {
						@Override
						public void onClick(FeoDialogInterface dialog, int which) {
							// Closes this dialog first, since auto-dismiss is off, and then opens
							// the settings screen.
							dismiss();
							toNotifySetting();
						}
					});
		}

		@Override
		public void bindView(View bindView) {
			ButterKnife.bind(this, bindView);
		}
	}

	private void toNotifySetting() {
		Intent intent = new Intent();
		intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
		String packageName = context.getPackageName();
		// The package is given under both the "app_package" key and the android.provider key, and
		// the uid under "app_uid", so settings screens that read either key set can find the app.
		intent.putExtra("app_package", packageName);
		intent.putExtra("app_uid", context.getApplicationInfo().uid);
		intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
		context.startActivity(intent);
	}

}
