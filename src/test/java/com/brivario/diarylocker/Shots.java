package com.brivario.diarylocker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Draws a window into target/NAME.png as the screen would show it after the given time: a first
 * frame starts its animations, the clock runs on, and the shot is the frame drawn then.
 */
public class Shots {
    public static Bitmap shot(View root, String name, int afterMs) throws Exception {
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        drawFrame(root, shot);
        ShadowLooper.idleMainLooper(afterMs, TimeUnit.MILLISECONDS);
        shot.eraseColor(0);
        drawFrame(root, shot);
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return shot;
    }

    /** Robolectric draws no frames itself, so the frame time the animations read is set here. */
    private static void drawFrame(View root, Bitmap shot) throws Exception {
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(root);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(info, SystemClock.uptimeMillis());
        root.draw(new Canvas(shot));
    }
}
