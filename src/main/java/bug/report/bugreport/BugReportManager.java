package bug.report.bugreport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.bm.android.thermometer.FemometerApplication;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * While registered, shaking the phone takes a screenshot of the activity in front and opens
 * BugReportActivity on it.
 */
public class BugReportManager implements SensorEventListener {

    /** Acceleration, in multiples of gravity, that counts as a shake. */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    /** Shakes closer together than this count once. */
    private static final long SHAKE_INTERVAL_MILLIS = 1000;

    private static BugReportManager instance;

    private Application application;
    private Activity currentActivity;
    private long lastShakeTime;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static synchronized BugReportManager getInstance() {
        if (instance == null) {
            instance = new BugReportManager();
        }
        return instance;
    }

    public void register() {
        if (application != null) {
            return;
        }
        application = (Application) FemometerApplication.getFemometerApplicationContext().getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        if (application == null) {
            return;
        }
        ((SensorManager) application.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application = null;
        currentActivity = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        long now = SystemClock.elapsedRealtime();
        if (gForce > SHAKE_THRESHOLD_GRAVITY && now - lastShakeTime > SHAKE_INTERVAL_MILLIS) {
            lastShakeTime = now;
            reportCurrentScreen();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Saves the front activity's window as a PNG and opens the report on it.
     */
    private void reportCurrentScreen() {
        Activity activity = currentActivity;
        if (activity == null || activity instanceof BugReportActivity) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView.getWidth() == 0 || decorView.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        File file = new File(activity.getCacheDir(), "bug_report_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.e(e, "bug report screenshot failed");
            return;
        } finally {
            bitmap.recycle();
        }
        Intent intent = new Intent(activity, BugReportActivity.class);
        intent.putExtra("data", file.getAbsolutePath());
        activity.startActivity(intent);
    }
}
