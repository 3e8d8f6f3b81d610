/*
 * Main game activity that connects the plugin singletons to itself and relays engine callbacks.
 * onCreate first stores this activity as the shared static context of every plugin and as
 * Configuration's callback target. Only then does it run the engine's setup and the plugins' add
 * and push calls, which read that context. Lifecycle events go to the video, Firebase and Facebook
 * event-logging code, and activity results go to the Facebook and purchase plugins. A sensor
 * listener locks the screen to portrait or reverse portrait, depending on how the device is held.
 */
package com.m2w.company;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.OrientationEventListener;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.m2w.obj.callbackInterface;
import com.m2w.plugins.advertisementPlugins;
import com.m2w.plugins.devicesPlugins;
import com.m2w.plugins.facebookPlugins;
import com.m2w.plugins.firebasePlugins;
import com.m2w.plugins.purchasePlugins;
import com.m2w.plugins.videoPlugins;
import com.m2w.plugins.webPlugins;

import io.fabric.sdk.android.Fabric;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.cocos2dx.callback.Configuration;
import org.cocos2dx.lib.Cocos2dxActivity;

public class M2W_Activity extends Cocos2dxActivity implements callbackInterface {
    private OrientationEventListener mOrientationListener = null;
    public int prevOrientation = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The plugins read these static contexts in their add and push methods below, so these
        // assignments must come before those calls.
        webPlugins._context = this;
        facebookPlugins._context = this;
        devicesPlugins._context = this;
        advertisementPlugins._context = this;
        purchasePlugins._context = this;
        firebasePlugins._context = this;
        videoPlugins._context = this;

        // Lets plugins reach purchaseNotify and the other callbacks on this activity through
        // Configuration.
        Configuration.mCallbackInterface = this;

        Fabric.with(this, new Crashlytics());
        new Cocos2dxCallback(this);
        super.onCreate(savedInstanceState);
        facebookPlugins.getIntansce().setBunble(savedInstanceState);
        firebasePlugins.getIntansce().addFirebase();
        advertisementPlugins.getIntansce().addAdvertisement();
        purchasePlugins.getIntansce().addPurchase();
        // Each push stores an ad unit key in the video plugin's slot for that type, so the last
        // push leaves VIDEO_FREE_HEALTH as its current type.
        videoPlugins.getIntansce().pushVideoID(videoPlugins.VideoType.VIDEO_FREE_BEAN, Configuration.mAdmobKey_VideoBean);
        videoPlugins.getIntansce().pushVideoID(videoPlugins.VideoType.VIDEO_FREE_GOLD, Configuration.mAdmobKey_VideoGold);
        videoPlugins.getIntansce().pushVideoID(videoPlugins.VideoType.VIDEO_FREE_HEALTH, Configuration.mAdmobKey_VideoHealth);
        updateRotationActivityPortrait();
    }

    /**
     * Builds a sensor listener that maps device tilt to portrait (0) or reverse portrait (2) and
     * ignores every other angle. The listener is enabled only when the sensor can report
     * orientation.
     */
    private void updateRotationActivityPortrait(){
        mOrientationListener = new OrientationEventListener(M2W_Activity.this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int angles) {
                int orientation = -1;
                // Angles 330 to 359 and 0 to 29 reach the else branch as upright. Within 30 to
                // 329, only 150 to 209 sets a value: 180 gives 2, while 90 or 250 leave -1.
                if(angles < 330 && angles >= 30) {
                    if(angles >= 60 && angles < 120) {
                        // landscape angles are ignored
                    } else {
                        if(angles >= 150 && angles < 210) {
                            orientation = 2;
                        }
                    }
                } else if (angles != ORIENTATION_UNKNOWN) {
                    orientation = 0;
                }

                // A change is requested only when a recognised orientation differs from the last
                // one applied, so repeated sensor events at the same tilt do not call
                // setRequestedOrientation again.
                if (orientation != -1 && prevOrientation != orientation) {
                    prevOrientation = orientation;
                    switch (orientation) {
                        case 0:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        case 2:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        if (mOrientationListener.canDetectOrientation() == true) {
            mOrientationListener.enable();
        }
        else {
            mOrientationListener.disable();
        }
    }

    /**
     * Every result goes to both plugins, whatever its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookPlugins.getIntansce().onActivityResult(requestCode, resultCode, data);
        purchasePlugins.getIntansce().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ignores the type and shows the interstitial only if one has already loaded.
     */
    @Override
    public void actionType(int type) {
        advertisementPlugins.getIntansce().open();
    }

    @Override
    public void onRestore() {

    }

    @Override
    public void onFeedback() {

    }

    /**
     * Passes the status and value straight to the engine callback and returns a fixed placeholder
     * string.
     */
    @Override
    public String purchaseNotify(int type, final String value) {
        Cocos2dxCallback.callbackRequest(type, value);
        return "messenger_null";
    }

    @Override
    public void onStart() {
        videoPlugins.getIntansce().onStart();
        super.onStart();
    }

    @Override
    public void onResume() {
        videoPlugins.getIntansce().onResume();
        firebasePlugins.getIntansce().onResume();
        AppEventsLogger.activateApp(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        videoPlugins.getIntansce().onPause();
        AppEventsLogger.deactivateApp(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        videoPlugins.getIntansce().onStop();
        super.onStop();
    }

    /**
     * The listener is disabled after super.onDestroy. The null check covers an onCreate that never
     * reached updateRotationActivityPortrait.
     */
    @Override
    public void onDestroy() {
        videoPlugins.getIntansce().onDestroy();
        super.onDestroy();
        if (null != mOrientationListener)
            mOrientationListener.disable();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
