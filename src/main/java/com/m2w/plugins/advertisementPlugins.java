/*
 * Lazily created singleton that manages one interstitial ad. addAdvertisement must run once, after
 * the static context is set; it builds the ad with the unit key from Configuration and attaches a
 * listener that only logs. preload requests an ad and open shows it only if it has loaded. Both
 * run on the UI thread and are skipped while the static enable flag is off.
 */
package com.m2w.plugins;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.callback.Configuration;

public class advertisementPlugins {
    private static advertisementPlugins _advertisement = null;
    private InterstitialAd _adviewPopup;
    public static Context _context = null;
    /**
     * Static, so setEnable affects every caller; it starts on.
     */
    private static boolean enable = true;
    /**
     * Guards addAdvertisement, so repeated calls keep the first ad object.
     */
    private static boolean added = false;

    protected AdListener _adListenerPopup = new AdListener() {
        @Override
        public void onAdOpened() {
            // Window popup is opened
            Log.e("Refresh", "onAdOpened");
        }

        @Override
        public void onAdLoaded() {
            Log.e("Refresh", "onAdLoaded");
        }

        @Override
        public void onAdClosed() {
            // Window popup is closed
            Log.e("Refresh", "onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(int reason) {
            // Ad Request failed
            Log.e("Refresh", "onAdFailedToLoad");
        }
    };

    public static advertisementPlugins getIntansce() {
        if(null == _advertisement) {
            _advertisement = new advertisementPlugins();
        }
        return _advertisement;
    }

    public advertisementPlugins(){}

    public void addAdvertisement(){
        if(!added) {
            added = true;
            _adviewPopup = new InterstitialAd(_context);
            _adviewPopup.setAdUnitId(Configuration.mAdmobKey_FS);
            _adviewPopup.setAdListener(_adListenerPopup);
        }
    }

    public void setEnable(boolean exPlugin_enabled) {
        Log.e("Refresh", "setEnable: " + exPlugin_enabled);
        enable = exPlugin_enabled;
    }


    public void preload(){
        // Requires addAdvertisement to have run first, since the runnable uses _adviewPopup.
        if(!enable) return;

        ((Activity)_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequestPopup = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("FA507182142637088677C7DB2D260342")
                        .addTestDevice("982C3FEDE7A41C11D5796390B743AD74")
                        .build();
                _adviewPopup.loadAd(adRequestPopup);
            }
        });

    }

    public void open() {
        if(!enable) return;

        ((Activity)_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An unloaded ad is silently skipped, and nothing here starts a new load after the
                // ad is shown or closed.
                if(_adviewPopup.isLoaded()) {
                    _adviewPopup.show();
                }
            }
        });
    }
}
