/*
 * Stand-in for the Facebook SDK (a sign-in and share service that cannot be had here): only the
 * members the app calls. Nobody is signed in, a login ends in the callback's error, the share
 * dialog cannot show, and nothing goes over the network.
 */
package com.facebook;

import java.util.Set;

public final class AccessToken {
    private final Set<String> mPermissions;

    private AccessToken(Set<String> permissions) {
        mPermissions = permissions;
    }

    /** Nobody signs in through the stand-in, so there is no current token. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }
}
