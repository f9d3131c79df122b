/*
 * Before the standard per-test setup, beforeTest switches on content provider installation in the
 * sandbox's test environment. Providers are then created when the Application starts. settle
 * advances real time and the main looper's clock together, in 50 ms steps.
 */
package com.brivario.diarylocker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Robolectric as the app's host, doing what Android does at a process start and Robolectric leaves
 * out by default: the manifest's content providers (SettingProvider, which loads SettingData) are
 * created before the Application's onCreate.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The setter is called by name because the environment object belongs to the sandbox and
        // is not cast to a type here. It has to run before super.beforeTest, which is where the
        // Application is created.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /** Lets ms milliseconds pass, on the main looper's clock and for the app's own threads. */
    public static void settle(int ms) throws InterruptedException {
        // Time advances in whole 50 ms steps, so settle(120) runs three steps and lets 150 ms
        // pass.
        for (int t = 0; t < ms; t += 50) {
            // The real sleep lets background threads move on; the looper idle then runs
            // main-thread work that is due in the same 50 ms.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
