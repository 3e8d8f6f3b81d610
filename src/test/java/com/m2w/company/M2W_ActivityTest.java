/*
 * Checks through Robolectric what the launched game activity does: every plugin and the native
 * bridge hold the activity as their context, tilting chooses between the two portrait
 * orientations, pause and resume reach the video-ad and app-event loggers, and bridge calls for
 * the fan page, device id, network state, gaming events and URLs give the expected values.
 */
package com.m2w.company;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;

import com.m2w.GameTestCase;
import com.m2w.host.GameHost;
import com.m2w.plugins.advertisementPlugins;
import com.m2w.plugins.devicesPlugins;
import com.m2w.plugins.facebookPlugins;
import com.m2w.plugins.firebasePlugins;
import com.m2w.plugins.purchasePlugins;
import com.m2w.plugins.videoPlugins;
import com.m2w.plugins.webPlugins;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.cocos2dx.callback.Configuration;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class M2W_ActivityTest extends GameTestCase {
    @Test
    public void launchSetsEveryPluginAndTheBridgeToTheActivity() {
        launch();
        // Eight contexts are checked, one per plugin plus the bridge's own.
        for (Context context : new Context[] {webPlugins._context, facebookPlugins._context, devicesPlugins._context,
                advertisementPlugins._context, purchasePlugins._context, firebasePlugins._context,
                videoPlugins._context, Cocos2dxCallback._context}) {
            // assertSame demands the very activity instance, not merely an equal context.
            assertSame(activity, context);
        }
        assertSame(activity, Configuration.mCallbackInterface);
    }

    @Test
    public void tiltingAsksForPortraitOrReversePortraitAndIgnoresLandscape() {
        launch();
        // The three tilts run in order: 185 degrees gives reverse portrait, 90 degrees leaves that
        // orientation in place, and 350 degrees switches back to portrait.
        GameHost.rotate(185);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
        GameHost.rotate(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
        GameHost.rotate(350);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void resumeAndPauseReachTheVideoAdAndAppEvents() {
        launch();
        // Clearing the log first makes the pause and resume entries the first ones, so they can be
        // read by index 0 and 1.
        ShadowLog.clear();
        controller.pause();
        controller.resume();
        // The order of the entries shows each lifecycle call reaching the ad: pause before resume.
        assertEquals("pause", ShadowLog.getLogsForTag("RewardedVideoAd").get(0).msg);
        assertEquals("resume", ShadowLog.getLogsForTag("RewardedVideoAd").get(1).msg);
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg.startsWith("deactivateApp"));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").get(1).msg.startsWith("activateApp"));
    }

    @Test
    public void fanPageOpensTheLinkOrItsFacebookAppForm() {
        launch();
        String link = "https://www.facebook.com/fruitsaga";
        Cocos2dxCallback.openFanpage(link);
        // With no app installed for the link, the link itself is opened.
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());

        ComponentName facebookApp = new ComponentName("com.facebook.katana", "com.facebook.katana.LoginActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(facebookApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(facebookApp, launcher);
        Cocos2dxCallback.openFanpage(link);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("fb://facewebmodal/f?href=" + link, opened.getDataString());
    }

    @Test
    public void deviceIdIsTheSameNonEmptyIdOnEveryCall() {
        launch();
        String id = Cocos2dxCallback.getDeviceID();
        assertFalse(id.isEmpty());
        // A second call has to return the same id, not a new one.
        assertEquals(id, Cocos2dxCallback.getDeviceID());
    }

    @Test
    public void networkIsOneWhenConnectedAndZeroWithNoActiveNetwork() {
        launch();
        assertEquals("1", Cocos2dxCallback.isNetworked());
        // A null active network stands for no connection, which the bridge reports as the string
        // "0".
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("0", Cocos2dxCallback.isNetworked());
    }

    @Test
    public void gamingEventAndItsParameterReachAnalytics() {
        launch();
        Cocos2dxCallback.sendActionForGaming("12", "win", "");
        // The level parameter "12" shows up in the logged event as level=12.
        assertEquals("m2w_event level=12", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }

    @Test
    public void formatUrlGivesTheLinkUnchanged() {
        // No launch is needed; the call is static and the link is expected back unchanged.
        assertEquals("https://example.com/a?b=c", Cocos2dxCallback.formatUrl("https://example.com/a?b=c"));
    }
}
