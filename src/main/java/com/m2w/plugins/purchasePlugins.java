/*
 * Singleton that runs in-app purchases through an IabHelper. addPurchase builds the helper once,
 * with the public key from Configuration, and starts setup; once setup finishes, whatever its
 * outcome, the inventory is queried. buyItem starts a purchase flow whose result arrives through
 * onActivityResult, which the host must forward. A finished purchase is consumed, and on
 * successful consumption buySuccess reports to the engine callback with a status chosen by product
 * id. Failed purchases, consumptions and inventory queries report BUY_FAILED with an empty value.
 */
package com.m2w.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenvolio.IabHelper;
import com.zenvolio.IabResult;
import com.zenvolio.Inventory;
import com.zenvolio.Purchase;

import org.cocos2dx.callback.Configuration;
import org.cocos2dx.callback.callbackEnum;

public class purchasePlugins {
    private static purchasePlugins _purchase = null;
    private IabHelper _iabHelper;
    /**
     * Request code that tags the purchase flow, so that handleActivityResult can pick out this
     * flow's results.
     */
    private int RC_REQUEST = 10001;
    public static Context _context = null;
    private static boolean added = false;

    public static purchasePlugins getIntansce() {
        if(null == _purchase) {
            _purchase = new purchasePlugins();
        }
        return _purchase;
    }

    public void addPurchase(){
        if(!added) {
            added = true;
            _iabHelper = new IabHelper(_context, Configuration.mBase64KeyPurchase);
            _iabHelper.enableDebugLogging(true, "Refresh");
            _iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult iabResult) {
                    if (!iabResult.isSuccess()) {
                        Log.e("Refresh", "In-app Billing setup failed: " + iabResult);
                    } else {
                        Log.e("Refresh", "In-app Billing is set up OK");
                    }
                    // Runs after both outcomes of setup.
                    _iabHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
        }
    }

    /**
     * Requires addPurchase to have run, since _iabHelper is created there.
     */
    public void buyItem(String itemId) {
        _iabHelper.launchPurchaseFlow(((Activity) _context), itemId, RC_REQUEST, mPurchaseFinishedListener, "");
    }

    /**
     * Returns whether the helper handled this result; M2W_Activity ignores the return value.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return _iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Configuration.mCallbackInterface.purchaseNotify(callbackEnum.REQUEST_TYPE_PURCHASE_BUY_FAILED, ""); //mess = fail
                return;
            }
            // verifyDeveloperPayload always returns true, so every successful purchase goes on to
            // consumption.
            if (!verifyDeveloperPayload(purchase)) {
                return;
            }
            // Consuming lets the same product be bought again, and the reward is granted only
            // after consumption succeeds.
            _iabHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }
    };

    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            if (_iabHelper == null) return;

            // A successful inventory is not examined, so previously owned items are neither
            // consumed nor reported here.
            if (result.isFailure()) {
                Configuration.mCallbackInterface.purchaseNotify(callbackEnum.REQUEST_TYPE_PURCHASE_BUY_FAILED, ""); //mess = fail
                return;
            }
        }
    };

    private boolean verifyDeveloperPayload(Purchase purchase) {
        return true;
    }

    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    if(null == purchase) {
                        Configuration.mCallbackInterface.purchaseNotify(callbackEnum.REQUEST_TYPE_PURCHASE_BUY_FAILED, ""); //mess = fail
                        return;
                    }

                    if (result.isSuccess()) {
                        buySuccess(purchase.getSku());
                    } else {
                        Configuration.mCallbackInterface.purchaseNotify(callbackEnum.REQUEST_TYPE_PURCHASE_BUY_FAILED, ""); //mess = fail
                    }
                }
            };

    private void buySuccess(String itemId) {
        // With no callback set, the success report is dropped without notice.
        if(null != Configuration.mCallbackInterface) {
            // The health product id gets FULLHEALTH_SUCCESS and any other sku gets BUY_SUCCESS;
            // both pass the sku as the value. The sendAction calls that follow have empty bodies
            // in firebasePlugins.
            if (TextUtils.equals(itemId, Configuration.mPurchaseHealthProductID)) {
                Configuration.mCallbackInterface.purchaseNotify(callbackEnum.REQUEST_TYPE_PURCHASE_BUY_FULLHEALTH_SUCCESS, itemId); //mess = refillliveSuccess
                firebasePlugins.getIntansce().sendAction("buyHealth");
            } else {
                Configuration.mCallbackInterface.purchaseNotify(callbackEnum.REQUEST_TYPE_PURCHASE_BUY_SUCCESS, itemId); //mess = buySuccess
                firebasePlugins.getIntansce().sendAction("purchaseGold");
            }
        }
    };
}
