/*
 * Stand-in for the Facebook SDK (a sign-in and share service that cannot be had here): only the
 * members the app calls. Nobody is signed in, a login ends in the callback's error, the share
 * dialog cannot show, and nothing goes over the network.
 */
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;

public final class ShareApi {

    /** Sharing needs a signed-in user, and there is none. */
    public static void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback) {
        if (callback != null) {
            callback.onError(new FacebookException("No user is signed in"));
        }
    }
}
