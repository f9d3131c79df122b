/*
 * Feeds the lock screen battery, call-log and message data, and checks that the values land in
 * LockConfig.sLockerSettingBean and in the battery text view. Store serves as both providers. Its
 * query returns one row per insert, and each insert notifies the URI, so anything observing it can
 * re-query and see the new count.
 */
package com.brivario.diarylocker.keyguard.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.LockScreen;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.defaulttheme.LockConfig;
import com.brivario.diarylocker.keyguard.setting.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Battery, missed calls and unread messages reach the lock view. */
@RunWith(AppRunner.class)
public class MonitorTest {

    /** The phone's call log and message store, holding the given number of unseen rows. */
    public static class Store extends ContentProvider {
        /**
         * Counts inserts, and query reports this many rows. Each setupContentProvider call creates
         * its own Store, so the call log and the message store count separately.
         */
        int rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI, projection, selection and sort order are ignored: every query answers every
            // row, with only an _id column.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < rows; i++) {
                cursor.addRow(new Object[]{i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows++;
            // Notifying the inserted URI tells registered observers about the change. Without it,
            // the new counts would go unnoticed until something queried again.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void batteryCallsAndMessagesReachTheLockView() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Store.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(Store.class, "sms");
        // Set before locking; with this setting on, the test expects the battery text to be
        // visible.
        SettingData.getInstance().put("mIsFullScreen", true);
        LockScreen.lock();

        // Level 42 on scale 100 must show as 42 and as the text 42%. Charging status is expected
        // as battery state 1.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 42);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, LockConfig.sLockerSettingBean.getmBatteryLevelInt());
        assertEquals(1, LockConfig.sLockerSettingBean.getmBatteryStateInt());
        TextView level = LockScreen.window().findViewById(R.id.default_theme_battery_text_id);
        assertEquals("42%", level.getText().toString());
        assertTrue(level.getVisibility() == View.VISIBLE);

        // One call-log insert and two inbox inserts must appear as 1 missed call and 2 messages
        // once the looper has run the change notifications.
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, new ContentValues());
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), new ContentValues());
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), new ContentValues());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, LockConfig.sLockerSettingBean.getmCallInt());
        assertEquals(2, LockConfig.sLockerSettingBean.getmSMSInt());
    }
}
