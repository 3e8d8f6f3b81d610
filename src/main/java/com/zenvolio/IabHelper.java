/*
 * Connects the app to the store's in-app billing service (API version 3) and wraps set-up, the
 * owned-purchase query, the purchase screen and consumption behind listener callbacks. startSetup
 * must end in success before the other operations do more than report IABHELPER_NOT_SET_UP,
 * because each of them checks mSetupDone, which only the service connection sets and clears. The
 * inventory query and consumption call the service on a new thread and post their listener call to
 * the main looper through mMainHandler. launchPurchaseFlow and handleActivityResult share
 * mRequestCode and mPurchaseListener, so the host activity has to pass its activity results to the
 * helper for a purchase to be reported. Owned and new purchases both pass through verifyPurchase
 * before they reach a listener.
 */
package com.zenvolio;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the Play Store's in-app billing service (API version 3): set-up, the owned purchases,
 * the purchase flow and consumption. Each operation reports to its listener, failures included.
 * The service calls of the inventory query and of consumption run off the main thread and
 * answer on it. A purchase is accepted only when its signature verifies against the app's
 * public key.
 */
public class IabHelper {
    // Response codes of the billing service
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Besides being a store code, this is also what the helper reports when no billing service can
     * be bound or none answers.
     */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // Response codes of this helper
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    /**
     * Helper codes count down from -1001, so -1000 minus a code gives its index in
     * HELPER_RESPONSES.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_NOT_SET_UP = -1008;

    /**
     * Indexed directly by a store response code, 0 through 8; getResponseDesc only reads it for
     * codes in that range.
     */
    private static final String[] STORE_RESPONSES = {"OK", "User canceled", "Service unavailable",
            "Billing unavailable", "Item unavailable", "Developer error", "Error", "Item already owned",
            "Item not owned"};
    /**
     * Indexed by -1000 minus a helper code, so -1001 reads index 1; index 0 is empty because no
     * helper code is -1000.
     */
    private static final String[] HELPER_RESPONSES = {"", "Remote exception", "Bad response from the store",
            "Purchase signature verification failed", "Send intent failed", "User cancelled",
            "Unknown purchase response", "Missing purchase token", "Billing is not set up"};

