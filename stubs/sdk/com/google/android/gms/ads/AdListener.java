package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: the events of a full-screen ad, each empty until overridden.
 */
public abstract class AdListener {
    /**
     * The SDK's onAdLeftApplication and onAdClicked are missing here.
     */
    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
