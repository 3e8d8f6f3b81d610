package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' rewarded video, with no ad server: a load completes on the main
 * thread, and showing a loaded video plays it through, grants the reward of its ad unit and
 * closes, which uses it up. Every ad unit of this stand-in grants one item.
 */
public class RewardedVideoAd {
    private static final int REWARD_AMOUNT = 1;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener = null;
    private String mAdUnitId = null;
    private boolean mLoaded = false;

    public void resume(Context context) {
        Log.i("RewardedVideoAd", "resume");
    }

    public void pause(Context context) {
        Log.i("RewardedVideoAd", "pause");
    }

    public void destroy(Context context) {
        Log.i("RewardedVideoAd", "destroy");
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        Log.i("RewardedVideoAd", "loadAd '" + adUnitId + "' " + request);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdUnitId = adUnitId;
                mLoaded = true;
                if (mListener != null) {
                    mListener.onRewardedVideoAdLoaded();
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
        Log.i("RewardedVideoAd", "show '" + mAdUnitId + "'");
        // All four events fire inside show() before it returns, where the SDK sends them later, as
        // the video plays.
        if (mListener != null) {
            mListener.onRewardedVideoAdOpened();
            mListener.onRewardedVideoStarted();
            mListener.onRewarded(new RewardItem(REWARD_AMOUNT));
            mListener.onRewardedVideoAdClosed();
        }
    }
}
