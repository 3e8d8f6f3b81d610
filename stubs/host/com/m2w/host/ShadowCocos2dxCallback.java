package com.m2w.host;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's native (C++) code on the receiving side: implements the native
 * callbackRequestClient, recording each call as "id|v1|v2|v3|v4|v5" and, in the start, printing it.
 * Registered in robolectric.properties.
 */
@Implements(Cocos2dxCallback.class)
public class ShadowCocos2dxCallback {
    public static final List<String> received = new ArrayList<String>();
    public static PrintStream echo = null;

    @Implementation
    protected static void callbackRequestClient(int nRequestType, String data, String data2, String data3,
            String data4, String data5) {
        String call = nRequestType + "|" + data + "|" + data2 + "|" + data3 + "|" + data4 + "|" + data5;
        received.add(call);
        if (echo != null) {
            echo.println("native <- " + call);
        }
    }
}