    /**
     * The bind intent pairs this action with BILLING_PACKAGE, so only the store's own service can
     * answer it.
     */
    public static final String BILLING_BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String BILLING_PACKAGE = "com.android.vending";
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Key of the result code in every Bundle the service returns and in the extras of the purchase
     * screen's result; getResponseCode reads it.
     */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * Passed to every service call, including the support check in startSetup.
     */
    private static final int API_VERSION = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    Context mContext;
    String mSignatureBase64;
    boolean mDebugLog = false;
    String mDebugTag = "IabHelper";
    /**
     * Bound to the main looper, so callbacks of work done on background threads can be posted back
     * to the main thread.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper());
    ServiceConnection mServiceConn;
    /**
     * Volatile because the connection callbacks write these on the main thread while
     * queryPurchases and consumeAsync read them on their own threads.
     */
    volatile IInAppBillingService mService;
    volatile boolean mSetupDone = false;
    /**
     * Written by launchPurchaseFlow once the store has accepted a purchase, read and cleared by
     * handleActivityResult; a null listener means no purchase is waiting for a result.
     */
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept instead of the Context passed in, so the helper does not
        // hold on to an Activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    /**
     * Store codes are read from STORE_RESPONSES as they are, so 7 gives "7:Item already owned";
     * other codes go through the helper table, so -1005 becomes index 5 and gives "-1005:User
     * cancelled"; anything outside both, such as 9 or -1000, gives "code:Unknown response".
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < STORE_RESPONSES.length) {
            return code + ":" + STORE_RESPONSES[code];
        }
        // For -1009 this is 9, which equals the table length, so that code falls through to the
        // unknown text.
        int helperCode = -1000 - code;
        if (helperCode > 0 && helperCode < HELPER_RESPONSES.length) {
            return code + ":" + HELPER_RESPONSES[helperCode];
        }
        return code + ":Unknown response";
    }

    /** Binds to the billing service and reports whether it supports in-app billing. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The listener is called from these callbacks, so it runs later on the main
                // thread, not inside startSetup.
                mService = IInAppBillingService.Stub.asInterface(service);
                // With no interface behind the binder the set-up is reported as billing
                // unavailable, and mSetupDone stays false.
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "No billing service answered"));
                    return;
                }
                try {
                    // Any non-OK answer from the support check is passed through as the result
                    // code, so the listener sees the store's own reason.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "In-app billing is not supported"));
                        return;
                    }
                    // This is the only place mSetupDone becomes true, after the service has
                    // confirmed support for in-app items.
                    mSetupDone = true;
                    logDebug("Setup successful");
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful"));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Cannot check billing support"));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnection every operation reports IABHELPER_NOT_SET_UP until
                // onServiceConnected runs again and repeats the support check.
                mSetupDone = false;
                mService = null;
            }
        };
        Intent serviceIntent = new Intent(BILLING_BIND_ACTION);
        serviceIntent.setPackage(BILLING_PACKAGE);
        // When the bind is refused the listener is called at once, inside startSetup; otherwise
        // its only call comes from onServiceConnected.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device"));
        }
    }

    /** Finds the purchases the store says the user owns; only those whose signature verifies count. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Each query gets a new thread, so the service call stays off the main thread.
        runInBackground(new Runnable() {
            public void run() {
                // The inventory is created before the query, so the listener always gets a
                // non-null one; after a parse error it holds the purchases added before that
                // error.
                final Inventory inv = new Inventory();
                IabResult result;
                try {
                    result = queryPurchases(inv);
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Cannot query the inventory");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Cannot parse an owned purchase");
                }
                // A final copy is needed because the posted Runnable can only capture final
                // locals.
                final IabResult finalResult = result;
                mMainHandler.post(new Runnable() {
                    public void run() {
                        logDebug("Inventory query finished: " + finalResult + ", " + inv);
                        listener.onQueryInventoryFinished(finalResult, inv);
                    }
                });
            }
        });
    }

    IabResult queryPurchases(Inventory inv) throws RemoteException, JSONException {
        // The check runs on the background thread, and its failure still goes through the posted
        // callback.
        if (!mSetupDone) {
            return new IabResult(IABHELPER_NOT_SET_UP, "Cannot query the inventory");
        }
        // A null continuation token asks for the owned purchases from the start.
        Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        // A missing or non-numeric code becomes IABHELPER_BAD_RESPONSE and ends the query here.
        int response = getResponseCode(owned);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return new IabResult(response, "Cannot get the owned items");
        }
        ArrayList<String> purchaseDataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
        ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
        if (purchaseDataList == null || signatureList == null) {
            return new IabResult(IABHELPER_BAD_RESPONSE, "The owned items are missing");
        }
        // The two lists are paired by position. A purchase that fails verification is only logged,
        // and the result stays OK; for example, with three owned items and one bad signature, the
        // listener gets OK and an inventory of two.
        for (int i = 0; i < purchaseDataList.size(); i++) {
            if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
                // The Purchase constructor may throw JSONException, which ends the loop and makes
                // queryInventoryAsync report IABHELPER_BAD_RESPONSE.
                inv.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
            } else {
                logDebug("Owned purchase skipped, its signature does not verify: " + purchaseDataList.get(i));
            }
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful");
    }

    /**
     * Asks the store for its purchase screen and starts it for a result with requestCode; the
     * outcome arrives through handleActivityResult. A refusal is reported at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Unlike the two asynchronous operations, every failure here reaches the listener
        // synchronously, on the caller's thread, with a null purchase.
        if (!mSetupDone) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_SET_UP, "Cannot buy " + sku), null);
            return;
        }
        try {
            // extraData is handed to the store with the request; handleActivityResult later logs
            // it from the purchase as its developer payload.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // The request code and listener are stored only after the store has accepted the
            // request and just before the screen starts, so handleActivityResult can match its
            // result.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            logDebug("Launching the purchase flow for " + sku);
            // The result arrives in the activity's onActivityResult under requestCode, which has
            // to be passed on to handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Clearing the listener stops a later result with the same request code from being
            // reported to it.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Cannot open the purchase screen"), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Cannot buy " + sku), null);
        }
    }

    /**
     * Takes the result of the purchase screen started by launchPurchaseFlow and reports it to the
     * purchase listener. Returns false for any other result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False leaves other request codes to the caller; it is also false once this purchase has
        // been reported, because the listener is gone by then.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is cleared before any callback, so each purchase is reported once, even if
        // the listener launches another purchase.
        mPurchaseListener = null;
        // A cancelled screen is reported as IABHELPER_USER_CANCELLED, not as the store's own
        // cancel code.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase cancelled"), null);
            return true;
        }
        // Any other result code, or a result with no data, is reported with that code in the
        // message.
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase result " + resultCode), null);
            return true;
        }
        // The store's code inside the result extras decides next; when it is missing the purchase
        // fails with IABHELPER_BAD_RESPONSE.
        int response = getResponseCode(data.getExtras());
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Purchase failed"), null);
            return true;
        }
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        Purchase purchase;
        // Parsing comes before verification so that the verification failure message can name the
        // sku; unparsable data or a null pointer error while parsing is reported as a bad
        // response.
        try {
            purchase = new Purchase(purchaseData, signature);
        } catch (JSONException | NullPointerException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Cannot read the purchase"), null);
            return true;
        }
        // A purchase whose signature does not verify never reaches the listener; only the failure
        // code does.
        if (!verifyPurchase(purchaseData, signature)) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                    "Signature verification failed for " + purchase.getSku()), null);
            return true;
        }
        logDebug("Purchase successful: " + purchase.getSku() + ", payload " + purchase.getDeveloperPayload());
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        return true;
    }

    /** Consumes a purchase, so that its item can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // Like the inventory query, the service call runs on a new thread and the listener is
        // posted back to the main thread.
        runInBackground(new Runnable() {
            public void run() {
                IabResult result;
                if (!mSetupDone) {
                    result = new IabResult(IABHELPER_NOT_SET_UP, "Cannot consume " + purchase.getSku());
                } else if (TextUtils.isEmpty(purchase.getToken())) {
                    result = new IabResult(IABHELPER_MISSING_TOKEN, "Cannot consume " + purchase.getSku());
                } else {
                    try {
                        int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                        // The store's code is passed through as it is; only the message depends on
                        // whether it was OK.
                        result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Cannot consume ")
                                + purchase.getSku());
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Cannot consume " + purchase.getSku());
                    }
                }
                final IabResult finalResult = result;
                mMainHandler.post(new Runnable() {
                    public void run() {
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        });
    }

    /** True only when signature is the RSA signature of signedData by the app's public key. */
    boolean verifyPurchase(String signedData, String signature) {
        // Any empty input fails at once, before the key is decoded.
        if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded from Base64 into an X.509 public key on every call; nothing is
            // cached.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            // SHA1withRSA runs over the UTF-8 bytes of the exact string the store sent, so the
            // data has to be checked as received, not after being rebuilt from JSON.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            logDebug("Signature verification error: " + e);
            return false;
        }
    }

    int getResponseCode(Bundle bundle) {
        // A null bundle and a missing key both lead to IABHELPER_BAD_RESPONSE below.
        Object code = bundle == null ? null : bundle.get(RESPONSE_CODE);
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            // A Long code is narrowed to int, so a code sent as a long reads the same as an
            // Integer one.
            return (int) (long) (Long) code;
        }
        return IABHELPER_BAD_RESPONSE;
    }

    void runInBackground(Runnable work) {
        // A new, unpooled thread is started for each operation, all named "IabHelper".
        new Thread(work, "IabHelper").start();
    }

    void logDebug(String msg) {
        // Nothing is logged unless enableDebugLogging turned it on.
        if (mDebugLog) {
            Log.d(mDebugTag, msg);
        }
    }
}
