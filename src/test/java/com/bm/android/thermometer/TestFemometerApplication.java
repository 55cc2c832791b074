package com.bm.android.thermometer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.basic.event.LollypopEventBus;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.module.calendar.monthview.CalendarManager;
import com.bm.android.thermometer.network.FemometerBusinessManager;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application that Robolectric makes for FemometerApplication in tests (it takes "Test" and
 * the manifest's name): the real one, on a phone with Bluetooth LE (the application takes its
 * thermometer in onCreate) and without the maker's other app. Robolectric answers
 * a content URI that no provider serves with a stream that throws on read, where Android throws
 * FileNotFoundException, which the install id lookup (content://BonBaby/instanceId) expects.
 */
public class TestFemometerApplication extends FemometerApplication {

    @Override
    public void onCreate() {
        ContentProvider absent = new ContentProvider() {
            @Override
            public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                throw new FileNotFoundException("No content provider: " + uri);
            }

            @Override
            public boolean onCreate() {
                return false;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "BonBaby";
        absent.attachInfo(this, info);
        ShadowContentResolver.registerProviderInternal(info.authority, absent);
        shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // A new process: the event bus (static) drops the subscribers of the applications of the
        // tests before, whose storage is gone.
        try {
            Field subscribers = LollypopEventBus.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            ((List<?>) subscribers.get(null)).clear();
            // Nor does a tap of a test before drop the first tap of this one (the clock starts anew in each test).
            Field lastClickTime = CommonUtil.class.getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            lastClickTime.setLong(null, -1000000L);
            // Nor does a period request that a test before left open keep this one from asking.
            Field gettingPeriods = FemometerBusinessManager.class.getDeclaredField("isGettingPeriodDetailInfo");
            gettingPeriods.setAccessible(true);
            gettingPeriods.setBoolean(FemometerBusinessManager.getInstance(), false);
            // Nor does a calendar rebuild that a test before left half done (its user logged out) keep this one's
            // calendar from being built.
            Field refreshing = CalendarManager.class.getDeclaredField("isRefreshing");
            refreshing.setAccessible(true);
            refreshing.setBoolean(CalendarManager.getInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        JobTestSupport.takeClicksAgain();
        super.onCreate();
    }
}
