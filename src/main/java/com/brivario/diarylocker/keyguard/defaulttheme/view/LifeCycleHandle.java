package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a host's lifecycle and monitor calls on to its direct children that are ILockView.
 */
public class LifeCycleHandle {

    public static void onStart(ViewGroup host, Bundle bundle) {
        for (ILockView child : lockChildren(host)) {
            child.onStart(bundle);
        }
    }

    public static void onResume(ViewGroup host) {
        for (ILockView child : lockChildren(host)) {
            child.onResume();
        }
    }

    public static void onPause(ViewGroup host) {
        for (ILockView child : lockChildren(host)) {
            child.onPause();
        }
    }

    public static void onStop(ViewGroup host) {
        for (ILockView child : lockChildren(host)) {
            child.onStop();
        }
    }

    public static void onDestroy(ViewGroup host) {
        for (ILockView child : lockChildren(host)) {
            child.onDestroy();
        }
    }

    public static void onMonitor(ViewGroup host, Bundle bundle) {
        for (ILockView child : lockChildren(host)) {
            child.onMonitor(bundle);
        }
    }

    private static List<ILockView> lockChildren(ViewGroup host) {
        List<ILockView> children = new ArrayList<>();
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            if (child instanceof ILockView) {
                children.add((ILockView) child);
            }
        }
        return children;
    }
}
