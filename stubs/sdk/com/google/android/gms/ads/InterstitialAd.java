package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' full-screen ad, with no ad server: a load completes on the main
 * thread, and showing a loaded ad opens and then closes it, which uses it up.
 */
public class InterstitialAd {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId = "";
    private AdListener mAdListener = null;
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // An unset ad unit id is not rejected, whereas the SDK throws IllegalStateException.
        Log.i("InterstitialAd", "loadAd '" + mAdUnitId + "' " + request);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        Log.i("InterstitialAd", "show '" + mAdUnitId + "'");
        if (mAdListener != null) {
            mAdListener.onAdOpened();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdListener.onAdClosed();
                }
            });
        }
    }
}
