/*
 * Checks the full-screen ad through the bridge by reading the "Refresh" log lines that start with
 * onAd: a preload gives onAdLoaded, a game action shows the loaded ad, and a disabled ad neither
 * loads nor shows.
 */
package com.m2w.plugins;

import com.m2w.GameTestCase;
import com.m2w.host.GameHost;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class advertisementPluginsTest extends GameTestCase {
    private static List<String> adEvents() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Refresh")) {
            if (item.msg.startsWith("onAd")) {
                events.add(item.msg);
            }
        }
        // The log is cleared after each read, so the next read sees only events that came later.
        ShadowLog.clear();
        return events;
    }

    @Test
    public void fullScreenAdLoadsAndAGameActionShowsIt() {
        launch();
        Cocos2dxCallback.preloadAdmob();
        GameHost.settle();
        assertEquals(Arrays.asList("onAdLoaded"), adEvents());
        Cocos2dxCallback.actionType(1, 0);
        GameHost.settle();
        assertEquals(Arrays.asList("onAdOpened", "onAdClosed"), adEvents());
    }

    @Test
    public void disabledAdNeitherLoadsNorShows() {
        launch();
        Cocos2dxCallback.setEnableAdmob("0");
        Cocos2dxCallback.preloadAdmob();
        GameHost.settle();
        assertEquals(Collections.emptyList(), adEvents());

        Cocos2dxCallback.setEnableAdmob("1");
        Cocos2dxCallback.preloadAdmob();
        GameHost.settle();
        // The ad loads while enabled but is disabled before the game action, so only onAdLoaded is
        // expected.
        Cocos2dxCallback.setEnableAdmob("0");
        Cocos2dxCallback.actionType(0, 0);
        GameHost.settle();
        assertEquals(Arrays.asList("onAdLoaded"), adEvents());
    }
}
