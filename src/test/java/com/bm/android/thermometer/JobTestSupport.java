package com.bm.android.thermometer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.basic.util.ACache;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.network.BodystatusRestServerImpl;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.calendar.monthview.CalendarUtils;
import com.bm.android.thermometer.network.FemometerBusinessManager;
import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.qiniu.android.common.AutoZone;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import me.iwf.photopicker.PhotoPicker;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the stand-in server as the backend, a signed-in account on it, and waiting for the
 * answers that come back on other threads. Tests that go through WelcomeActivity add
 * {@code @Config(shadows = JobTestSupport.ShadowRestServerAPI.class,
 * instrumentedPackages = "com.bm.android.thermometer.network.RestServerAPI")}.
 */
public final class JobTestSupport {

    /**
     * The application that Robolectric makes for the manifest's FemometerApplication in tests; named here so that a
     * build of a few test classes compiles it too.
     */
    static final Class<?> APPLICATION = TestFemometerApplication.class;

    private JobTestSupport() {
    }

    /**
     * WelcomeActivity puts the release host back (BelvatixNetwork.setHost); in the tests the release host is the
     * stand-in server on this machine.
     */
    @Implements(RestServerAPI.class)
    public static class ShadowRestServerAPI {
        @Implementation
        protected static void enterNormal() {
            useStubServer();
        }
    }

    /**
     * Points the program at the stand-in server, and the storage SDK's region query (AutoZone, which has no setting
     * of its own) at the server's file storage, so that uploads go there too. The SDK's upload statistics, which it
     * sends to the vendor's log service, stay on this machine.
     */
    public static void useStubServer() {
        RestServerAPI.HOST = StubServer.start();
        com.qiniu.android.collect.Config.isUpload = false;
        try {
            Field query = AutoZone.class.getDeclaredField("ucServer");
            query.setAccessible(true);
            query.set(AutoZone.autoZone, StubServer.getInstance().storageHost());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs up by email on the stand-in server, with a usage target and its cycle, past the first run: the app then
     * starts on its main screen.
     */
    public static User signedInUser(Application application, String email) throws InterruptedException {
        useStubServer();
        takeClicksAgain();
        // The stand-in server outlives a test: each sign-up takes an address of its own.
        email = System.nanoTime() + "." + email;
        final Boolean[] result = new Boolean[1];
        LoginManager.getInstance().register(application, email, "secret12", callback(result));
        assertTrue("sign-up", await(result));
        User user = UserBusinessManager.getInstance().getUserModel(application);
        user.setType(UserType.MENSTRUATION.getValue());
        user.setMenstruationDays(5);
        user.setMenstruationPeriod(28);
        result[0] = null;
        UserBusinessManager.getInstance().updateUserInfo(application, user, callback(result));
        assertTrue("user info", await(result));
        ACache.get(application).put("FIRST", "FIRST");
        return UserBusinessManager.getInstance().getUserModel(application);
    }

    /** A JPEG photo of the given size in the app's cache folder, as the photo picker hands photos on. */
    public static File photo(Application application, String name, int width, int height) throws IOException {
        File photo = new File(application.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** The photo picker that screen started hands photo back to it, as a user picking it in the gallery. */
    public static void pickPhoto(Activity screen, File photo) {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Collections.singletonList(photo.getPath()))));
    }

    /** The details that the stand-in server holds for the last days, by kind, read through the program's client. */
    public static Map<BodyStatus.StatusType, String> serverRecords(Application application) throws InterruptedException {
        final Map<BodyStatus.StatusType, String> records = new EnumMap<>(BodyStatus.StatusType.class);
        final Boolean[] result = new Boolean[1];
        int tomorrow = (int) (System.currentTimeMillis() / 1000) + 86400;
        new BodystatusRestServerImpl().getAllBodyStatusReport(application, tomorrow, 7 * 86400, new ICallback<List<BodyStatus>>() {
            @Override
            public void onResponse(List<BodyStatus> body, Response response) {
                for (BodyStatus status : body) {
                    records.put(status.getType(), status.getDetail());
                }
                result[0] = response.isSuccessful();
            }

            @Override
            public void onFailure(Throwable t) {
                result[0] = false;
            }
        });
        assertTrue(await(result));
        return records;
    }

    /** A Callback that puts its result into result[0]. */
    public static Callback callback(final Boolean[] result) {
        return new Callback() {
            @Override
            public void doCallback(Boolean success, Object obj) {
                result[0] = success;
            }
        };
    }

    /** Runs the main looper (with time for the other threads) while stillWaiting holds; at most 10 s. */
    public static void waitWhile(BooleanSupplier stillWaiting) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (stillWaiting.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(100);
        }
    }

