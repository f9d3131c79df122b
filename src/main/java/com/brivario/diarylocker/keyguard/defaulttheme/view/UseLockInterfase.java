package com.brivario.diarylocker.keyguard.defaulttheme.view;

/**
 * Callbacks from the default theme's views to their host.
 */
public class UseLockInterfase {

    /** Asks the host to show one of its dialogs, chosen by type. */
    public interface CmDialogListener {
        void show(int type);
    }
}
