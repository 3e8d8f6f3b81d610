/*
 * Bridges game code and the Android plugins in both directions, with all state held in static
 * fields. Outgoing events go through the callbackRequest overloads, which pad any missing values
 * with empty strings and post the native callbackRequestClient to the UI thread of the Activity
 * stored in _context. Incoming calls are forwarded to the plugin singletons or to
 * Configuration.mCallbackInterface, and yes/no answers come back as the strings "1" or "0". The
 * constructor must run with an Activity first, because callbackRequest, openFanpage and
 * isNetworked all use _context.
 */
package org.cocos2dx.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.m2w.plugins.advertisementPlugins;
import com.m2w.plugins.devicesPlugins;
import com.m2w.plugins.facebookPlugins;
import com.m2w.plugins.firebasePlugins;
import com.m2w.plugins.purchasePlugins;
import com.m2w.plugins.videoPlugins;

import java.util.ArrayList;

public class Cocos2dxCallback {
	/**
	 * Static, so the most recently constructed instance's context wins; it is cast to Activity
	 * before runOnUiThread, so it must be an Activity.
	 */
	public static Context _context = null;
	public static ArrayList<String> _listInviteFriend = new ArrayList<String>();


	/**
	 * The instance keeps no state of its own; construction only publishes the context for the
	 * static methods.
	 */
	public Cocos2dxCallback(Context contex) {
		super();
		_context = contex;
	}

