package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting kit: nothing is reported from here.
 */
public class Crashlytics {
    @Override
    public String toString() {
        return "Crashlytics";
    }
}
