package com.bm.android.thermometer;

import android.app.Application;
import android.content.Intent;

import com.bm.android.thermometer.module.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric (README, "Start"): the stand-in server, the application from the manifest, then
 * WelcomeActivity, and prints the screen that it reaches. Not a test of its own (surefire leaves *Example classes
 * out); run it with {@code mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false}, and with
 * {@code -Dstart.signedIn=true} for a signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobTestSupport.ShadowRestServerAPI.class,
        instrumentedPackages = "com.bm.android.thermometer.network.RestServerAPI")
public class StartExample {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.useStubServer();
        System.out.println("application: " + application.getClass().getName());
        if (Boolean.getBoolean("start.signedIn")) {
            JobTestSupport.signedInUser(application, "example@example.com");
        }
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = JobTestSupport.nextStartedActivity(application);
        System.out.println("WelcomeActivity reached: " + next.getComponent().getClassName());
    }
}
