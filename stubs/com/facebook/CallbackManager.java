/*
 * Stand-in for the Facebook SDK (a sign-in and share service that cannot be had here): only the
 * members the app calls. Nobody is signed in, a login ends in the callback's error, the share
 * dialog cannot show, and nothing goes over the network.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** No login or share screen is ever started, so no result belongs to the stand-in. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