    /** Runs a page script's call to a web view bridge on a thread of its own, as the web view does; returns what it threw. */
    public static Throwable callFromPageScript(Runnable call) throws InterruptedException {
        Throwable[] thrown = new Throwable[1];
        Thread script = new Thread(call);
        script.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        script.start();
        script.join();
        idle(0);
        return thrown[0];
    }

    /** Runs the main looper until result[0] is set (the server answers on its own threads); at most 10 s. */
    public static boolean await(final Boolean[] result) throws InterruptedException {
        waitWhile(() -> result[0] == null);
        assertNotNull("no answer", result[0]);
        return result[0];
    }

    /** Runs the main looper until an activity is started; at most 10 s. */
    public static Intent nextStartedActivity(Application application) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle(100);
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no activity was started");
    }

    /** Runs the main looper until a share chooser is started, and returns the image that it hands to other apps. */
    public static Bitmap sharedImage(Application application) throws Exception {
        Intent chooser = nextStartedActivity(application);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(image);
        try (InputStream in = application.getContentResolver().openInputStream(image)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Lets the main looper run for the given time, and the other threads a little. */
    public static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(20);
    }

    /** The first view under root (root included) that is a TextView showing text, or null. */
    public static TextView viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until a view under root shows text (answers come from the server); at most 10 s. */
    public static TextView awaitViewWithText(View root, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle(100);
            TextView found = viewWithText(root, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\"");
    }

    /**
     * The main screen as the start shows it to a signed-in user. A second (real time) after it starts, it finishes
     * every other screen (what led to it), so this waits until that has happened: the screens that a test then opens
     * from it stay open, on a slow machine as on a fast one.
     */
    public static MainActivity mainScreen() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Activity earlier = Robolectric.buildActivity(Activity.class).create().get();
        waitWhile(() -> !earlier.isFinishing());
        return main;
    }

    /**
     * The main screen as the start shows it to a signed-in user, on the tab of tabId; the screens that it asked for
     * on the way (permission requests) are dropped.
     */
    public static MainActivity mainScreenOnTab(Application application, int tabId) throws InterruptedException {
        MainActivity main = mainScreen();
        main.findViewById(tabId).performClick();
        idle(600);
        while (shadowOf(application).getNextStartedActivity() != null) {
            // The permission requests of the main screen.
        }
        return main;
    }

    /**
     * ButterKnife takes no click after a click until the main looper has run (a static flag); a test that ended
     * right after a click leaves it so for the tests after it.
     */
    public static void takeClicksAgain() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the next tap through: CommonUtil.isFastDoubleClick drops a tap within 500 ms of the last one, and the
     * clock starts again in each test while the last tap's time stays, so a test's tap may look fast; ButterKnife's
     * flag may stay off as well (takeClicksAgain).
     */
    public static void readyToTap() throws InterruptedException {
        takeClicksAgain();
        CommonUtil.isFastDoubleClick();
        idle(500);
    }

    /** Clicks the view, or the nearest view around it that takes clicks (a list row, a tab). */
    public static void clickOn(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Records on the calendar a period that began daysAgo days ago, in the position given, and waits until the
     * periods from the server hold it (the current one for CURRENT).
     */
    public static void recordPeriod(Application application, int daysAgo, PeriodInfo.PositionType position)
            throws InterruptedException {
        final Boolean[] result = new Boolean[1];
        int begun = TimeUtil.getTimestamp(TimeUtil.addDays(
                TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()), -daysAgo).getTimeInMillis());
        CalendarUtils.setMenstruationStart(application, begun, position, callback(result));
        assertTrue("period", await(result));
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The applications of earlier tests still listen on the event bus, and the request that one of them
            // opens is answered into its own storage; the program asks no more while one is open, so ask again.
            PeriodInfoManager.getInstance().getDetailFromServer(application);
            idle(100);
            PeriodInfo found = PeriodInfoManager.getInstance().getPeriodByDate(application, new Date(TimeUtil.getTimeInMillis(begun)));
            if (found != null && found.getMenstruationStartTime() == begun && found.getMetaInfo().getPosition() == position) {
                return;
            }
        }
        throw new AssertionError("the period is not in the periods from the server");
    }

    /**
     * Waits until the periods that an upload asked for, and the body status upload itself, have come back from
     * the server: a test that ends first leaves the request open, and the program asks no more while one is open.
     */
    public static void awaitPeriods() throws Exception {
        Field asking = FemometerBusinessManager.class.getDeclaredField("isGettingPeriodDetailInfo");
        asking.setAccessible(true);
        Field uploading = BodyStatusManager.class.getDeclaredField("isUploadingBodyStatus");
        uploading.setAccessible(true);
        idle(500);
        long end = System.currentTimeMillis() + 10000;
        while ((asking.getBoolean(FemometerBusinessManager.getInstance()) || uploading.getBoolean(BodyStatusManager.getInstance()))
                && System.currentTimeMillis() < end) {
            idle(100);
        }
    }
}
