/*
 * Uses the app's ContentResolver against SettingProvider as another process would. query takes the
 * setting name as the selection and answers a one-column cursor, while update takes ContentValues
 * and writes them into SettingData. The tests check default and stored values, that booleans and
 * the exit list come back as text, and that unknown names or the wrong URI give a null cursor.
 */
package com.brivario.diarylocker.keyguard.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.brivario.diarylocker.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Another process reads and writes the settings through SettingProvider. */
@RunWith(AppRunner.class)
public class SettingProviderTest {

    @Test
    public void queryAnswersASettingAndUpdateStoresIt() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The default emergency unlock type is expected to be 1.
        assertEquals(1, queryLong(resolver, "mEmergencyUnlockType"));
        ContentValues values = new ContentValues();
        // One update carries a Long and a Boolean. Both must reach SettingData with their types: 2
        // as an integer and false as a boolean.
        values.put("mEmergencyUnlockType", 2L);
        values.put("mIsQuake", false);
        resolver.update(SettingProvider.URI_UPDATE_DATA, values, null, null);
        assertEquals(2, queryLong(resolver, "mEmergencyUnlockType"));
        assertEquals(2, (int) SettingData.getInstance().getAsInteger("mEmergencyUnlockType"));
        assertFalse(SettingData.getInstance().getAsBoolean("mIsQuake"));
        Cursor quake = resolver.query(SettingProvider.URI_QUERY_DATA, null, "mIsQuake", null, null);
        assertTrue(quake.moveToFirst());
        // A boolean is answered as the text false in column 0.
        assertEquals("false", quake.getString(0));
    }

    @Test
    public void theRandomExitListIsAnsweredAndStoredAsText() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(SettingConsts.ESCDIYRAMDOMLISTS, "3,5");
        resolver.update(SettingProvider.URI_UPDATE_DATA, values, null, null);
        Cursor cursor = resolver.query(SettingProvider.URI_QUERY_DATA, null,
                SettingConsts.ESCDIYRAMDOMLISTS, null, null);
        assertTrue(cursor.moveToFirst());
        // The list 3,5 is kept as one string, not split, both in the cursor and in SettingData.
        assertEquals("3,5", cursor.getString(0));
        assertEquals("3,5", SettingData.getInstance().getAsString(SettingConsts.ESCDIYRAMDOMLISTS));
    }

    @Test
    public void unknownKeysAndAddressesAnswerNothing() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // An unknown name gives null rather than an empty cursor, and so does a query sent to the
        // update URI.
        assertNull(resolver.query(SettingProvider.URI_QUERY_DATA, null, "noSuchSetting", null, null));
        assertNull(resolver.query(SettingProvider.URI_UPDATE_DATA, null, "mIsQuake", null, null));
    }

    private static long queryLong(ContentResolver resolver, String key) {
        Cursor cursor = resolver.query(SettingProvider.URI_QUERY_DATA, null, key, null, null);
        // Fails the test rather than reading from an empty cursor.
        assertTrue(cursor.moveToFirst());
        return cursor.getLong(0);
    }
}
