/*
 * Stand-in for the Facebook SDK (a sign-in and share service that cannot be had here): only the
 * members the app calls. Nobody is signed in, a login ends in the callback's error, the share
 * dialog cannot show, and nothing goes over the network.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** Nothing to set up: the stand-in keeps no state and makes no connection. */
    public static void sdkInitialize(Context context) {
    }
}