	/**
	 * The parameters are final so the Runnable can still read them after this method has returned
	 * and the UI thread runs it later.
	 */
	public static void callbackRequest(final int requestId,
			final String value1, final String value2, final String value3,
			final String value4, final String value5) {
		// With no context yet the request is dropped silently and no native call is made.
		if (_context != null) {
			((Activity) _context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callbackRequestClient(requestId, value1, value2, value3,
							value4, value5);
				}
			});
		}
	}

	/**
	 * The shorter overloads fill the trailing slots with empty strings so the native side always
	 * gets five strings, e.g. callbackRequest(8, "id") becomes callbackRequestClient(8, "id", "",
	 * "", "", "").
	 */
	public static void callbackRequest(final int requestId,
			final String value1, final String value2, final String value3,
			final String value4) {
		if (_context != null) {
			((Activity) _context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callbackRequestClient(requestId, value1, value2, value3,
							value4, "");
				}
			});
		}
	}

	public static void callbackRequest(final int requestId,
			final String value1, final String value2, final String value3) {
		if (_context != null) {
			((Activity) _context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callbackRequestClient(requestId, value1, value2, value3, "",
							"");
				}
			});
		}
	}

	public static void callbackRequest(final int requestId,
			final String value1, final String value2) {
		if (_context != null) {
			((Activity) _context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callbackRequestClient(requestId, value1, value2, "", "", "");
				}
			});
		}
	}

	public static void callbackRequest(final int requestId, final String value1) {
		if (_context != null) {
			((Activity) _context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callbackRequestClient(requestId, value1, "", "", "", "");
				}
			});
		}
	}

	public static void callbackRequest(final int requestId) {
		if (_context != null) {
			((Activity) _context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callbackRequestClient(requestId, "", "", "", "", "");
				}
			});
		}
	}

	/**
	 * Buys whatever product id Configuration holds at call time, so mPurchaseHealthProductID must
	 * be assigned before this is called.
	 */
	public static void buyFullHealth() {
		purchasePlugins.getIntansce().buyItem(Configuration.mPurchaseHealthProductID);
	}

	public static void loginFacebook() {
		facebookPlugins.getIntansce().login(false);
	}

	public static void startLoadFriendInvite() {
		facebookPlugins.getIntansce().list_invite_friend();
	}

	/**
	 * Works on the UI thread, and picks the target app by whether a launch intent exists.
	 */
	public static void openFanpage(final String strLink) {
        ((Activity)_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent facebookIntent = _context.getPackageManager()
                        .getLaunchIntentForPackage("com.facebook.katana");
                if (facebookIntent != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("fb://facewebmodal/f?href=" + strLink));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _context.startActivity(intent);
                } else {
                    Intent intentView = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(strLink));
                    intentView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _context.startActivity(intentView);
                }
            }
        });
	}

	public static void startLoadFriendPoke() {
		facebookPlugins.getIntansce().list_poke_friend();
	}

	public static void startLoadSendLive() {
		facebookPlugins.getIntansce().list_send_live();
	}

	public static void startLoadMail() {
		facebookPlugins.getIntansce().list_mail();
	}

	public static void startLoadAllFriend() {
		facebookPlugins.getIntansce().list_all_friend();
	}

	public static void buyItemPurchase(String productId) {
		purchasePlugins.getIntansce().buyItem(productId);
	}

	public static void executeMail(String strObjectid, String strUserid,
			String strAction) {
		facebookPlugins.getIntansce().executeMail(strObjectid, strUserid,
				strAction);
	}

	/**
	 * If no interface has been registered in Configuration, this and onFeedback do nothing.
	 */
	public static void onRestore() {
		if (Configuration.mCallbackInterface != null) {
			Configuration.mCallbackInterface.onRestore();
		}
	}

	public static void onFeedback() {
		if (Configuration.mCallbackInterface != null) {
			Configuration.mCallbackInterface.onFeedback();
		}
	}

	public static void inviteFriendByListID(String lstId, String message,
			String filterGameID) {
		facebookPlugins.getIntansce().sendInviteByString(lstId, message);
	}

	/**
	 * The plugin is queried twice, and a null id becomes "", so callers never receive null.
	 */
	public static String getDeviceID() {
		return devicesPlugins.getIntansce().getDeviceID() != null ? devicesPlugins
				.getIntansce().getDeviceID() : "";
	}

	/**
	 * Returns "0" when there is no ConnectivityManager or no active network, and "1" only when the
	 * active network is connected or connecting.
	 */
	public static String isNetworked() {
		ConnectivityManager connec = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connec == null){
			return "0";
		} else {
			NetworkInfo netInfo = connec.getActiveNetworkInfo();
			return netInfo != null && netInfo.isConnectedOrConnecting() ? "1" : "0";
		}
	}

	public static void actionType(int type,int n) {
		if (Configuration.mCallbackInterface != null) {
			Configuration.mCallbackInterface.actionType(type);
		}
	}

	public static void preloadAdmob() {
		advertisementPlugins.getIntansce().preload();
	}

	/**
	 * Codes "1", "2" and "3" select bean, gold and health videos, and any other code is ignored. A
	 * null str throws NullPointerException at equals. Each call is logged at error level.
	 */
	public static void preloadVideo(String str) {
		Log.e("Refresh","preloadVideo: " + str);
		if (str.equals("1")) {
			videoPlugins.getIntansce().preloadVideoID(
					videoPlugins.VideoType.VIDEO_FREE_BEAN);
		} else if (str.equals("2")) {
			videoPlugins.getIntansce().preloadVideoID(
					videoPlugins.VideoType.VIDEO_FREE_GOLD);
		} else if (str.equals("3")) {
			videoPlugins.getIntansce().preloadVideoID(
					videoPlugins.VideoType.VIDEO_FREE_HEALTH);
		}
	}

	/**
	 * Uses the same code-to-video mapping as preloadVideo, and an unknown code plays nothing.
	 */
	public static void playVideo(String str) {
		if (str.equals("1")) {
			videoPlugins.getIntansce().playVideo(
					videoPlugins.VideoType.VIDEO_FREE_BEAN);
		} else if (str.equals("2")) {
			videoPlugins.getIntansce().playVideo(
					videoPlugins.VideoType.VIDEO_FREE_GOLD);
		} else if (str.equals("3")) {
			videoPlugins.getIntansce().playVideo(
					videoPlugins.VideoType.VIDEO_FREE_HEALTH);
		}
	}

	/**
	 * A switch on a null String throws NullPointerException. An unknown code leaves value false
	 * and yields "0"; for example, "2" with a gold video ready yields "1".
	 */
	public static String canPlayVideo(String str) {
		boolean value = false;
		switch (str) {
		case "1":
			value = videoPlugins.getIntansce().canPlayVideo(
					videoPlugins.VideoType.VIDEO_FREE_BEAN);
			break;
		case "2":
			value = videoPlugins.getIntansce().canPlayVideo(
					videoPlugins.VideoType.VIDEO_FREE_GOLD);
			break;
		case "3":
			value = videoPlugins.getIntansce().canPlayVideo(
					videoPlugins.VideoType.VIDEO_FREE_HEALTH);
			break;

		default:
			break;
		}
		return value ? "1" : "0";
	}

	public static void setEnableAdmob(String str) {
		// Only the exact string "0" disables ads, so "1", "false" or "" all enable them.
		advertisementPlugins.getIntansce().setEnable(!str.equals("0"));
	}

	public static String formatUrl(String linkString) {
		return linkString;
	}

	public static void addFacebook() {
		facebookPlugins.getIntansce().addFacebook();
	}

	public static String isFacebookLogined() {
		return facebookPlugins.getIntansce().isLogin() ? "1" : "0";
	}
	
	public static void sendActionForGaming(String id, String strAction, String strTarget) {
		firebasePlugins.getIntansce().sendActionForGaming(id, strAction);
	}
	
	public static void sendActionForPurchase(String id) {
		firebasePlugins.getIntansce().sendActionForPurchase(id);
	}
	
	public static void sendActionForTutorial(String id) {
		firebasePlugins.getIntansce().sendActionForTutorial(id);
	}

	/**
	 * Function to request data to client
	 * 
	 * @param nRequestType
	 *            : Type of request
	 * @param data
	 *            : String value to return
	 */
	public static native void callbackRequestClient(final int nRequestType,
			final String data, final String data2, final String data3,
			final String data4, final String data5);
}
