/*
 * Singleton wrapper that logs Firebase Analytics events under the single event name m2w_event.
 * addFirebase must be called after the static context is set; until then, every send method does
 * nothing. Each send method parses its string argument as an integer and stores it under its own
 * parameter key.
 */
package com.m2w.plugins;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class firebasePlugins {
    private static firebasePlugins _firebase = null;
    public static Context _context = null;
    private FirebaseAnalytics mFirebaseAnalytics = null;

    public static firebasePlugins getIntansce() {
        if(null == _firebase) {
            _firebase = new firebasePlugins();
        }
        return _firebase;
    }

    public firebasePlugins(){}

    public void addFirebase(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(_context);
    }

    public void onResume(){
    }

    /**
     * Empty body: labels passed here, such as the purchase labels, are not logged.
     */
    public void sendAction(String strLabel){
    }

    public void sendActionForGaming(String actionName, String strLabel) {

        if(null != mFirebaseAnalytics){
            Bundle params = new Bundle();
            // Integer.parseInt throws NumberFormatException on non-numeric input such as "abc",
            // and nothing here catches it; the same holds for the other send methods.
            params.putInt("level", Integer.parseInt(actionName));
            mFirebaseAnalytics.logEvent("m2w_event", params);

        }
    }

    public void sendActionForPurchase(String actionName) {

        if(null != mFirebaseAnalytics){
            Bundle params = new Bundle();
            params.putInt("value", Integer.parseInt(actionName));
            params.putString("currency", "GOLD");

            mFirebaseAnalytics.logEvent("m2w_event", params);

        }
    }

    public void sendActionForTutorial(String userID) {

        if(null != mFirebaseAnalytics){
            Bundle params = new Bundle();
            params.putInt("m2w_tutorial", Integer.parseInt(userID));

            mFirebaseAnalytics.logEvent("m2w_event", params);

        }
    }
}
