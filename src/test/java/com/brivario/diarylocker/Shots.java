/*
 * frames repeatedly sets the root's drawing time to the current uptime, draws the whole tree into
 * one bitmap, and then moves both real time and the main looper on by 20 ms. In this way,
 * animations timed by either clock keep moving between frames. The field access goes through
 * reflection because the attach info and its drawing time are not public. shot keeps the last
 * frame as a PNG, and surfaceFrames does the same stepping for a SurfaceView without keeping
 * anything.
 */
package com.brivario.diarylocker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric draws no frames itself: this draws a window's frames as the screen would, in step
 * with the clock (the views time some animations by the wall clock), so that its animations run,
 * and writes a shot of it to target/NAME.png.
 */
public class Shots {
    private static final int FRAME_MS = 20;

    /** Draws the frames of the next ms milliseconds, then writes the last one. */
    public static Bitmap shot(View root, String name, int ms) throws Exception {
        Bitmap shot = frames(root, ms);
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return shot;
    }

    /** Draws a frame every 20 ms for the next ms milliseconds and returns the last. */
    public static Bitmap frames(View root, int ms) throws Exception {
        // createBitmap rejects a zero width or height, so a view that has not been laid out still
        // gets a 1x1 bitmap.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        for (int t = 0; ; t += FRAME_MS) {
            Object info = attachInfo.get(root);
            // A root that has been detached, for example when its activity finishes, ends the loop
            // early; the last frame drawn is returned, or a blank one if none was drawn.
            if (info == null) {
                break;
            }
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            // Views read this value through getDrawingTime, so setting it to the current uptime
            // keeps their animations in step with the clock.
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            // Clearing to transparent keeps the previous frame from showing through.
            frame.eraseColor(0);
            root.draw(new Canvas(frame));
            // The check comes after drawing, so ms = 0 still draws one frame and ms = 100 draws
            // frames at 0, 20 and so on up to 100: six frames in all.
            if (t >= ms) {
                break;
            }
            Thread.sleep(FRAME_MS);
            ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
        }
        return frame;
    }

    /**
     * Robolectric gives a SurfaceView no surface, so nothing starts its drawing thread: this draws
     * its frames as that thread would, every 20 ms for the next ms milliseconds.
     */
    public static void surfaceFrames(SurfaceView view, int ms) throws Exception {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // Here the check comes first, so ms = 100 draws five frames; the bitmap is thrown away and
        // only the view's own state moves on.
        for (int t = 0; t < ms; t += FRAME_MS) {
            frame.eraseColor(0);
            view.draw(new Canvas(frame));
            Thread.sleep(FRAME_MS);
            ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
        }
    }
}
