/*
 * Checks the video calls that native code makes: canPlayVideo answers "1" only after preloadVideo
 * and then settle, and each play reports back. Each video code maps onto a reported value: "1"
 * gives 1, "2" gives 0 and "3" gives 2, so preload("2") records "21|0||||" and play("2") records
 * "18|1|0|||".
 */
package com.m2w.plugins;

import com.m2w.GameTestCase;
import com.m2w.host.GameHost;
import com.m2w.host.ShadowCocos2dxCallback;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class videoPluginsTest extends GameTestCase {
    @Test
    public void rewardedVideoLoadsAndPlaysWithItsReward() {
        launch();
        Cocos2dxCallback.preloadVideo("1");
        GameHost.settle();
        assertEquals("1", Cocos2dxCallback.canPlayVideo("1"));
        Cocos2dxCallback.playVideo("1");
        GameHost.settle();
        assertEquals(Arrays.asList("21|1||||", "18|1|1|||"), ShadowCocos2dxCallback.received);
    }

    @Test
    public void eachVideoCodeReportsItsTypeAndUnknownCodesDoNothing() {
        launch();
        assertEquals("0", Cocos2dxCallback.canPlayVideo("2"));
        Cocos2dxCallback.preloadVideo("2");
        GameHost.settle();
        assertEquals("1", Cocos2dxCallback.canPlayVideo("2"));
        Cocos2dxCallback.playVideo("2");
        Cocos2dxCallback.preloadVideo("3");
        GameHost.settle();
        Cocos2dxCallback.playVideo("3");
        GameHost.settle();
        assertEquals(Arrays.asList("21|0||||", "18|1|0|||", "21|2||||", "18|1|2|||"), ShadowCocos2dxCallback.received);

        // Clearing the shared record lets the unknown code be checked on its own: code "9" records
        // no call, and canPlayVideo still answers "0".
        ShadowCocos2dxCallback.received.clear();
        Cocos2dxCallback.preloadVideo("9");
        Cocos2dxCallback.playVideo("9");
        GameHost.settle();
        assertEquals("0", Cocos2dxCallback.canPlayVideo("9"));
        assertEquals(Collections.emptyList(), ShadowCocos2dxCallback.received);
    }
}
