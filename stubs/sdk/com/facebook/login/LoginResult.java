package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook SDK: the outcome of a successful login.
 */
public class LoginResult {
    /**
     * There is no getter, unlike the SDK's getAccessToken.
     */
    private final AccessToken mAccessToken;

    public LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }
}
