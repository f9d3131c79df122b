/*
 * Asks the VM to run garbage collection; nothing is freed directly.
 */
package com.brivario.diarylocker.utils.process;

/**
 * Called after an OutOfMemoryError: asks the VM to reclaim what the failed load left behind.
 */
public class OutOfMemoryHandler {

    public static void handle() {
        System.gc();
    }
}
