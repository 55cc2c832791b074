/*
 * Drives the live class screen for class 2 using the local IM server and StubServer.
 * enterTheRunningClass completes the user's profile, registers them and reaches
 * MicroClassLiveActivity through the introduction, and each test enters the class this way. post
 * injects doctor messages into GROUP, and control builds on it to check muting through the edit
 * box's enabled state. awaitTappable and tappable find the view with a given id that has a click
 * listener.
 */
package com.bm.android.thermometer.module.discovery.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.microclass.MicroClassMessage;
import cn.belvatix.be.model.microclass.MicroClassRequest;
import cn.belvatix.be.model.microclass.QuestionMessageContent;

import com.basic.util.GsonUtil;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.microclass.control.ISendMessageListen;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.control.utils.Utils;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import io.rong.imlib.LocalIMServer;
import io.rong.imlib.model.Conversation;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live class chat (ask, photos, images): a registered user enters the running class from its
 * introduction and sees what the doctor said before; the doctor's messages come in through the IM
 * service, the user's own text and question go out through it (the question's photo is uploaded to
 * the file storage first), an image opens full size and the photos of a question open in the photo
 * viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveClassChatJobTest {

    /**
     * Group conversation that post sends every injected message to; the live screen must listen to
     * this group for those messages to show.
     */
    private static final String GROUP = "mc-2";

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    /**
     * Set by enterTheRunningClass, so it stays null until a test has entered the class.
     */
    private Application application;

    /** A signed-in user with a nickname and an avatar, registered for the running class, enters it from its introduction. */
    private MicroClassLiveActivity enterTheRunningClass(String email) throws InterruptedException {
        application = RuntimeEnvironment.getApplication();
        // Audio and storage permissions are granted before the live screen is built.
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        User user = JobTestSupport.signedInUser(application, email);
        // A nickname and an avatar are saved before registering, so entering from the introduction
        // does not stop at the profile form.
        user.setNickname("Mia");
        user.setAvatarAddress("upload/avatar-1");
        Boolean[] result = new Boolean[1];
        UserBusinessManager.getInstance().updateUserInfo(application, user, JobTestSupport.callback(result));
        assertTrue(JobTestSupport.await(result));
        // Cleared so that the next await waits for the registration's own answer and not for the
        // update's true.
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
        // The loading dialog closes once the IM service is connected and both rooms have their first page.
        Dialog loading = ShadowDialog.getLatestDialog();
        JobTestSupport.waitWhile(() -> loading.isShowing());
        // Fails with a message if the dialog is still open once the wait ends.
        assertFalse("the class is still loading", loading.isShowing());
        return live;
    }

    @Test
    public void theDoctorIsHeardAndTheUserAsks() throws Exception {
        // What the doctor said before the user came in is in the class's history.
        JsonObject said = new JsonObject();
        // The history entry is built as JSON: Base64 text from the doctor role, in the doctor
        // area, with an IM message id.
        said.addProperty("type", MicroClassCustomMessage.MessageType.TEXT.getValue());
        said.addProperty("content", Base64.encodeToString("Good morning".getBytes(), Base64.NO_WRAP));
        said.addProperty("senderRole", MicroClassMessage.SenderRole.DOCTOR.getValue());
        said.addProperty("area", MicroClassMessage.Area.DOCTOR.getValue());
        said.addProperty("nickname", "Dr. Lin");
        said.addProperty("imServerMsgId", "earlier-1");
        // The stub server is selected before the message is stored in it and before the class is
        // entered, so the history is read from it.
        JobTestSupport.useStubServer();
        StubServer.getInstance().postClassMessage(2, said);
        MicroClassLiveActivity live = enterTheRunningClass("live@example.com");
        View screen = live.getWindow().getDecorView();
        JobTestSupport.awaitViewWithText(screen, "Good morning");
        Intent next;

        // This text uses Base64.DEFAULT, which ends with a line break, unlike the NO_WRAP text in
        // the history; both have to show as plain text.
        post(MicroClassCustomMessage.MessageType.TEXT, Base64.encodeToString("Welcome".getBytes(), Base64.DEFAULT),
                MicroClassMessage.Area.DOCTOR);
        JobTestSupport.awaitViewWithText(screen, "Welcome");

        EditText edit = (EditText) live.findViewById(R.id.mcEditBox);
        edit.setText("Hello doctor");
        // Calling onEditorAction with IME_ACTION_SEND sends the text as the keyboard's send key
        // would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        JobTestSupport.awaitViewWithText(screen, "Hello doctor");

        // A question with a photo from the picker: the photo goes to the file storage, and the
        // question that reaches the class carries its key.
        File photo = JobTestSupport.photo(application, "question.jpg", 200, 200);
        // Keeps only the model of the question message, so the text sent before it does not fill
        // sent.
        final MicroClassMessageModel[] sent = new MicroClassMessageModel[1];
        ISendMessageListen listen = new ISendMessageListen() {
            @Override
            public void onStart(MicroClassMessageModel messageModel) {
            }

            @Override
            public void onSuccess(MicroClassMessageModel messageModel) {
                if (messageModel.getMessageType() == MicroClassCustomMessage.MessageType.QUESTION.getValue()) {
                    sent[0] = messageModel;
                }
            }

            @Override
            public void onError(MicroClassMessageModel messageModel) {
            }
        };
        // Registered before the question is sent and removed once it has arrived, so the listener
        // does not outlive the test.
        MicroClassManager.getInstance().registerSendMessageListen(listen);
        JobTestSupport.readyToTap();
        live.findViewById(R.id.mcUserBarQuestion).performClick();
        next = JobTestSupport.nextStartedActivity(application);
        assertEquals(MicroClassAskQuestionActivity.class.getName(), next.getComponent().getClassName());
        MicroClassAskQuestionActivity ask = Robolectric.buildActivity(MicroClassAskQuestionActivity.class, next).setup().get();
        ((EditText) ask.findViewById(R.id.questionText)).setText("When should I measure?");
        // image1 opens the picker that pickPhoto answers with the test photo.
        ask.findViewById(R.id.image1).performClick();
        JobTestSupport.pickPhoto(ask, photo);
        JobTestSupport.readyToTap();
        ask.findViewById(R.id.barAskQuestionSend).performClick();
        Dialog upload = ShadowDialog.getLatestDialog();
        // The OK button of the upload dialog sends the question, after which the ask screen must
        // finish.
        JobTestSupport.awaitViewWithText(upload.getWindow().getDecorView(), ask.getString(R.string.common_ok)).performClick();
        assertTrue(ask.isFinishing());
        JobTestSupport.waitWhile(() -> sent[0] == null);
        MicroClassManager.getInstance().removeSendMessageListen(listen);
        assertTrue("the question did not reach the class", sent[0] != null);
        // The question content is JSON; its first image URL is the storage key, and the bytes
        // stored under that key must match the photo file.
        String key = GsonUtil.getGson().fromJson(sent[0].getMessage().getContent(), QuestionMessageContent.class)
                .getImageUrls().get(0);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), StubServer.getInstance().storedFile(key));
        JobTestSupport.awaitViewWithText(screen, "When should I measure?");

        // Its photo opens in the photo viewer, from the file storage's address.
        JobTestSupport.readyToTap();
        // Several rows use the picContainer id, so awaitTappable looks for the one with a click
        // listener.
        awaitTappable(screen, R.id.picContainer).performClick();
        next = JobTestSupport.nextStartedActivity(application);
        assertEquals(MicroClassPhotoViewActivity.class.getName(), next.getComponent().getClassName());
        // The viewer receives a one-element list: the full path that Utils builds from the key.
        assertEquals(Collections.singletonList(Utils.getImageFullPath(key)), GsonUtil.getGson().fromJson(
                next.getStringExtra("VIEW_SETTING"), MicroClassPhotoViewActivity.ViewSetting.class).getUrls());
        MicroClassPhotoViewActivity photos = Robolectric.buildActivity(MicroClassPhotoViewActivity.class, next).setup().get();
        JobTestSupport.awaitViewWithText(photos.getWindow().getDecorView(), "When should I measure?");

        JobTestSupport.readyToTap();
        // An image message's content is its address, and tapping the image must pass that address
        // unchanged in the url extra.
        post(MicroClassCustomMessage.MessageType.IMAGE, "http://127.0.0.1/slide.jpg", MicroClassMessage.Area.DOCTOR);
        awaitTappable(screen, R.id.mcImageMessage).performClick();
        next = JobTestSupport.nextStartedActivity(application);
        assertEquals(ImageViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/slide.jpg", next.getStringExtra("url"));
    }

    /** Control messages mute and unmute the whole class, and one member only. */
    @Test
    public void theDoctorMutesTheClassAndOneMember() throws Exception {
        MicroClassLiveActivity live = enterTheRunningClass("muted@example.com");
        View edit = live.findViewById(R.id.mcEditBox);
        assertTrue(edit.isEnabled());
        // Type 4 disables the edit box and type 3 enables it again; type 6 with another member's
        // id must leave it enabled.
        control(edit, "{\"type\":4}", false);
        control(edit, "{\"type\":3}", true);
        control(edit, "{\"type\":6,\"encodedUserId\":\"someone-else\"}", true);
        // Messages are handled in order: once the text after it shows, the control before it was handled.
        post(MicroClassCustomMessage.MessageType.TEXT, Base64.encodeToString("Still open".getBytes(), Base64.NO_WRAP),
                MicroClassMessage.Area.DOCTOR);
        // The text posted after the other member's mute has to show first, so the enabled check
        // runs only after that mute was handled.
        JobTestSupport.awaitViewWithText(live.getWindow().getDecorView(), "Still open");
        assertTrue(edit.isEnabled());
        // Type 6 with this user's own IM id mutes only this user and disables the edit box.
        control(edit, "{\"type\":6,\"encodedUserId\":\"" + LollyIMManager.getImUserId() + "\"}", false);
    }

    /** Posts a control message and waits until the edit box is enabled as expected. */
    private static void control(View edit, String content, boolean enabled) throws InterruptedException {
        post(MicroClassCustomMessage.MessageType.CONTROL, content, MicroClassMessage.Area.DOCTOR);
        // Waits for the expected state, then asserts it, so a wait that ends without that state
        // fails the test.
        JobTestSupport.waitWhile(() -> edit.isEnabled() != enabled);
        assertEquals(enabled, edit.isEnabled());
    }

    /** A message of another member's, in the given area, as the IM service brings it. */
    private static void post(MicroClassCustomMessage.MessageType type, String content, MicroClassMessage.Area area) {
        MicroClassCustomMessage message = new MicroClassCustomMessage();
        message.setMessageType(type);
        message.setContent(content);
        // The sender id is "doctor", the same id passed to the IM server as the sender below.
        message.setSender(new MicroClassSender("doctor", "", "Dr. Lin", MicroClassMessage.SenderRole.DOCTOR, area));
        LocalIMServer.getInstance().post("doctor", Conversation.ConversationType.GROUP, GROUP, message);
    }

    /** Runs the main looper until a view with the id takes taps (rows of other kinds hide theirs). */
    private static View awaitTappable(View screen, int id) throws InterruptedException {
        // Tries for up to ten seconds, running the main looper for 100 ms before each search, and
        // throws an AssertionError if nothing is found in time.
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

    /**
     * Searches depth-first in child order and returns the first view with the id and a click
     * listener, or null. A matching view without a listener is passed over, but its children are
     * still searched.
     */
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
