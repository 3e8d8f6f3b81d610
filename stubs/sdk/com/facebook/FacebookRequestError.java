package com.facebook;

/**
 * Stand-in for the Facebook SDK: the error a Graph API request answered with.
 */
public class FacebookRequestError {
    private final String mErrorMessage;

    public FacebookRequestError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "FacebookRequestError: " + mErrorMessage;
    }
}
