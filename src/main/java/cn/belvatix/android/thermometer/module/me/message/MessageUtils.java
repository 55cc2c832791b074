/*
 * Turns a message-center message into the Intent that opens its content, choosing the target
 * screen from the message's spec type. Micro-class messages go to the class introduction screen,
 * but only when the app language is Chinese. Activity and knowledge messages go to the web view,
 * with sharing enabled only for knowledge. Every Intent carries the push id and message id, and
 * each URL taken from the message is URL-decoded first. A null result means there is nothing to
 * open.
 */
package cn.belvatix.android.thermometer.module.me.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.FemometerApplication;
import cn.belvatix.android.thermometer.module.FeoWebViewActivity;
import cn.belvatix.android.thermometer.module.discovery.activity.ClassIntroActivity;
import cn.belvatix.be.model.MessageCenterMessage;
import cn.belvatix.be.model.microclass.MicroClass;

import com.basic.controller.LanguageManager;
import com.basic.util.GsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MessageUtils {
    public static Intent getIntent(Context context, MessageCenterMessage message) throws UnsupportedEncodingException {
        Intent intent = null;
        // Any spec type other than the four handled below leaves intent null, and so does a
        // micro-class message when the language is not Chinese.
        MessageCenterMessage.SpecType specType = MessageCenterMessage.SpecType.fromValue(message.getSpecType());
        switch (specType) {
            case MICRO_CLASS:
                if (LanguageManager.getInstance().isChinese(context)) {
                    // Integer.valueOf throws NumberFormatException if the mcId extra is not a
                    // whole number; for example "12" gives 12, but "" fails.
                    Integer mcId = Integer.valueOf(message.getExtendInfo("mcId"));
                    String url = message.getExtendInfo("url");
                    url = enCodeUrl(url);
                    intent = getMicroClassIntent(context, mcId, url, message.getPushId(), message.getId());
                }
                break;
            case MICRO_CLASS_INVITE_FRIEND:
                if (LanguageManager.getInstance().isChinese(context)) {
                    // Here the whole extend info is parsed as a MicroClass JSON object, and its id
                    // and introduction supply the class id and the URL.
                    MicroClass microClass = GsonUtil.getGson().fromJson(message.getExtendInfo(), MicroClass.class);
                    String url = microClass.getIntroduction();
                    url = enCodeUrl(url);
                    intent = getMicroClassIntent(context, microClass.getId(), url, message.getPushId(), message.getId());
                }
                break;
            case ACTIVITY: {
                String content = message.getContent();
                String title = message.getTitle();
                String url = message.getExtendInfo("contentUrl");
                url = enCodeUrl(url);
                // Passing false keeps the web page from offering sharing, unlike the knowledge
                // case below.
                intent = gotoWebView(title, content, url, false, message.getPushId(), message.getId());
            }
            break;
            case KNOWLEDGE: {
                String content = message.getContent();
                String title = message.getTitle();
                String url = message.getExtendInfo("contentUrl");
                url = enCodeUrl(url);
                intent = gotoWebView(title, content, url, true, message.getPushId(), message.getId());
            }
        }
        return intent;
    }

    private static Intent getMicroClassIntent(Context context, int mcId, String url, String pushId, int msgId) {
        Intent intent = new Intent(context, ClassIntroActivity.class);
        intent.putExtra("MICRO_CLASS_INFO_ID", mcId);
        intent.putExtra("MICRO_CLASS_INFO_URL", url);
        intent.putExtra("PUSH_ID", pushId);
        intent.putExtra("MSG_ID", msgId);
        return intent;
    }

    // Decodes a URL-encoded value; empty or null values are returned unchanged.
    private static String enCodeUrl(String url) throws UnsupportedEncodingException {
        return !TextUtils.isEmpty(url)
                ? URLDecoder.decode(url, "UTF-8")
                : url;
    }

    private static Intent gotoWebView(String title, String alert, String url, boolean isShare, String pushId, int msgId) {
        // The Intent is built from the application context rather than the caller's, so the
        // Context argument plays no part on this path.
        Intent resultIntent = new Intent(FemometerApplication.getFemometerApplicationContext(), FeoWebViewActivity.class);
        resultIntent.putExtra("WEBVIEW_URL", url);
        resultIntent.putExtra("WEBVIEW_TITLE", title);
        resultIntent.putExtra("WEBVIEW_SUMMARY", alert);
        resultIntent.putExtra("WEBVIEW_SHARE", isShare);
        resultIntent.putExtra("PUSH_ID", pushId);
        resultIntent.putExtra("MSG_ID", msgId);
        return resultIntent;
    }
}
