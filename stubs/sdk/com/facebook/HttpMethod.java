package com.facebook;

/**
 * Stand-in for the Facebook SDK: the methods of a Graph API request.
 */
public enum HttpMethod {
    /**
     * Unlike the SDK, there is no POST.
     */
    GET,
    DELETE
}
