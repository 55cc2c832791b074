/*
 * Shows and changes which social accounts (WeChat, Weibo, QQ) are linked to the signed-in user.
 * Each tap raises one shared progress dialog. It then either unlinks the stored id through
 * UserBusinessManager, or runs the platform login and sends the returned id to the server. Server
 * replies end in refreshView, which hides the dialog and redraws the three rows from the cached
 * user model; the sign-out path is the exception. QQ results arrive through onActivityResult,
 * while WeChat and Weibo results arrive through SNSCallback instances. Unlinking the last account
 * while a service token exists signs the user out and restarts at the index screen.
 */
package cn.belvatix.android.thermometer.ui.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.network.basic.AuthorizationManager;
import cn.belvatix.android.thermometer.sns.SNS;
import cn.belvatix.android.thermometer.sns.SNSCallback;
import cn.belvatix.android.thermometer.sns.qq.QQLoginResult;
import cn.belvatix.android.thermometer.sns.weixin.AccessToken;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import cn.belvatix.android.thermometer.ui.IndexActivity;
import cn.belvatix.android.thermometer.user.UserEvent;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;

import com.basic.activity.BaseActivity;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.widget.LoginButton;

public class BinderActivity extends BaseActivity{
    private ImageView imageViewWeixin;
    private ImageView imageViewWeibo;
    private ImageView imageViewQQ;
    private Button bindWeixin;
    private Button bindQQ;
    private Button unBindWeibo;
    /**
     * Weibo SDK login button. It is visible only while Weibo is unbound; once bound, unBindWeibo
     * takes its place, because unbinding goes through bind() rather than the SDK.
     */
    private LoginButton bindWeiBo;
    /**
     * Created lazily by showPd and reused for every request; hidePd closes it.
     */
    private ProgressDialog pd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder);
        addDefaultActionBar();
        setDefaultActionBarTitle(getString(R.string.bind_user));
        initView();
    }

    /**
     * Always dismisses the progress dialog first, which makes this the common end point of bind
     * and unbind requests. When the cached user model is null, only the dialog is closed and the
     * rows keep their current state. A non-empty id marks a platform as bound: for example, a
     * weixinId of "x" selects the WeChat icon and labels its button unbind.
     */
    private void refreshView(){
    	hidePd();
        if(UserBusinessManager.getInstance().getUserModel()!=null ){
        	if(!TextUtils.isEmpty(UserBusinessManager.getInstance().getUserModel().getWeixinId())){
        		//绑定
        		imageViewWeixin.setSelected(true);
            	bindWeixin.setText(R.string.unbind);
            }else{
            	//未绑定
            	imageViewWeixin.setSelected(false);
            	bindWeixin.setText(R.string.bind);
            }
            // Weibo switches visibility between two buttons instead of relabelling one, since the
            // bind action belongs to the SDK LoginButton.
            if(!TextUtils.isEmpty(UserBusinessManager.getInstance().getUserModel().getWeiboId())){
                imageViewWeibo.setSelected(true);
                bindWeiBo.setVisibility(View.GONE);
                unBindWeibo.setVisibility(View.VISIBLE);
            }else{
                imageViewWeibo.setSelected(false);
                bindWeiBo.setVisibility(View.VISIBLE);
                unBindWeibo.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(UserBusinessManager.getInstance().getUserModel().getQqId())){
                imageViewQQ.setSelected(true);
                bindQQ.setText(R.string.unbind);
            }else{
                imageViewQQ.setSelected(false);
                bindQQ.setText(R.string.bind);
            }
               
        }
    }

    private void initView() {
        imageViewWeixin = (ImageView) findViewById(R.id.bindWeixinImg);
        imageViewWeibo = (ImageView) findViewById(R.id.bindWeiboImg);
        imageViewQQ = (ImageView) findViewById(R.id.bindQQImg);
        bindWeixin = (Button) findViewById(R.id.btn_bind_weixin);
        bindWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind(v);
            }
        });
        bindQQ = (Button) findViewById(R.id.btn_bind_qq);
        bindQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind(v);
            }
        });
        unBindWeibo = (Button) findViewById(R.id.btn_bind_weibo_unbind);
        unBindWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind(v);
            }
        });
        bindWeiBo = (LoginButton) findViewById(R.id.btn_bind_weibo);
        // Registers the Weibo login flow on the SDK button. A returned token has its uid placed
        // into a UserModel holding only the Weibo id; a null token just closes the dialog.
        SNS.loginWeibo(this, bindWeiBo, new SNSCallback<Oauth2AccessToken>() {
            @Override
            public void doCallback(Oauth2AccessToken token) {
                if(token!=null) {
                    UserModel userModel = new UserModel();
                    userModel.setWeiboId(token.getUid());
                    updateUserInfo(userModel);
                }else{
                	hidePd();
                }
            }
        });
        // The SDK button runs its own login, so this listener only raises the progress dialog, and
        // skips even that on a fast repeated tap.
        bindWeiBo.setExternalOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    showPd();
                }
            }
        });
        // Draws the initial bound state from the cached user model once all views are found.
        refreshView();
    }
    
    /**
     * Shared click handler for the WeChat, QQ and Weibo-unbind buttons. After the
     * fast-double-click guard it shows the dialog, then branches on the button id. A non-empty
     * stored id means unbind, by sending a UserModel that holds just that id; otherwise it starts
     * the platform login.
     */
    public void bind(View view){
    	if(!CommonUtil.isFastDoubleClick()){
    		showPd();
    		switch(view.getId()){
    		// QQ login is started with this activity, and its result comes back through
    		// onActivityResult rather than through a callback.
    		case R.id.btn_bind_qq:
    			//qq
    			if(!TextUtils.isEmpty(UserBusinessManager.getInstance().getUserModel().getQqId())){
    				//解绑
    				UserModel user=new UserModel();
    				user.setQqId(UserBusinessManager.getInstance().getUserModel().getQqId());
    				deleteUserInfo(user);
    			}else{
    				//执行绑定
    				SNS.loginQQ(this);
    			}
    			break;
    		case R.id.btn_bind_weixin:
    			//weixin
    			if (!SNS.checkWeixinSupport()) {
					// Without WeChat support, neither bind nor unbind is attempted; the dialog is
					// closed and the method returns.
					Toast.makeText(this,R.string.not_installed_weixin, Toast.LENGTH_SHORT).show();
					hidePd();
					return;
				}
    			if(!TextUtils.isEmpty(UserBusinessManager.getInstance().getUserModel().getWeixinId())){
    				UserModel user= new UserModel();
    				user.setWeixinId(UserBusinessManager.getInstance().getUserModel().getWeixinId());
    				deleteUserInfo(user);
    			}else{
    				// The callback receives the WeChat access token, whose openid becomes the
    				// stored WeChat id; a null token only closes the dialog.
    				SNS.loginWeixin(new SNSCallback<AccessToken>() {
                        @Override
                        public void doCallback(AccessToken accessToken) {
                            if (accessToken != null) {
                                UserModel userModel = new UserModel();
                                userModel.setWeixinId(accessToken.getOpenid());
                                updateUserInfo(userModel);
                            } else {
								hidePd();
							}
                        }
                    });
    			}
    			break;
    		// No empty-id check is needed here, because this button is visible only when
    		// refreshView found a Weibo id.
    		case R.id.btn_bind_weibo_unbind:
    			//weibo
    			UserModel user = new UserModel();
                user.setWeiboId(UserBusinessManager.getInstance().getUserModel().getWeiboId());
                deleteUserInfo(user);
                break;
    		default:
    			break;
    		}
    	}
    }
    
    /**
     * Reuses the one dialog instance, resetting its message each time before showing it.
     */
    private void showPd(){
    	if(pd==null){
    		pd = new BelvatixProgressDialog(this);
    	}
    	pd.setMessage(getString(R.string.waiting));
    	pd.show();
    }
    
    /**
     * Does nothing when no dialog exists yet or it is already closed, so any path may call it.
     */
    private void hidePd(){
    	if(pd!=null && pd.isShowing()){
    		pd.dismiss();
    	}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ 登录请求码
		if (requestCode == 11101) {
			// Only RESULT_OK reads the QQ result, and its openId is sent as the QQ id. Any other
			// result code, such as a cancelled login, just closes the dialog.
			if (resultCode == Activity.RESULT_OK) {
                QQLoginResult loginResult = SNS.getQQLoginResult(data);
                UserModel userModel = new UserModel();
                userModel.setQqId(loginResult.getOpenId());
                updateUserInfo(userModel);
			}else{
				hidePd();
			}
		} else if (bindWeiBo != null) {
			// 微博登录，必须处理回调
			bindWeiBo.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 提示重新登录并返回首页
	 */
	private void gotoIndex(){
		// The restart runs in the dismiss listener, so it fires however the dialog closes: by the
		// button, which has no listener of its own, or by back.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(getString(R.string.re_login_message));
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 点击确认回调
				Intent intent= new Intent(BinderActivity.this,IndexActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);//清栈
				// FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK,
				// so the index screen starts in a fresh task with the old stack removed.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		dialog.setPositiveButton(R.string.i_know, null).show();
	}

    /**
     * Sends a UserModel holding only the newly linked id. Success shows the bind toast. Failure
     * shows object.toString() as the message, so the callback must pass a non-null object in that
     * case. refreshView runs either way to close the dialog and redraw.
     */
    private void updateUserInfo(UserModel userModel){
        UserBusinessManager.getInstance().updateUserInfo(this, userModel, new Callback() {
            @Override
            public void doCallback(Boolean isTrue, Object object) {
                if (isTrue) {
                    Toast.makeText(getApplicationContext(), getString(R.string.bind_suc), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), object.toString(),
                            Toast.LENGTH_SHORT).show();
                }
                refreshView();
            }
        });
    }

    private void deleteUserInfo(UserModel userModel){
        // Unbinding is refused while AuthorizationManager holds a service access token: a toast is
        // shown and the dialog closed without contacting the server.
        if(AuthorizationManager.getInstance(BinderActivity.this).getServiceAccessToken()!=null){
			Toast.makeText(this,getString(R.string.can_not_release), Toast.LENGTH_SHORT).show();
			hidePd();
		}else{
			//直接去服务器解绑
            UserBusinessManager.getInstance().deleteUserInfo(this, userModel, new Callback() {
                @Override
                public void doCallback(Boolean isTrue, Object object) {
                    deleteUserDone(isTrue);
                }
            });
		}

    }

    /**
     * On success it reads the cached user model. If all three ids are now empty and a service
     * token exists, it posts SIGN_OUT, shows the re-login dialog and returns before refreshView.
     * Every other outcome, including failure, ends in refreshView.
     */
    private void deleteUserDone(boolean done){
        if(done){
        	Toast.makeText(this, getString(R.string.unbind_suc), Toast.LENGTH_SHORT).show();
        	String wxId= UserBusinessManager.getInstance().getUserModel().getWeixinId();
        	String qqId= UserBusinessManager.getInstance().getUserModel().getQqId();
        	String weiboId= UserBusinessManager.getInstance().getUserModel().getWeiboId();
        	if(TextUtils.isEmpty(wxId)&&TextUtils.isEmpty(qqId)&&TextUtils.isEmpty(weiboId)){
        		//全部解绑
        		if(AuthorizationManager.getInstance(BinderActivity.this).getServiceAccessToken()!=null){
        			//之前登陆过
        			LollypopEventBus.post(new LollypopEvent<>(UserEvent.SIGN_OUT));
        			gotoIndex();
        			return;
        		}
        	}
		}else{
			Toast.makeText(this, getString(R.string.unbind_failed), Toast.LENGTH_SHORT).show();
		}
        refreshView();
    }
    
}
