/*
 * Holds one process-wide WeChat API handle together with the pending sign-in and share callbacks.
 * init must run before login, share or handleIntent, because until then api is null: login answers
 * null and share answers false at once. login and share store their callback, then send the
 * request, and the reply comes back later through handleIntent. The share contents are inner
 * classes, so they are built on the instance, as in getInstance().new ShareContentPic(bitmap), and
 * they read its application context when toMessage runs.
 */
package com.bm.android.thermometer.sns;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bm.android.thermometer.sns.weixin.AccessToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat open SDK for sign-in and sharing. WeChat answers in the app's WXEntryActivity, which
 * hands the outcome back through getLoginCallback and doShareCallback.
 */
public class WeixinManager {
    /**
     * Created eagerly when the class loads, so every caller shares the same api and callbacks.
     */
    private static final WeixinManager instance = new WeixinManager();

    /**
     * The application context, so that no activity is held; the share contents decode their
     * drawables with it.
     */
    private Context context;
    private String appId;
    private IWXAPI api;
    /**
     * Only the newest callback is kept, so a second login before a reply replaces the first one;
     * getLoginCallback leaves it set.
     */
    private SNSCallback<AccessToken> loginCallback;
    /**
     * doShareCallback clears this after firing, so a share reply reaches the caller once.
     */
    private SNSCallback<Boolean> shareCallback;

    public static WeixinManager getInstance() {
        return instance;
    }

    private WeixinManager() {
    }

    void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        // Passing true asks the SDK to check the signature of the WeChat app it talks to.
        api = WXAPIFactory.createWXAPI(this.context, appId, true);
        // Registers the app id with WeChat; requests are sent only after this.
        api.registerApp(appId);
    }

    public String getAppId() {
        return appId;
    }

    boolean isWeixinInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    void login(SNSCallback<AccessToken> callback) {
        // Stored before sendReq so that the reply handler can find it.
        loginCallback = callback;
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope; the state value is echoed back in the sign-in response.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // sendReq returns false when the request could not be handed to WeChat, so the caller
        // hears null right away instead of waiting for a reply.
        if (api == null || !api.sendReq(req)) {
            callback.doCallback(null);
        }
    }

    /**
     * scene 0 shares to a chat, 1 to the timeline.
     */
    void share(ShareContent content, int scene, SNSCallback<Boolean> callback) {
        shareCallback = callback;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request so that replies can be told apart.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = content.toMessage();
        // Only 1 selects the timeline; 0 and any other value, such as 2, go to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (api == null || !api.sendReq(req)) {
            // Fails through doShareCallback so that the stored callback is cleared as well.
            doShareCallback(false);
        }
    }

    /**
     * Does nothing before init, so a reply that arrives then is dropped.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (api != null) {
            api.handleIntent(intent, handler);
        }
    }

    public SNSCallback<AccessToken> getLoginCallback() {
        return loginCallback;
    }

    public void doShareCallback(boolean success) {
        // The null check makes a second call, or a call with no pending share, do nothing.
        if (shareCallback != null) {
            shareCallback.doCallback(success);
            shareCallback = null;
        }
    }

    /**
     * Something to share to WeChat.
     */
    public abstract class ShareContent {
        abstract WXMediaMessage toMessage();
    }

    /**
     * A web page with a title, a description and a thumbnail from the app's drawables.
     */
    public class ShareContentWebPage extends ShareContent {
        private final String title;
        private final String description;
        private final String url;
        private final int thumbResource;

        public ShareContentWebPage(String title, String description, String url, int thumbResource) {
            this.title = title;
            this.description = description;
            this.url = url;
            this.thumbResource = thumbResource;
        }

        @Override
        WXMediaMessage toMessage() {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage message = new WXMediaMessage(webpage);
            message.title = title;
            message.description = description;
            // decodeResource gives null when the resource is not a decodable image, and then the
            // message goes out without a thumbnail.
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), thumbResource);
            if (thumb != null) {
                message.setThumbImage(thumb);
            }
            return message;
        }
    }

    /**
     * A picture, given as a bitmap or as one of the app's drawables.
     */
    public class ShareContentPic extends ShareContent {
        private Bitmap bitmap;
        private int imageResource;

        public ShareContentPic(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public ShareContentPic(int imageResource) {
            this.imageResource = imageResource;
        }

        @Override
        WXMediaMessage toMessage() {
            // A non-null bitmap wins; otherwise the drawable is decoded, and imageResource is 0
            // when the bitmap constructor was used.
            Bitmap image = bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), imageResource);
            return new WXMediaMessage(new WXImageObject(image));
        }
    }
}
