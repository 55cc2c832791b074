package com.bm.android.thermometer.module.discovery.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.microclass.MicroClassMessage;
import cn.belvatix.be.model.microclass.MicroClassRequest;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassSender;
import com.bm.android.thermometer.microclass.ui.activity.ImageViewActivity;
import com.bm.android.thermometer.microclass.ui.activity.MicroClassAskQuestionActivity;
import com.bm.android.thermometer.microclass.ui.activity.MicroClassLiveActivity;
import com.bm.android.thermometer.microclass.ui.activity.MicroClassPhotoViewActivity;
import com.bm.android.thermometer.push.LollyIMManager;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.rong.imlib.LocalIMServer;
import io.rong.imlib.model.Conversation;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live class chat (ask, photos, images): a registered user enters the running class from its
 * introduction and sees what the doctor said before; the doctor's messages come in through the IM
 * service, the user's own text and question go out through it, an image opens full size and the
 * photos of a member's question open in the photo viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveClassChatJobTest {

    private static final String GROUP = "mc-2";

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    private Application application;

    /** A signed-in user with a nickname and an avatar, registered for the running class, enters it from its introduction. */
    private MicroClassLiveActivity enterTheRunningClass(String email) throws InterruptedException {
        application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        User user = JobTestSupport.signedInUser(application, email);
        user.setNickname("Mia");
        user.setAvatarAddress("upload/avatar-1");
        Boolean[] result = new Boolean[1];
        UserBusinessManager.getInstance().updateUserInfo(application, user, JobTestSupport.callback(result));
        assertTrue(JobTestSupport.await(result));
        result[0] = null;
        MicroClassManager.getInstance().registerClass(application, new MicroClassRequest(2, user.getId()),
                JobTestSupport.callback(result));
        assertTrue(JobTestSupport.await(result));

        ClassIntroActivity intro = Robolectric.buildActivity(ClassIntroActivity.class,
                new Intent(application, ClassIntroActivity.class).putExtra("MICRO_CLASS_INFO_ID", 2)).setup().get();
        JobTestSupport.clickOn(JobTestSupport.awaitViewWithText(intro.findViewById(R.id.tv_enter_text),
                intro.getString(R.string.feo_small_talk_intro_enter_class)));
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(MicroClassLiveActivity.class.getName(), next.getComponent().getClassName());
        MicroClassLiveActivity live = Robolectric.buildActivity(MicroClassLiveActivity.class, next).setup().get();
        JobTestSupport.idle(1000);
        return live;
    }

    @Test
    public void theDoctorIsHeardAndTheUserAsks() throws Exception {
        // What the doctor said before the user came in is in the class's history.
        JsonObject said = new JsonObject();
        said.addProperty("type", MicroClassCustomMessage.MessageType.TEXT.getValue());
        said.addProperty("content", Base64.encodeToString("Good morning".getBytes(), Base64.NO_WRAP));
        said.addProperty("senderRole", MicroClassMessage.SenderRole.DOCTOR.getValue());
        said.addProperty("area", MicroClassMessage.Area.DOCTOR.getValue());
        said.addProperty("nickname", "Dr. Lin");
        said.addProperty("imServerMsgId", "earlier-1");
        JobTestSupport.useStubServer();
        StubServer.getInstance().postClassMessage(2, said);
        MicroClassLiveActivity live = enterTheRunningClass("live@example.com");
        View screen = live.getWindow().getDecorView();
        JobTestSupport.awaitViewWithText(screen, "Good morning");
        Intent next;

        post(MicroClassCustomMessage.MessageType.TEXT, Base64.encodeToString("Welcome".getBytes(), Base64.DEFAULT),
                MicroClassMessage.Area.DOCTOR);
        JobTestSupport.awaitViewWithText(screen, "Welcome");

        EditText edit = (EditText) live.findViewById(R.id.mcEditBox);
        edit.setText("Hello doctor");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        JobTestSupport.awaitViewWithText(screen, "Hello doctor");

        JobTestSupport.idle(600);
        live.findViewById(R.id.mcUserBarQuestion).performClick();
        next = JobTestSupport.nextStartedActivity(application);
        assertEquals(MicroClassAskQuestionActivity.class.getName(), next.getComponent().getClassName());
        MicroClassAskQuestionActivity ask = Robolectric.buildActivity(MicroClassAskQuestionActivity.class, next).setup().get();
        ((EditText) ask.findViewById(R.id.questionText)).setText("When should I measure?");
        JobTestSupport.idle(600);
        ask.findViewById(R.id.barAskQuestionSend).performClick();
        assertTrue(ask.isFinishing());
        JobTestSupport.awaitViewWithText(screen, "When should I measure?");

        JobTestSupport.idle(600);
        post(MicroClassCustomMessage.MessageType.IMAGE, "http://127.0.0.1/slide.jpg", MicroClassMessage.Area.DOCTOR);
        awaitTappable(screen, R.id.mcImageMessage).performClick();
        next = JobTestSupport.nextStartedActivity(application);
        assertEquals(ImageViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/slide.jpg", next.getStringExtra("url"));

        // Another member's question with a photo: its photos open in the photo viewer.
        post(MicroClassCustomMessage.MessageType.QUESTION, "{\"content\":\""
                + Base64.encodeToString("Is this chart normal?".getBytes(), Base64.NO_WRAP)
                + "\",\"imageUrls\":[\"http://127.0.0.1/chart.jpg\"]}", MicroClassMessage.Area.DISCUSS);
        JobTestSupport.idle(600);
        awaitTappable(screen, R.id.picContainer).performClick();
        next = JobTestSupport.nextStartedActivity(application);
        assertEquals(MicroClassPhotoViewActivity.class.getName(), next.getComponent().getClassName());
        MicroClassPhotoViewActivity photos = Robolectric.buildActivity(MicroClassPhotoViewActivity.class, next).setup().get();
        JobTestSupport.awaitViewWithText(photos.getWindow().getDecorView(), "Is this chart normal?");
    }

    /** Control messages mute and unmute the whole class, and one member only. */
    @Test
    public void theDoctorMutesTheClassAndOneMember() throws Exception {
        MicroClassLiveActivity live = enterTheRunningClass("muted@example.com");
        View edit = live.findViewById(R.id.mcEditBox);
        assertTrue(edit.isEnabled());
        control("{\"type\":4}");
        assertFalse(edit.isEnabled());
        control("{\"type\":3}");
        assertTrue(edit.isEnabled());
        control("{\"type\":6,\"encodedUserId\":\"someone-else\"}");
        assertTrue(edit.isEnabled());
        control("{\"type\":6,\"encodedUserId\":\"" + LollyIMManager.getImUserId() + "\"}");
        assertFalse(edit.isEnabled());
    }

    private static void control(String content) throws InterruptedException {
        post(MicroClassCustomMessage.MessageType.CONTROL, content, MicroClassMessage.Area.DOCTOR);
        JobTestSupport.idle(300);
    }

    /** A message of another member's, in the given area, as the IM service brings it. */
    private static void post(MicroClassCustomMessage.MessageType type, String content, MicroClassMessage.Area area) {
        MicroClassCustomMessage message = new MicroClassCustomMessage();
        message.setMessageType(type);
        message.setContent(content);
        message.setSender(new MicroClassSender("doctor", "", "Dr. Lin", MicroClassMessage.SenderRole.DOCTOR, area));
        LocalIMServer.getInstance().post("doctor", Conversation.ConversationType.GROUP, GROUP, message);
    }

    /** Runs the main looper until a view with the id takes taps (rows of other kinds hide theirs). */
    private static View awaitTappable(View screen, int id) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JobTestSupport.idle(100);
            View found = tappable(screen, id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("nothing to tap");
    }

    private static View tappable(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
