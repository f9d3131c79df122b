/*
 * Stand-in for the Facebook SDK (a sign-in and share service that cannot be had here): only the
 * members the app calls. Nobody is signed in, a login ends in the callback's error, the share
 * dialog cannot show, and nothing goes over the network.
 */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
