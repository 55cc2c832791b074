/*
 * Robolectric tests for profile editing against the StubServer. The main test saves a nickname on
 * PersonInfoActivity and picks a photo, which FeoClipPictureActivity uploads, returning a storage
 * key. It then changes the period length in HealthProfileActivity from 5 to 6 and reads the user
 * back from the server to check all three values. The second test checks that the nickname save
 * button is off while the field is empty. start asserts the class of the next started intent
 * before building that screen.
 */
package com.bm.android.thermometer.module.me;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.belvatix.be.model.User;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.me.activity.FeoClipPictureActivity;
import com.bm.android.thermometer.module.me.personinfo.HealthProfileActivity;
import com.bm.android.thermometer.module.me.personinfo.PersonInfoActivity;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Personal info, avatar and health profile: from the Me tab, the name opens PersonInfoActivity,
 * where a new nickname and a new avatar reach the server; the health profile row opens
 * HealthProfileActivity, where a new period length reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoJobTest {

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void nicknameAvatarAndPeriodLengthReachTheServer() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "profile@example.com");
        // Granting storage access up front lets the avatar tap go straight to the photo picker.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_me);

        main.findViewById(R.id.ll_name_target).performClick();
        PersonInfoActivity info = start(application, PersonInfoActivity.class);
        info.findViewById(R.id.cv_nickname).performClick();
        ((EditText) info.findViewById(R.id.et_nickname)).setText("Mia");
        // The save button has no id used here, so it is found by its text.
        JobTestSupport.viewWithText(info.getWindow().getDecorView(), info.getString(R.string.common_button_save))
                .performClick();
        JobTestSupport.awaitViewWithText(info.findViewById(R.id.cv_nickname), "Mia");

        // The avatar: the photo picker opens; its photo goes to the clip screen, whose upload to
        // the file storage gives the key that the account then keeps.
        File photo = JobTestSupport.photo(application, "photo.jpg", 200, 200);
        JobTestSupport.idle(600);
        info.findViewById(R.id.ll_avatar).performClick();
        JobTestSupport.pickPhoto(info, photo);
        // The clip screen is started for a result and must carry the picked photo's path.
        Intent clip = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(FeoClipPictureActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(photo.getPath(), clip.getStringExtra(FeoClipPictureActivity.PATH));
        FeoClipPictureActivity clipper = Robolectric.buildActivity(FeoClipPictureActivity.class, clip).setup().get();
        JobTestSupport.readyToTap();
        clipper.findViewById(R.id.tv_save).performClick();
        JobTestSupport.waitWhile(() -> !clipper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());
        String key = shadowOf(clipper).getResultIntent().getStringExtra(FeoClipPictureActivity.RESULT_DATA);
        // A stored file under the returned key proves the upload reached the stub server.
        assertNotNull(StubServer.getInstance().storedFile(key));
        // Delivers the clip result to the info screen as onActivityResult would, so it can keep
        // the key on the account.
        shadowOf(info).receiveResult(clip, Activity.RESULT_OK, shadowOf(clipper).getResultIntent());

        info.finish();
        // Drops any intents left over from the info screen, so start reads the health profile's
        // intent.
        shadowOf(application).clearNextStartedActivities();
        JobTestSupport.idle(600);
        main.findViewById(R.id.civ_health_profile).performClick();
        HealthProfileActivity profile = start(application, HealthProfileActivity.class);
        // viewWithText confirms the starting period length of 5.
        JobTestSupport.viewWithText(profile.findViewById(R.id.cv_menstrual_day), "5");
        profile.findViewById(R.id.cv_menstrual_day).performClick();
        View alert = shadowOf(application).getLatestPopupWindow().getContentView();
        ((WheelView) alert.findViewById(R.id.wheel_period_days)).setSelection(4);
        JobTestSupport.idle(600);
        alert.findViewById(R.id.tv_confirm).performClick();
        JobTestSupport.awaitViewWithText(profile.findViewById(R.id.cv_menstrual_day), "6");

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
        // The await result is not asserted; a failed call shows up instead as a null user below.
        JobTestSupport.await(answered);
        assertNotNull(held[0]);
        assertEquals("Mia", held[0].getNickname());
        // The account's avatar address must be exactly the key the upload returned.
        assertEquals(key, held[0].getAvatarAddress());
        assertEquals(6, held[0].getMenstruationDays());
    }

    @Test
    public void anEmptyNicknameCannotBeSaved() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "nameless@example.com");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        info.findViewById(R.id.cv_nickname).performClick();
        EditText nickname = (EditText) info.findViewById(R.id.et_nickname);
        View save = JobTestSupport.viewWithText(info.getWindow().getDecorView(), info.getString(R.string.common_button_save));
        // Typing and then clearing shows the button follows later text changes, not just its
        // starting state.
        nickname.setText("Ann");
        nickname.setText("");
        assertFalse(save.isEnabled());
        // A single character is enough to enable saving.
        nickname.setText("A");
        assertTrue(save.isEnabled());
    }

    private static <T extends Activity> T start(Application application, Class<T> type) throws InterruptedException {
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
