/*
 * Runs the purchase path from the native side: a test calls a buy method of Cocos2dxCallback,
 * takes the purchase screen UnpaidPlayStore returned, and checks what native code got, which in
 * every test here is the single FAILED call.
 */
package com.m2w.plugins;

import android.app.Activity;
import android.content.Intent;

import com.m2w.GameTestCase;
import com.m2w.host.GameHost;
import com.m2w.host.ShadowCocos2dxCallback;
import com.m2w.host.UnpaidPlayStore;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.cocos2dx.callback.Configuration;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class purchasePluginsTest extends GameTestCase {
    /**
     * Request type 9 with five empty values, in the form ShadowCocos2dxCallback records it.
     */
    private static final String FAILED = "9|||||";

    @Test
    public void buyingOpensTheStoreScreenAndUnpaidReportsFailure() {
        launch();
        Cocos2dxCallback.buyItemPurchase("gold_100");
        Intent screen = answerScreen(true);
        assertEquals(UnpaidPlayStore.ACTION_PURCHASE, screen.getAction());
        assertEquals("gold_100", screen.getStringExtra("sku"));
        assertEquals(Arrays.asList(FAILED), ShadowCocos2dxCallback.received);
    }

    @Test
    public void buyFullHealthAsksForTheHealthProduct() {
        launch();
        // The id is read during buyFullHealth, so finally sets the static back to empty before the
        // check, which keeps it out of later tests.
        Configuration.mPurchaseHealthProductID = "full_health";
        try {
            Cocos2dxCallback.buyFullHealth();
        } finally {
            Configuration.mPurchaseHealthProductID = "";
        }
        assertEquals("full_health", answerScreen(false).getStringExtra("sku"));
        assertEquals(Arrays.asList(FAILED), ShadowCocos2dxCallback.received);
    }

    @Test
    public void unsignedPurchaseIsRefused() {
        launch();
        store.sellNextPurchase();
        Cocos2dxCallback.buyItemPurchase("gold_100");
        Intent screen = answerScreen(true);
        // sellNextPurchase made this screen carry a sale with an empty signature (0 is the store's
        // RESULT_OK), yet native code still gets FAILED.
        assertEquals(0, screen.getIntExtra("RESPONSE_CODE", -1));
        assertEquals(Arrays.asList(FAILED), ShadowCocos2dxCallback.received);
    }

    @Test
    public void withNoStoreSetupFailsAndTheInventoryFailureReachesNative() {
        // GameHost.launch binds no billing service, so launching alone records FAILED.
        GameHost.launch();
        assertEquals(Arrays.asList(FAILED), ShadowCocos2dxCallback.received);
    }

    @Test
    public void onlyTheResultOfThePurchaseRequestIsTaken() {
        launch();
        Cocos2dxCallback.buyItemPurchase("gold_100");
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Only request code 10001 is taken: 64257 returns false, while the cancel for 10001
        // returns true and yields FAILED once settle runs the work it posted.
        assertFalse(purchasePlugins.getIntansce().onActivityResult(64257, Activity.RESULT_OK, screen));
        assertTrue(purchasePlugins.getIntansce().onActivityResult(10001, Activity.RESULT_CANCELED, screen));
        GameHost.settle();
        assertEquals(Arrays.asList(FAILED), ShadowCocos2dxCallback.received);
    }
}
