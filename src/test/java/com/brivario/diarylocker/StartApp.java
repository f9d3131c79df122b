/*
 * Starts the app as a launcher would. It asks the package manager for the package's launch intent,
 * loads the activity class named in it, runs that activity to resumed, and then draws four seconds
 * of its window to a shot.
 */
package com.brivario.diarylocker;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


/**
 * The app's start in its host: Robolectric creates the Application named in the manifest, the
 * launcher activity is started as a launcher would start it, and its window is written to
 * target/start.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is looked up from the intent's component rather than named here, so the test
        // follows whatever activity the manifest declares for launch.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        Shots.shot(activity.getWindow().getDecorView(), "start", 4000);
    }
}
