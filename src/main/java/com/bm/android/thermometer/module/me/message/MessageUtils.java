/*
 * Turns a message-center message into the Intent that opens its target, and marks messages through
 * BelvatixPushMessage. getIntent classifies the link and builds a micro-class, in-app jump or
 * web-view intent. Every non-null intent gets PUSH_ID and MSG_ID extras. markMessage(Context,
 * Intent) reads those extras back to mark that message.
 */
package com.bm.android.thermometer.module.me.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.belvatix.be.model.MessageCenterMessage;

import com.basic.controller.LanguageManager;
import com.basic.util.LinkUtils;
import com.bm.android.thermometer.module.FeoWebViewActivity;
import com.bm.android.thermometer.module.discovery.activity.ClassIntroActivity;
import com.bm.android.thermometer.push.BelvatixPushMessage;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

public class MessageUtils {

    public static Intent getIntent(Context context, MessageCenterMessage pushMsg) {
        Intent intent = null;
        // Returns null when no intent applies: an unrecognised link type, a micro-class link while
        // the app language is not Chinese, or a class link for which LinkUtils finds no jump
        // target.
        switch (LinkUtils.getTypeFromLink(pushMsg.getLink())) {
            case MC:
                if(LanguageManager.getInstance().isChinese(context))
                    intent = getMicroClassIntent(context, pushMsg);
                break;
            case CLASS:
                intent = getJumpIntent(context,pushMsg);
                break;
            case WEB:
                intent = getWebIntent(context,pushMsg);
                break;
            default:
                break;
        }
        return intent;
    }

    private static Intent getMicroClassIntent(Context context, MessageCenterMessage pushMsg) {
        Intent intent = new Intent(context, ClassIntroActivity.class);
        intent.putExtra("MICRO_CLASS_INFO_ID", Integer.valueOf(LinkUtils.getMCId(pushMsg.getLink())));
        return addIDToIntent(intent,pushMsg);
    }

    private static Intent getWebIntent(Context context, MessageCenterMessage pushMsg) {
        Intent intent = new Intent(context, FeoWebViewActivity.class);
        // The message link, title and content become the web page's URL, title and summary.
        intent.putExtra("WEBVIEW_URL", pushMsg.getLink());
        intent.putExtra("WEBVIEW_TITLE", pushMsg.getTitle());
        intent.putExtra("WEBVIEW_SUMMARY", pushMsg.getContent());
        return addIDToIntent(intent,pushMsg);
    }

    private static Intent getJumpIntent(Context context, MessageCenterMessage pushMsg) {
        Intent intent = LinkUtils.getJumpIntent(context, pushMsg.getLink());
        if(intent != null){
            return addIDToIntent(intent,pushMsg);
        }
        return null;
    }

    private static Intent addIDToIntent(Intent intent, MessageCenterMessage pushMsg){
        intent.putExtra("PUSH_ID", pushMsg.getPushId());
        intent.putExtra("MSG_ID", pushMsg.getId());
        return intent;
    }

    public static void markMessage(Context context, Intent intent) {
        if(intent != null){
            String pushId = intent.getStringExtra("PUSH_ID");
            // A missing MSG_ID reads as 0. The mark request is sent only if the push id is
            // non-empty or the message id is positive, so an intent with neither extra is ignored.
            // No callback is given, so the result is not observed.
            int msgId = intent.getIntExtra("MSG_ID", 0);
            if(!TextUtils.isEmpty(pushId) || msgId> 0){
                BelvatixPushMessage.markMessage(context, UserBusinessManager.getInstance().getUserId(context), pushId, msgId,null);
            }
        }
    }

    /**
     * Marks unconditionally with the message's own push id and id, without a callback.
     */
    public static void markMessage(Context context, MessageCenterMessage message) {
        BelvatixPushMessage.markMessage(context, UserBusinessManager.getInstance().getUserId(context), message.getPushId(), message.getId(),null);
    }
}
