/*
 * Bound in-process through Robolectric's bindService shadow, so the game's billing calls reach
 * this object directly.
 */
package com.m2w.host;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Play Store's in-app billing service, answering as for a user who pays for
 * nothing: billing is supported, nothing is owned, and its purchase screen ends with no purchase
 * (the user cancelled). Only a test's own call to sellNextPurchase makes the next purchase screen
 * return a purchase of the sku asked for, unsigned, since the store holds no key of the game's.
 */
public class UnpaidPlayStore extends IInAppBillingService.Stub {
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context mContext;
    private final Map<String, String> mOwnedByToken = new ConcurrentHashMap<String, String>();
    private volatile boolean mSellNext = false;

    private UnpaidPlayStore(Context context) {
        mContext = context;
    }

    /** Makes this store the service that answers the billing bind intent. */
    public static UnpaidPlayStore register(Application application) {
        UnpaidPlayStore store = new UnpaidPlayStore(application);
        Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        bindIntent.setPackage("com.android.vending");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bindIntent,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
        return store;
    }

    public void sellNextPurchase() {
        mSellNext = true;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle owned = new Bundle();
        ArrayList<String> data = new ArrayList<String>(mOwnedByToken.values());
        ArrayList<String> signatures = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            signatures.add("");
        }
        owned.putInt("RESPONSE_CODE", RESULT_OK);
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return owned;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent screen = new Intent(ACTION_PURCHASE);
        screen.putExtra("sku", sku);
        if (mSellNext) {
            // Reset at once, so only the next buy screen carries a sale; its token stays in
            // mOwnedByToken, and getPurchases lists it until consumePurchase removes it.
            mSellNext = false;
            String token = UUID.randomUUID().toString();
            String purchaseData;
            try {
                purchaseData = new JSONObject().put("packageName", packageName).put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            mOwnedByToken.put(token, purchaseData);
            screen.putExtra("RESPONSE_CODE", RESULT_OK);
            screen.putExtra("INAPP_PURCHASE_DATA", purchaseData);
            screen.putExtra("INAPP_DATA_SIGNATURE", "");
        } else {
            screen.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return mOwnedByToken.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
