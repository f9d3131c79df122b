/*
 * Checks that, with both lock and unlock sound types set to 1, locking plays R.raw.sound once and
 * the unlock broadcast plays it a second time. The SoundPool is read from SoundManager's private
 * field by reflection, so that its Robolectric shadow can count resource playbacks.
 */
package com.brivario.diarylocker.keyguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.SoundPool;
import android.os.Looper;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.LockScreen;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.utils.process.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

/** The lock and unlock sounds. */
@RunWith(AppRunner.class)
public class LockSoundTest {

    @Test
    public void lockAndUnlockSoundsPlayWhenSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingData.getInstance().put("mCustomOffRingType", 1);
        SettingData.getInstance().put("mCustomOnRingType", 1);
        LockScreen.lock();
        // mSoundPool is private, so setAccessible is needed before reading it from the singleton.
        Field pool = SoundManager.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(SoundManager.getInstance()));
        waitFor(sounds, 1);
        // An unlock with all-null arguments must add exactly one playback, bringing the total to
        // 2.
        AppUtils.sendUnlockWithIntent(app, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(sounds, 2);
    }

    private static void waitFor(ShadowSoundPool sounds, int plays) throws InterruptedException {
        // Polls at most 50 times at 20 ms, about one second, since the count may rise after the
        // call returns. The final assertEquals also fails when too many plays were recorded.
        for (int i = 0; i < 50 && sounds.getResourcePlaybacks(R.raw.sound).size() < plays; i++) {
            Thread.sleep(20);
        }
        assertEquals(plays, sounds.getResourcePlaybacks(R.raw.sound).size());
    }
}
