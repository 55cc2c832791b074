/*
 * Robolectric tests for the message center and push messages. The first test opens the center from
 * the Me tab, taps the "Welcome" row with its unread dot, and polls the server through
 * BelvatixPushMessage.getMessages until the first notification-type message reads as READ. Both
 * tests then wait for the IM client to connect and post pushes from a "backend" sender through
 * LocalIMServer. They check the notifications that NotificationManager then holds.
 * pushMessageCenterMessage wraps a message JSON in the push envelope and idles so the receiver can
 * post its notification.
 */
package com.bm.android.thermometer.module.me;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.belvatix.be.model.MessageCenterMessage;
import cn.belvatix.be.model.User;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.me.message.MessageCenterActivity;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.push.BelvatixPushMessage;
import com.bm.android.thermometer.receiver.PushMessage;

import io.rong.imlib.LocalIMServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Message center and push messages: the Me tab's message button opens MessageCenterActivity, whose
 * MessageFragment lists the account's messages from the server; tapping one marks it read there.
 * A push that the backend sends through the IM service reaches FemometerReceiver as a PushMessage
 * and shows a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest {

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void theMessageCenterListsAndMarksMessagesAndAPushNotifies() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        final User user = JobTestSupport.signedInUser(application, "messages@example.com");
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_me);
        main.findViewById(R.id.iv_message).performClick();
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        // The text view sits somewhere inside its row, so parents are climbed until one holds the
        // v_unread dot.
        View row = JobTestSupport.awaitViewWithText(center.findViewById(R.id.fragment_message), "Welcome");
        while (row.findViewById(R.id.v_unread) == null) {
            row = (View) row.getParent();
        }
        // Before the tap, the message shows as unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_unread).getVisibility());
        row.performClick();
        final Integer[] status = new Integer[1];
        final Boolean[] read = new Boolean[1];
        // Polls for up to 10 s; each round runs the looper 100 ms and asks the server again,
        // stopping once the first returned message is READ.
        long end = System.currentTimeMillis() + 10000;
        while (!Integer.valueOf(MessageCenterMessage.Status.READ.getValue()).equals(status[0]) && System.currentTimeMillis() < end) {
            JobTestSupport.idle(100);
            // Reset each round so await waits for this round's answer, not a stale one.
            read[0] = null;
            BelvatixPushMessage.getMessages(application, user.getId(), 10, 0,
                    MessageCenterMessage.Type.NOTIFICATION.getValue(), new ICallback<List<MessageCenterMessage>>() {
                        @Override
                        public void onResponse(List<MessageCenterMessage> body, Response response) {
                            // Reads the first message returned, which the test takes to be the
                            // tapped Welcome message.
                            status[0] = body.get(0).getStatus();
                            read[0] = true;
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            read[0] = false;
                        }
                    });
            assertTrue(JobTestSupport.await(read));
        }
        // If the 10 s ran out, status is not READ and this fails with its message.
        assertEquals("the server holds the message as read", MessageCenterMessage.Status.READ.getValue(), (int) status[0]);

        // Signing in connected the IM client; the backend pushes a message center message to it.
        JobTestSupport.waitWhile(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // The title given here is the one the resulting notification must carry as its content
        // title.
        pushMessageCenterMessage(new JSONObject().put("id", 99).put("pushId", "99").put("title", "Cycle tips")
                .put("content", "Measure before you get up.").put("link", "http://127.0.0.1/tips").put("type", 1)
                .put("status", 1));

        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertTrue(shown.size() > 0);
        // The last notification in the list is taken as the newest.
        assertEquals("Cycle tips", shadowOf(shown.get(shown.size() - 1)).getContentTitle().toString());
    }

    @Test
    public void eachPushNotificationOpensItsOwnMessage() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "two-pushes@example.com");
        JobTestSupport.waitWhile(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // Two pushes with ids 1 and 2, titled "Tip 1" and "Tip 2", each with a link ending in its
        // id.
        for (int id = 1; id <= 2; id++) {
            pushMessageCenterMessage(new JSONObject().put("id", id).put("pushId", "" + id).put("title", "Tip " + id)
                    .put("content", "Tip").put("link", "http://127.0.0.1/tips/" + id).put("type", 1).put("status", 1));
        }

        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Two notifications, not one replaced by the other.
        assertEquals(2, shown.size());
        for (Notification notification : shown) {
            // substring(4) drops the 4 characters of "Tip ", so "Tip 2" gives "2"; each
            // notification's content intent must carry that id's own link in WEBVIEW_URL.
            String id = shadowOf(notification).getContentTitle().toString().substring(4);
            assertEquals("http://127.0.0.1/tips/" + id,
                    shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("WEBVIEW_URL"));
        }
    }

    /** The backend pushes a message center message to the signed-in user's IM client. */
    private static void pushMessageCenterMessage(JSONObject message) throws Exception {
        // The message JSON is nested as text twice: it becomes the string in body's content field,
        // and body becomes a string inside the envelope typed MESSAGE_CENTER_MESSAGE.
        JSONObject push = new JSONObject().put("type", "MESSAGE_CENTER_MESSAGE")
                .put("body", new JSONObject().put("content", message.toString()).toString());
        // Sent as a private message from "backend" to the signed-in IM user, with the envelope
        // encoded as UTF-8 bytes.
        LocalIMServer.getInstance().post("backend", Conversation.ConversationType.PRIVATE,
                RongIMClient.getInstance().getCurrentUserId(),
                new PushMessage(push.toString().getBytes(StandardCharsets.UTF_8)));
        // 200 ms of looper time lets the receiver handle the push and post its notification before
        // the caller checks.
        JobTestSupport.idle(200);
    }
}
