/*
 * Contract the host activity implements so that plugins can report events to it.
 */
package com.m2w.obj;

public interface callbackInterface {
    void onRestore();
    void actionType(int type);
    void onFeedback();
    String purchaseNotify(int status, final String value);
}
