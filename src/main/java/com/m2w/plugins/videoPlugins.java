/*
 * Singleton that manages one shared rewarded-video ad object for three reward kinds. pushVideoID
 * stores each kind's ad unit id in a three-slot array and creates the ad object on first use.
 * preloadVideoID loads the chosen unit, and the listener reports load and reward events to the
 * engine, tagged with the kind's code. A single current-type field drives those reports, so a
 * later push, preload or play call changes which kind an event is credited to. The activity's
 * lifecycle calls are forwarded to pause, resume and destroy the ad object.
 */
package com.m2w.plugins;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.cocos2dx.callback.callbackEnum;

public class videoPlugins {
    private static videoPlugins _videos = null;
    public static Context _context = null;
    private RewardedVideoAd _lstRewarded;

    public static enum VideoType
    {
        VIDEO_FREE_GOLD,
        VIDEO_FREE_BEAN,
        VIDEO_FREE_HEALTH
    }

    private VideoType _type;
    private boolean _isPreloaded = false;
    /**
     * Indexed by convertTypetoNumber: 0 for bean, 1 for gold, 2 for health. Every slot starts as
     * an empty string.
     */
    private String[] _lstContent;

    public static videoPlugins getIntansce() {
        if(null == _videos) {
            _videos = new videoPlugins();
        }
        return _videos;
    }

    videoPlugins(){
        _lstContent = new String[3];
        for(int idx = 0; idx < 3; idx++) {
            _lstContent[idx] = "";
        }
    }

    public void onStart(){ }

    public void onResume(){
        if(null != _lstRewarded) {
            _lstRewarded.resume(_context);
        }
    }

    public void onPause(){
        if(null != _lstRewarded) {
            _lstRewarded.pause(_context);
        }
    }

    public void onStop(){ }

    /**
     * After destroy, _lstRewarded is null, so play and preload calls do nothing until pushVideoID
     * creates a new instance.
     */
    public void onDestroy(){
        if(null != _lstRewarded) {
            _lstRewarded.destroy(_context);
            _lstRewarded = null;
            _isPreloaded = false;
        }
    }

    /**
     * Maps GOLD to 1 and HEALTH to 2, while BEAN, matching no case, keeps 0. These slot numbers
     * differ from the codes sent to the engine, where gold is "0" and bean is "1".
     */
    public int convertTypetoNumber(final VideoType videoType){
        int idx = 0;
        switch (videoType) {
            case VIDEO_FREE_GOLD:
                idx = 1;
                break;
            case VIDEO_FREE_HEALTH:
                idx = 2;
                break;
        }
        return idx;
    }

    public void playVideo(final VideoType videoType) {
        _type = videoType;

        ((Activity)_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show video
                if(null != _lstRewarded) {
                    // If the ad has not loaded, the call does nothing and no callback reaches the
                    // engine.
                    if (_lstRewarded.isLoaded()) {
                        _lstRewarded.show();
                        // Clears the flag, so canPlayVideo returns false until the next load
                        // completes.
                        _isPreloaded = false;
                    }
                }
            }
        });
    }

    /**
     * The type argument is ignored; the flag reflects whichever unit loaded last.
     */
    public boolean canPlayVideo(final VideoType videoType) {
        return _isPreloaded;
    }

    public void pushVideoID(VideoType videoType, String videoId){
        int value = convertTypetoNumber(videoType);
        this._lstContent[value] = videoId;
        // The last push also sets the current type.
        _type = videoType;

        if(null == _lstRewarded) {
            _lstRewarded = MobileAds.getRewardedVideoAdInstance(_context);
        }
    }

    public void preloadVideoID(VideoType videoType){
        final int value = convertTypetoNumber(videoType);
        _type = videoType;
        // Resetting the flag here keeps canPlayVideo false while the load is in flight.
        _isPreloaded = false;

        ((Activity)_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(null != _lstRewarded) {
                    // The listener is attached on each preload, before loadAd runs.
                    _lstRewarded.setRewardedVideoAdListener(_adListenser);
                    // Loads the unit stored for the type; a type that was never pushed loads with
                    // an empty-string id.
                    _lstRewarded.loadAd(_lstContent[value], new AdRequest.Builder().build());
                }
            }
        });
    }

    private RewardedVideoAdListener _adListenser = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            _isPreloaded = true;
            Log.e("Refresh", "onRewardedVideoAdLoaded: " + String.valueOf(_type));
            // Sends the engine the kind code: a gold load arrives as "0" and a health load as "2".
            switch (_type)
            {
                case VIDEO_FREE_BEAN: Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_PLAY_VIDEO_LOADED, "1"); break;
                case VIDEO_FREE_GOLD: Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_PLAY_VIDEO_LOADED, "0"); break;
                case VIDEO_FREE_HEALTH: Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_PLAY_VIDEO_LOADED, "2"); break;
                default:
                    break;
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.e("Refresh", "onRewardedVideoAdOpened");
        }

        @Override
        public void onRewardedVideoStarted() {
            Log.e("Refresh", "onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.e("Refresh", "onRewardedVideoAdClosed");
        }


        @Override
        public void onRewarded(RewardItem rewardItem) {
            Log.e("Refresh", "onRewarded");
            switch (_type)
            {
                // Passes the reward amount as text, so an amount of 5 becomes "5", followed by the
                // kind code.
                case VIDEO_FREE_BEAN: Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_PLAY_VIDEO_SUCCESS, ""+rewardItem.getAmount(), "1"); break;
                case VIDEO_FREE_GOLD: Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_PLAY_VIDEO_SUCCESS, ""+rewardItem.getAmount(), "0"); break;
                case VIDEO_FREE_HEALTH: Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_PLAY_VIDEO_SUCCESS, ""+rewardItem.getAmount(), "2"); break;
                default:
                    break;
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.e("Refresh", "onRewardedVideoAdLeftApplication");
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // A failed load is only logged: _isPreloaded stays false and the engine gets no
            // callback.
            Log.e("Refresh", "onRewardedVideoAdFailedToLoad");
        }
    };
}
