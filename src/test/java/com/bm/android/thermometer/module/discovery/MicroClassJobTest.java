/*
 * Runs the micro class screens under Robolectric on a 2000dp-high screen, with each test in
 * Chinese and logged out afterwards. A test reaches a class either through the community tab and
 * its micro class tab, or by building ClassIntroActivity directly with class id 3 in the
 * MICRO_CLASS_INFO_ID extra. StubServer grants points and keeps uploaded files, and
 * UserBusinessManager reads the account back. The photo tests build ChooseImageActivity, pick a
 * photo through its popup and pass the clip screen's result back by hand, because Robolectric only
 * records the activities that are started. The remaining tests check the search screen's filtering
 * and how it handles results that arrive after it is destroyed.
 */
package com.bm.android.thermometer.module.discovery;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.microclass.MicroClassRequest;

import com.basic.controller.LanguageManager;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.ui.activity.ChooseImageActivity;
import com.bm.android.thermometer.microclass.ui.activity.MCClipPictureActivity;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.discovery.activity.ClassIntroActivity;
import com.bm.android.thermometer.module.discovery.activity.SearchActivity;
import com.bm.android.thermometer.module.discovery.widget.LoadMoreRecyclerView;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Locale;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Micro classes (list, intro, search): in Chinese the discovery tab has a micro class page with
 * the coming class above the past ones; the coming class opens its introduction, where a sign-up
 * paid with points reaches the server and the share icon opens the share dialog with its invite limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MicroClassJobTest {

    /**
     * Set again in setUp before each test.
     */
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Switched before any screen is built, so every string looked up with getString in the
        // tests is the Chinese one the screens show.
        LanguageManager.getInstance().changeAppLanguage(application, Locale.CHINA);
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void theComingClassOpensItsIntroductionAndTakesASignUp() throws Exception {
        User user = JobTestSupport.signedInUser(application, "classes@example.com");
        // 100 points are granted; the check at the end expects 0 left, so the sign-up here costs
        // all 100.
        StubServer.getInstance().grantPoints(user.getId(), 100);
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_community);
        View pages = main.findViewById(R.id.viewpager);
        JobTestSupport.clickOn(JobTestSupport.awaitViewWithText(main.findViewById(R.id.tabLayout),
                main.getString(R.string.micro_class)));
        // Waiting for a past class's title first makes sure the list has loaded before the coming
        // class is looked for.
        JobTestSupport.awaitViewWithText(pages, "Charting your first cycle");
        JobTestSupport.clickOn(JobTestSupport.awaitViewWithText(pages, "Preparing for pregnancy"));
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(ClassIntroActivity.class.getName(), next.getComponent().getClassName());

        ClassIntroActivity intro = Robolectric.buildActivity(ClassIntroActivity.class, next).setup().get();
        View screen = intro.getWindow().getDecorView();
        // The first tap brings up the confirm button and the second one signs up; success is shown
        // when the enter-class text appears.
        JobTestSupport.clickOn(JobTestSupport.awaitViewWithText(screen, intro.getString(R.string.micro_class_grab_assigned_number)));
        JobTestSupport.clickOn(JobTestSupport.awaitViewWithText(screen, intro.getString(R.string.microclass_confirm_signup)));
        JobTestSupport.awaitViewWithText(intro.findViewById(R.id.tv_enter_text), intro.getString(R.string.feo_small_talk_intro_enter_class));

        JobTestSupport.readyToTap();
        intro.findViewById(R.id.iv_right).performClick();
        // The share dialog shows the invite-limit string formatted with 10.
        JobTestSupport.awaitViewWithText(screen, String.format(intro.getString(R.string.micro_class_limit_invited_numbers), 10));

        // After the sign-up the account is fetched from the server: held keeps the returned user
        // and answered keeps whether the call succeeded, and await waits on answered.
        final User[] held = new User[1];
        final Boolean[] answered = new Boolean[1];
        UserBusinessManager.getInstance().getUserInfoFromService(application, new ICallback<User>() {
            @Override
            public void onResponse(User body, Response response) {
                held[0] = body;
                answered[0] = response.isSuccessful();
            }

            @Override
            public void onFailure(Throwable t) {
                answered[0] = false;
            }
        });
        JobTestSupport.await(answered);
        // 100 granted minus the sign-up price leaves 0.
        assertEquals(0, held[0].getAvailablePoints());
    }

    @Test
    public void theSearchFindsClassesAndArticles() throws Exception {
        JobTestSupport.signedInUser(application, "search@example.com");
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_community);
        main.findViewById(R.id.llSearch).performClick();
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("pregnancy");
        View pages = search.findViewById(R.id.viewpager);
        // Typing the query is all that starts the search; no button is tapped.
        JobTestSupport.awaitViewWithText(pages, "Preparing for pregnancy");
        ((EditText) search.findViewById(R.id.edt_search)).setText("fertile");
        JobTestSupport.awaitViewWithText(pages, "Finding your fertile window");
        // After the second query the first result must be gone, so new results replace the old
        // ones instead of being added to them.
        assertNull(JobTestSupport.viewWithText(pages, "Preparing for pregnancy"));
    }

    @Test
    public void withTooFewPointsTheSignUpIsRefused() throws Exception {
        // No points are granted to this user, so signing up for class 3 has to be refused.
        JobTestSupport.signedInUser(application, "nopoints@example.com");
        // Class 3 is opened directly through its id extra, without the list.
        ClassIntroActivity intro = Robolectric.buildActivity(ClassIntroActivity.class,
                new Intent(application, ClassIntroActivity.class).putExtra("MICRO_CLASS_INFO_ID", 3)).setup().get();
        View screen = intro.getWindow().getDecorView();
        JobTestSupport.clickOn(JobTestSupport.awaitViewWithText(screen, intro.getString(R.string.micro_class_grab_assigned_number)));
        JobTestSupport.awaitViewWithText(screen, intro.getString(R.string.microclass_confirm_signup_failed_notification_title));
        // When the sign-up is refused, the confirm button never appears.
        assertNull(JobTestSupport.viewWithText(screen, intro.getString(R.string.microclass_confirm_signup)));
    }

    /**
     * A registered user without an avatar, with the default nickname, completes the profile before the
     * class: the avatar opens ChooseImageActivity, whose photo from the gallery goes to the clip screen;
     * the clipped bytes come back to the dialog, which uploads them to the file storage, and the account
     * keeps the key and the new nickname.
     */
    @Test
    public void anUnfinishedProfileIsCompletedBeforeTheClass() throws Exception {
        User user = JobTestSupport.signedInUser(application, "profile-first@example.com");
        Boolean[] result = new Boolean[1];
        // The registration is done through MicroClassManager before the screen opens, so the
        // introduction offers the enter-class button rather than the sign-up.
        MicroClassManager.getInstance().registerClass(application, new MicroClassRequest(3, user.getId()),
                JobTestSupport.callback(result));
        assertTrue(JobTestSupport.await(result));

        ClassIntroActivity intro = Robolectric.buildActivity(ClassIntroActivity.class,
                new Intent(application, ClassIntroActivity.class).putExtra("MICRO_CLASS_INFO_ID", 3)).setup().get();
        View screen = intro.getWindow().getDecorView();
        JobTestSupport.clickOn(JobTestSupport.awaitViewWithText(screen, intro.getString(R.string.feo_small_talk_intro_enter_class)));
        // With no avatar and the default nickname, entering the class brings up the profile form
        // first.
        JobTestSupport.awaitViewWithText(screen, intro.getString(R.string.micro_class_complete_personal_info));

        // A 200 by 200 image file made for the test, used as the gallery pick.
        File photo = JobTestSupport.photo(application, "photo.jpg", 200, 200);
        JobTestSupport.readyToTap();
        screen.findViewById(R.id.iv_avatar).performClick();
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(ChooseImageActivity.class.getName(), next.getComponent().getClassName());
        ChooseImageActivity choose = Robolectric.buildActivity(ChooseImageActivity.class, next).setup().get();
        // The photo source popup appears after setup, so the test waits for it before tapping the
        // gallery entry.
        JobTestSupport.waitWhile(() -> shadowOf(application).getLatestPopupWindow() == null);
        shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.photo_gallery).performClick();
        JobTestSupport.pickPhoto(choose, photo);
        Intent clip = shadowOf(choose).getNextStartedActivityForResult().intent;
        // The clip screen must receive the picked file's path in its PATH extra.
        assertEquals(photo.getPath(), clip.getStringExtra(MCClipPictureActivity.PATH));
        MCClipPictureActivity clipper = Robolectric.buildActivity(MCClipPictureActivity.class, clip).setup().get();
        clipper.findViewById(R.id.tv_save).performClick();
        // The clip screen's result intent is delivered to ChooseImageActivity by hand, and
        // ChooseImageActivity must finish once it has it.
        shadowOf(choose).receiveResult(clip, Activity.RESULT_OK, shadowOf(clipper).getResultIntent());
        assertTrue(choose.isFinishing());

        ((EditText) screen.findViewById(R.id.edt_nickName)).setText("Mia");
        JobTestSupport.readyToTap();
        JobTestSupport.clickOn(JobTestSupport.viewWithText(screen, intro.getString(R.string.microclass_confirm_signup)));
        // Polls the local user model until the nickname typed above appears, then checks that the
        // server stored a file under the avatar key.
        JobTestSupport.waitWhile(() -> !"Mia".equals(UserBusinessManager.getInstance().getUserModel(application).getNickname()));
        User held = UserBusinessManager.getInstance().getUserModel(application);
        assertEquals("Mia", held.getNickname());
        assertNotNull(StubServer.getInstance().storedFile(held.getAvatarAddress()));
    }

    /**
     * A photo taken for the avatar goes to the clip screen also when the system recreated
     * ChooseImageActivity while the camera app was in front.
     */
    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedGoesToTheClipScreen() throws Exception {
        JobTestSupport.signedInUser(application, "camera-first@example.com");
        // Camera and storage permissions are granted beforehand, so the take-photo path does not
        // stop at a permission request.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering an activity for ACTION_IMAGE_CAPTURE makes the package manager report a
        // camera app, so the capture intent can be started.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        ActivityController<ChooseImageActivity> controller = Robolectric.buildActivity(ChooseImageActivity.class).setup();
        JobTestSupport.waitWhile(() -> shadowOf(application).getLatestPopupWindow() == null);
        shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.photo_take).performClick();
        Intent shot = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The activity is destroyed and rebuilt while the capture is still pending; the result,
        // with request code 1 and no data, then goes to the new instance, which must still send a
        // .jpg path to the clip screen.
        controller.recreate();
        shadowOf(controller.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        Intent clip = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(MCClipPictureActivity.class.getName(), clip.getComponent().getClassName());
        assertTrue(clip.getStringExtra(MCClipPictureActivity.PATH).endsWith(".jpg"));
    }

    /** A user signed up for the coming class sees on the micro class page how long it is until the class. */
    @Test
    public void aSignedUpUserSeesTheTimeLeftBeforeTheClass() throws Exception {
        User user = JobTestSupport.signedInUser(application, "time-left@example.com");
        Boolean[] result = new Boolean[1];
        MicroClassManager.getInstance().registerClass(application, new MicroClassRequest(3, user.getId()),
                JobTestSupport.callback(result));
        // Registers for class 3 before the main screen opens, so the coming class is shown as
        // signed up.
        assertTrue(JobTestSupport.await(result));

        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_community);
        View pages = main.findViewById(R.id.viewpager);
        JobTestSupport.clickOn(JobTestSupport.awaitViewWithText(main.findViewById(R.id.tabLayout),
                main.getString(R.string.micro_class)));
        JobTestSupport.awaitViewWithText(pages, "Preparing for pregnancy");
        TextView timeLeft = pages.findViewById(R.id.tv_sign_up_success);
        // The text starts empty and is checked once the time left has been filled in.
        JobTestSupport.waitWhile(() -> timeLeft.getText().length() == 0);
        // Matches for example "06 d 23 h 59 m ": 06 or 07 days, then two-digit hours and minutes,
        // each followed by a space, so the class has to be between six and just under eight days
        // away.
        assertTrue(timeLeft.getText().toString(), timeLeft.getText().toString().matches("0[67] d \\d\\d h \\d\\d m "));
    }

    /**
     * ChooseImageActivity's photo dialog does not come back once the gallery photo has gone to the
     * clip screen and the clipped photo has closed it.
     */
    @Test
    public void thePhotoDialogStaysClosedOnceTheClippedPhotoIsBack() throws Exception {
        JobTestSupport.signedInUser(application, "clip-open@example.com");
        File photo = JobTestSupport.photo(application, "photo.jpg", 200, 200);
        ActivityController<ChooseImageActivity> controller = Robolectric.buildActivity(ChooseImageActivity.class).setup();
        ChooseImageActivity choose = controller.get();
        JobTestSupport.waitWhile(() -> shadowOf(application).getLatestPopupWindow() == null);
        PopupWindow dialog = shadowOf(application).getLatestPopupWindow();
        dialog.getContentView().findViewById(R.id.photo_gallery).performClick();
        // Waits for the gallery tap to close the popup, so the later check starts from a closed
        // dialog.
        JobTestSupport.waitWhile(dialog::isShowing);
        // each result comes as the screen resumes, and the clip screen or the close then pauses it
        controller.pause();
        JobTestSupport.pickPhoto(choose, photo);
        Intent clip = shadowOf(choose).getNextStartedActivityForResult().intent;
        controller.resume().pause();
        MCClipPictureActivity clipper = Robolectric.buildActivity(MCClipPictureActivity.class, clip).setup().get();
        clipper.findViewById(R.id.tv_save).performClick();
        shadowOf(choose).receiveResult(clip, Activity.RESULT_OK, shadowOf(clipper).getResultIntent());
        controller.resume().pause();
        assertTrue(choose.isFinishing());
        // the dialog's delay passes, then its hand-over to the main thread runs
        JobTestSupport.idle(100);
        // The 200 ms of real sleep sits between the two idles, so the dialog's delay can pass
        // before the looper runs again.
        Thread.sleep(200);
        JobTestSupport.idle(100);
        // The dialog must still be closed after its delayed step has run.
        assertFalse(dialog.isShowing());
    }

    /** A search closed before its results arrive: the results that come later are taken without a crash. */
    @Test
    public void resultsArrivingAfterTheSearchClosedDoNotCrashIt() throws Exception {
        JobTestSupport.signedInUser(application, "search-left@example.com");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        LoadMoreRecyclerView results = (LoadMoreRecyclerView) controller.get().findViewById(R.id.viewpager)
                .findViewById(R.id.recyclerView);
        ((EditText) controller.get().findViewById(R.id.edt_search)).setText("pregnancy");
        // The screen is paused, stopped and destroyed right after the query is typed, before the
        // results can come back.
        controller.pause().stop().destroy();
        // The results view was taken before destroy, so its adapter can be checked afterwards; a
        // positive count shows the late results were taken in without a crash.
        JobTestSupport.waitWhile(() -> results.getWrapperAdapter().getRealItemCount() == 0);
        assertTrue(results.getWrapperAdapter().getRealItemCount() > 0);
    }
}
