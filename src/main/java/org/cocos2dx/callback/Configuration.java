/*
 * Holds process-wide mutable settings as public static fields. The callback interface stays null
 * and the product id and keys stay empty until code assigns them. Cocos2dxCallback reads
 * mCallbackInterface and mPurchaseHealthProductID at call time.
 */
package org.cocos2dx.callback;

import com.m2w.obj.callbackInterface;

public class Configuration {
	public static String namespace = "fruitsagacompany";
	public static callbackInterface mCallbackInterface = null;
	public static String mPurchaseHealthProductID = "";
	public static String mBase64KeyPurchase = "";
	public static String mAdmobKey_FS = "";
	public static String mAdmobKey_VideoBean = "";
	public static String mAdmobKey_VideoGold = "";
	public static String mAdmobKey_VideoHealth = "";
}
