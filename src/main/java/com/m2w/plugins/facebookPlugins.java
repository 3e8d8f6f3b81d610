/*
 * Connects a Cocos2d-x game to the Facebook Android SDK through one lazily created shared
 * instance. It keeps the login flag and token in memory and in Cocos2dxHelper storage under
 * FB_LOGIN and FB_TOKEN, and reports every outcome to the native side through
 * Cocos2dxCallback.callbackRequest with a callbackEnum type. The poke, invite, send-live and
 * all-friend lists and the app-request mail list are each loaded the same way: a public list
 * method checks login and a per-list loading flag, then posts the first Graph request to the UI
 * thread. A shared callback keeps appending paged results into a member list until it hits a cap,
 * runs out of pages or gets an error, and a load method then reports the collected entries. Four
 * of the lists, when called while logged out, store their request type in _actionTo and start
 * login, and resumeAction replays that request once login succeeds.
 */
package com.m2w.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.galdera.fruitsaga.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.m2w.obj.facebookObj;
import com.m2w.obj.mailObj;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.cocos2dx.callback.callbackEnum;
import org.cocos2dx.callback.Configuration;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class facebookPlugins {
	/*
	 * Defines
	 */
	private static facebookPlugins _facebook = null;
	/**
	 * Must be set to the game's Activity before any other call: methods cast it to Activity for
	 * login, dialogs and runOnUiThread, and read system services and strings from it.
	 */
	public static Context _context = null;
	/**
	 * Static, so SDK initialization and callback registration in addFacebook run at most once per
	 * process.
	 */
	private static boolean added = false;
	
	/*
	 * Variables
	 */
	private CallbackManager loginCallbackManager = null;
	
	/**
	 * Mirrored to the FB_LOGIN key whenever it changes, so addFacebook can restore it on the next
	 * launch.
	 */
	private boolean _isLogin = false;
	private String _token = "";
	/**
	 * Holds a *_START request type saved by a list method called while logged out; -1 means
	 * nothing is pending.
	 */
	private int _actionTo = -1;
	
	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static facebookPlugins getIntansce()
	{
		if(_facebook == null)
		{
			_facebook = new facebookPlugins();
		}
		return _facebook;
	}
	public facebookPlugins()
	{
		
	}
	
	/**
	 * Ignores the Bundle and always creates a new CallbackManager, replacing any earlier one;
	 * addFacebook registers the login callback on whichever manager exists at that moment, so this
	 * must run before it.
	 */
	public void setBunble(Bundle savedInstanceState)
	{
		loginCallbackManager = CallbackManager.Factory.create();
	}
	
	/**
	 * Passes activity results to the CallbackManager so the SDK can deliver both login and
	 * game-request dialog results; the manager must already exist, created by setBunble or
	 * addFacebook.
	 */
	public void onActivityResult(int request, int response, Intent data) {
        loginCallbackManager.onActivityResult(request, response, data);
    }
	
	/**
	 * Returns true only when an active network is connected or connecting; a missing
	 * ConnectivityManager or no active network both give false.
	 */
	public boolean isNetworkOnline() {
	    boolean status=false;
	    ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm != null) {
	        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
	            status= true;
	        }else {
	            status= false;
	        }
	    }
	    return status;
	}
	
	/**
	 * Initializes the SDK, makes sure a CallbackManager exists, registers the login callback, and
	 * then restores the saved flag and token.
	 */
	public void addFacebook()
	{
		if(added == false)
		{
			added = true;
			FacebookSdk.sdkInitialize(_context.getApplicationContext());
			
			if(loginCallbackManager == null)
			{
				loginCallbackManager = CallbackManager.Factory.create();
			}
			LoginManager.getInstance().registerCallback(loginCallbackManager, _facebookCallback);
			
			// The defaults mean a first launch starts logged out with an empty token.
			_isLogin = Cocos2dxHelper.getBoolForKey("FB_LOGIN", false);
			_token = Cocos2dxHelper.getStringForKey("FB_TOKEN", "");
			if (_isLogin)
			{
				// A restored login fetches the user's name at once, so the native side gets it
				// without a new login.
				requestFacebookName();
			}
		}
	}
	public boolean isLogin()
	{
		return _isLogin;
	}
	/**
	 * Logged out with an SDK token and a cached Profile, this takes over the session without any
	 * UI, saves it, reports it and replays any pending action. With a token but no profile, it
	 * resets everything, logs out and calls itself again; because LoginManager.logOut clears the
	 * current token, that second call opens the login flow.
	 */
	public void login(boolean invited)
	{
		if (isLogin() == false)
		{
			if(AccessToken.getCurrentAccessToken() != null){
				// user already logged in
				Profile profile = Profile.getCurrentProfile();
				if (profile != null)
				{
					_isLogin = true;
					requestFacebookName();
					
					Cocos2dxHelper.setBoolForKey("FB_LOGIN",_isLogin);
					_token = AccessToken.getCurrentAccessToken().getToken();
					Cocos2dxHelper.setStringForKey("FB_TOKEN",_token);
					
					// This path sends both the profile id and the token, while
					// _facebookCallback.onSuccess sends only the user id.
					Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_LOGIN, profile.getId(),AccessToken.getCurrentAccessToken().getToken());
					resumeAction();
				}
				else
				{
					_isLogin = false;
					Cocos2dxHelper.setBoolForKey("FB_LOGIN",_isLogin);
					_token = "";
					Cocos2dxHelper.setStringForKey("FB_TOKEN",_token);
					
					logout();
					login(invited);
					
					// The nested login call has only opened the login flow at this point, so the
					// native side first sees an empty login and gets the real result later through
					// _facebookCallback.
					Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_LOGIN, "","");
				}
	        }
			else{
				// No SDK token: this opens the login flow, and its result arrives in
				// _facebookCallback through onActivityResult.
				LoginManager.getInstance().logInWithReadPermissions((Activity) _context,
						Arrays.asList("public_profile", "user_friends","email"));
	        }
		}
		else
		{
			// Already flagged as logged in: the same read permissions are requested again through
			// the login flow.
			LoginManager.getInstance().logInWithReadPermissions((Activity) _context,
					Arrays.asList("public_profile", "user_friends", "email"));
		}
	}
	/**
	 * clear sends every list's END signal first, then the flag and token are reset in memory and
	 * in storage before the SDK session is dropped.
	 */
	public void logout()
	{
		clear();
		
		_isLogin = false;
		Cocos2dxHelper.setBoolForKey("FB_LOGIN",_isLogin);
		_token = "";
		Cocos2dxHelper.setStringForKey("FB_TOKEN",_token);
		
		LoginManager.getInstance().logOut();
	}
	/**
	 * Handles the login result for the callback registered in addFacebook. A success that leaves a
	 * current token marks the user logged in; a success with no token changes nothing. Cancel and
	 * error both reset to logged out and report an empty login.
	 */
	private FacebookCallback<LoginResult> _facebookCallback = new FacebookCallback<LoginResult>() {
		@Override
		public void onSuccess(LoginResult loginResult) {
		
			if(AccessToken.getCurrentAccessToken() != null){
				_isLogin = true;
				requestFacebookName();
				Cocos2dxHelper.setBoolForKey("FB_LOGIN",_isLogin);
				// Only the user id is sent with the login result here; the name arrives later as
				// REQUEST_TYPE_FACEBOOK_NAME.
				Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_LOGIN, AccessToken.getCurrentAccessToken().getUserId());
						
				Log.e("Refresh",AccessToken.getCurrentAccessToken().getUserId());
				_token = AccessToken.getCurrentAccessToken().getToken();
				Cocos2dxHelper.setStringForKey("FB_TOKEN",_token);
					
				// Runs after _isLogin is set to true, so the replayed list method passes its login
				// check instead of saving the action and starting login again.
				resumeAction();
            }
		}

		@Override
		public void onCancel() {
			clear();
			_isLogin = false;
			Cocos2dxHelper.setBoolForKey("FB_LOGIN",_isLogin);
			_token = "";
			Cocos2dxHelper.setStringForKey("FB_TOKEN",_token);
			
			Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_LOGIN, "","");
		}

		@Override
		public void onError(FacebookException exception) {
			clear();
			_isLogin = false;
			Cocos2dxHelper.setBoolForKey("FB_LOGIN",_isLogin);
			_token = "";
			Cocos2dxHelper.setStringForKey("FB_TOKEN",_token);
			
			Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_LOGIN, "","");
		}

	};
	
	/**
	 * Sends an async GET /me with the current token and reports the name field when it succeeds.
	 * An error response, a missing name or a null body throws inside the try or skips it, and then
	 * nothing is sent.
	 */
	public void requestFacebookName()
	{
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
	    GraphRequest mGraphRequest = new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new GraphRequest.Callback() {
	    	@Override
	    	public void onCompleted(GraphResponse response) {
	    		FacebookRequestError error = response.getError();
	    		if (error == null) {
	    			try {
	    				JSONObject userJsonObject = response.getJSONObject();
	    				String strName = userJsonObject.getString("name");
	    				Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_NAME,strName);
	    			} catch (Exception e) {
	    			}
	    		}
	    	}
	    });
	    mGraphRequest.executeAsync();
	}
	/**
	 * Feeds each signing certificate of the installed package into a SHA digest; lookup and
	 * algorithm failures are ignored.
	 */
	public void getKeyHash() {
	    try {
	        PackageInfo info = _context.getPackageManager().getPackageInfo(
	                _context.getPackageName(), 
	                PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	        }
	    } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
	    }
	}
	
	
	public void sendInviteByDialog(String message, String toList, String data, String title, int filter)
	{
	}
	/**
	 * Shows a game request dialog on the UI thread to the given recipients, and an empty recipient
	 * string does nothing. needType chooses the message text and is also set as the request data,
	 * which requestMail later reads back as a mail's objectId.
	 */
	public void sendInviteByString(String listSendTo,String needType)
	{
		if (listSendTo.length() != 0)
		{
			final String strInviteType = needType;
			final String strInviteToId = listSendTo;
			((Activity) _context).runOnUiThread(new Runnable() 
			{
			    public void run() 
				{
					final GameRequestDialog requestDialog = new GameRequestDialog((Activity) _context);
					// The dialog uses the login CallbackManager, so its result also arrives
					// through onActivityResult.
					requestDialog.registerCallback(loginCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
						@Override
						public void onSuccess(GameRequestDialog.Result result) {
					
							List<String> listFacebookId = result.getRequestRecipients();
							
							String mcallbacks = "";
							
							// Joins the recipient ids with a trailing comma, so ids 11 and 22 give
							// "11,22,". Cancel and error both send an empty string under the same
							// SEND_SUCCESS type.
							for (int i =0;i<listFacebookId.size();i++)
							{
								mcallbacks += listFacebookId.get(i) + ",";
							}
							
							Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_SEND_SUCCESS,mcallbacks);
						}

						@Override
						public void onCancel() {
							Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_SEND_SUCCESS,"");
						}

						@Override
						public void onError(FacebookException error) {
							Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_SEND_SUCCESS,"");
						}

						
					});
			    	
			    	String confirmMessage = null;
					// The play-with-me type, the send-live type and any unknown type all get the
					// play-game invite text; only the poke type and the live-from-friend type get
					// their own messages.
					if (strInviteType.equals(callbackEnum.CONST_FACEBOOK_NEEDITEM_TYPE_NEED_PLAY_WITH_ME))
					{
						confirmMessage = _context.getString(R.string.message_invite_friend_play_game);
					}
					else if (strInviteType.equals(callbackEnum.CONST_FACEBOOK_NEEDSUPPORT_TYPE_SEND_LIVE_TO_FRIEND))
					{
						confirmMessage = _context.getString(R.string.message_invite_friend_play_game);
					}
					else if (strInviteType.equals(callbackEnum.CONST_FACEBOOK_TROLL_TYPE_POKE_FROM_FRIEND))
					{
						confirmMessage = _context.getString(R.string.message_poke_friend_ingame);
					}
					else if (strInviteType.equals(callbackEnum.CONST_FACEBOOK_GETITEM_TYPE_LIVE_FROM_FRIEND))
					{
						confirmMessage = _context.getString(R.string.message_send_live_to_me);
					}
					else
					{
						confirmMessage = _context.getString(R.string.message_invite_friend_play_game);
					}
					GameRequestContent.Builder builder = new GameRequestContent.Builder();
					builder.setMessage(confirmMessage);
					builder.setTo(strInviteToId);		
					builder.setData(strInviteType);
					
					GameRequestContent content = builder.build();
					requestDialog.show(content);
				}             
			});
		}
	}
	public void sendInviteByListToken(ArrayList<String> list){
	}
	
	/**
	 * Runs on logout and on a cancelled or failed login. It leaves the member lists and loading
	 * flags alone, so a Graph load still running can report its entries after these END signals.
	 */
	public void clear()
	{
		// tell the native side that every list has finished
		Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_POKE_END);
		Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_INVITE_END);
		Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_LIVE_END);
		Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_MAIL_END);
	}
	/**
	 * Each list method it calls rechecks isLogin, so replaying is only useful after _isLogin has
	 * been set. _actionTo is reset afterwards, so each saved action runs once, and an unknown
	 * value dispatches nothing.
	 */
	public void resumeAction()
	{
		if (_actionTo == callbackEnum.REQUEST_TYPE_FACEBOOK_POKE_START)
		{
			list_poke_friend();
		}
		else if (_actionTo == callbackEnum.REQUEST_TYPE_FACEBOOK_INVITE_START)
		{
			list_invite_friend();
		}
		else if (_actionTo == callbackEnum.REQUEST_TYPE_FACEBOOK_LIVE_START)
		{
			list_send_live();
		}
		else if (_actionTo == callbackEnum.REQUEST_TYPE_FACEBOOK_MAIL_START)
		{
			list_mail();
		}
		
		_actionTo = -1;
	}
	
	//List poke
	private boolean _isLoaddingJsonFriend_poke = false;
	/**
	 * Filled page by page by requestGetPokeFriends and cleared only when a new load starts, so it
	 * keeps the last result until then.
	 */
	private ArrayList<facebookObj> _lstFriendPoke = new ArrayList<facebookObj>();
	/**
	 * Handles each page of /me/friends: it adds that page's entries to _lstFriendPoke, stops at
	 * 100 friends, follows the NEXT paging link otherwise, and reports when no pages are left or a
	 * page returns an error.
	 */
	private GraphRequest.Callback requestGetPokeFriends = new GraphRequest.Callback() {
		public void onCompleted(GraphResponse response) {
			FacebookRequestError error = response.getError();

			if (error == null) {

				try {
					
					JSONArray feedArray = response.getJSONObject().getJSONArray("data");

					for (int i=0; i < feedArray.length(); i++) {
						JSONObject feed = feedArray.getJSONObject(i);
						facebookObj tmp = new facebookObj();
						tmp.facebookId = feed.getString("id");
						tmp.facebookName = feed.getString("name");
						tmp.imagePath = feed.getJSONObject("picture").getJSONObject("data").getString("url");
						
						_lstFriendPoke.add(tmp);
						// The cap is checked after every entry, so the list never holds more than
						// 100. For example, with 60 loaded and a 50-entry page, loading stops
						// after the page's 40th entry and the other 10 are dropped.
						if(_lstFriendPoke.size() >= 100)
						{
							loadFriendsCallback_poke();
							return;
						}
					}
					
				} catch (JSONException e1) {
				}

				// Reached after a full page or after a parse error; a page that fails partway
				// keeps the entries parsed before the error and still moves on to the next page.
				final GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
					
	            if (nextRequest == null) {
	            	loadFriendsCallback_poke();
	            } else {
	                // Attaching this same handler sends each next page back here, where it keeps
	                // adding to _lstFriendPoke.
	                nextRequest.setCallback(requestGetPokeFriends);
	                nextRequest.executeAsync();
	            }
			} else {
				loadFriendsCallback_poke();
			}
		}
	};

	
	/**
	 * Logged out, this saves POKE_START and starts login, and resumeAction calls it again
	 * afterwards. Logged in, a call made during a poke load is ignored; the flag is set before
	 * posting to the UI thread, so a second call made in between is refused too.
	 */
	public void list_poke_friend()
	{
		if (isLogin() == false)
		{
			_actionTo = callbackEnum.REQUEST_TYPE_FACEBOOK_POKE_START;
			login(false);
		}
		else
		{
			if (_isLoaddingJsonFriend_poke == false)
			{
				_isLoaddingJsonFriend_poke = true;
				((Activity) _context).runOnUiThread(new Runnable() {
					public void run() {

						getListAllFriendStart_poke();
					}
				});
			}
		}
	}
	private void loadFriendsCallback_poke()
	{
		// The flag is cleared before the list is sent, so a new list_poke_friend call is accepted
		// again. A failed Graph call also ends here, with the friends loaded before it.
		_isLoaddingJsonFriend_poke = false;
		//call back friend
		for (facebookObj info : _lstFriendPoke)
		{
			// Poke entries carry the id and name only; the invite list also sends the picture URL.
			Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_POKE_START,info.facebookId,info.facebookName);
		}
		
		Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_POKE_END);
	}
	/**
	 * Clears the previous results before requesting, so the native side receives only this load's
	 * friends.
	 */
	private void getListAllFriendStart_poke() {
		_lstFriendPoke.clear();
		
		Bundle params = new Bundle();
		// The picture height differs from the invite list's 110.
		params.putString("fields", "id, name, picture.width(110).height(118)");
		
		//Request written to graph.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// The callback field is passed here, so the first page, like every later one, goes to
		// requestGetPokeFriends.
		GraphRequest friendGraphRequest = new GraphRequest(accessToken, "/me/friends", null, HttpMethod.GET, this.requestGetPokeFriends);
		friendGraphRequest.setParameters(params);
		friendGraphRequest.executeAsync();
	}
	//---------------------------------------------------------------------------------------
	
	//List Invite
	private boolean _isLoaddingJsonFriend_invite = false;

	private ArrayList<facebookObj> _lstFriendInvite = new ArrayList<facebookObj>();
	/**
	 * Uses the same paging, 100-entry cap and parse-error handling as the poke list, but reads
	 * /me/invitable_friends.
	 */
	private GraphRequest.Callback requestGetInviteFriends = new GraphRequest.Callback() {
		public void onCompleted(GraphResponse response) {
			FacebookRequestError error = response.getError();

			if (error == null) {

				try {
					JSONArray feedArray = response.getJSONObject().getJSONArray("data");
					
					for (int i=0; i < feedArray.length(); i++) {
						JSONObject feed = feedArray.getJSONObject(i);
						facebookObj tmp = new facebookObj();
						tmp.facebookId = feed.getString("id");
						tmp.facebookName = feed.getString("name");
						tmp.imagePath = feed.getJSONObject("picture").getJSONObject("data").getString("url");
						
						_lstFriendInvite.add(tmp);
						if(_lstFriendInvite.size() >= 100)
						{
							loadFriendsCallback_invite();
							return;
						}
					}
					
				} catch (JSONException e1) {
				}
	
				final GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
	
	            if (nextRequest == null) {
	            	loadFriendsCallback_invite();
	            } else {
	                nextRequest.setCallback(requestGetInviteFriends);
	                nextRequest.executeAsync();
	            }
			} else {
				loadFriendsCallback_invite();
			}
		}
	};

	/**
	 * Follows the same login and loading-flag rules as list_poke_friend, with INVITE_START as the
	 * saved action.
	 */
	public void list_invite_friend()
	{
		if (isLogin() == false)
		{
			_actionTo = callbackEnum.REQUEST_TYPE_FACEBOOK_INVITE_START;
			login(false);
		}
		else
		{
			if (_isLoaddingJsonFriend_invite == false)
			{
				_isLoaddingJsonFriend_invite = true;
				((Activity) _context).runOnUiThread(new Runnable() {
					public void run() {
	
						getListAllFriendStart_invite();
					}
				});
			}
		}
	}
	private void loadFriendsCallback_invite()
	{
		_isLoaddingJsonFriend_invite = false;
		//call back friend
		for (facebookObj info : _lstFriendInvite)
		{
			// Invite entries carry the id, the name and the picture URL, in that order.
			Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_INVITE_START,info.facebookId,info.facebookName,info.imagePath);
		}
		
		Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_INVITE_END);
	}
	private void getListAllFriendStart_invite() {
		_lstFriendInvite.clear();
		

		Bundle params = new Bundle();
		params.putString("fields", "id, name, picture.width(110).height(110)");
		
		//Request written to graph.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		GraphRequest friendGraphRequest = new GraphRequest(accessToken, "/me/invitable_friends", null, HttpMethod.GET, this.requestGetInviteFriends);
		friendGraphRequest.setParameters(params);
		friendGraphRequest.executeAsync();
	}
	//--------------------------------------------------------------------------------------------------------------------
	
	//List mail
	private boolean _isLoaddingJson_mail = false;
	private ArrayList<mailObj> _lstMail = new ArrayList<mailObj>();
	/**
	 * Keeps only requests whose application namespace equals Configuration.namespace and whose
	 * data is not empty. Requests from another app or with empty data are parsed but not stored,
	 * so they don't count toward the cap and never reach the native side.
	 */
	private GraphRequest.Callback requestMail = new GraphRequest.Callback() {
		public void onCompleted(GraphResponse response) {
			FacebookRequestError error = response.getError();
			if (error == null) 
			{
				try {
					JSONArray feedArray = response.getJSONObject().getJSONArray("data");
					for (int i=0; i < feedArray.length(); i++) {
						JSONObject feed = feedArray.getJSONObject(i);
						
						// Every getString/getJSONObject below throws JSONException when its key is
						// missing (message and data default to ""). One malformed request ends the
						// loop for this page, but the page's paging link is still followed.
						JSONObject application = feed.getJSONObject("application");
						application.getString("category");
						application.getString("link");
						application.getString("name");
						String application_namespace = application.getString("namespace");
						application.getString("id");
						
						feed.getString("created_time");
						
						JSONObject from = feed.getJSONObject("from");
						String from_name = from.getString("name");
						String from_id = from.getString("id");
						
						String message = feed.optString("message");
						String data = feed.optString("data");
						
						feed.getJSONObject("to");
						from.getString("name");
						from.getString("id");
						
						String mail_id = feed.getString("id");
						
						if (application_namespace.equals(Configuration.namespace) && data.length() > 0)
						{
							mailObj tmp = new mailObj(); 
							tmp.facebookId = from_id;
							tmp.facebookName = from_name;
							tmp.message = message;
							tmp.objectId = data;
							tmp.mailId = mail_id;
							_lstMail.add(tmp);
						}
						
						// With 49 mails stored, the next accepted request makes 50 and ends the
						// load at once; the rest of that page and any later pages are not read.
						if(_lstMail.size() >= 50)
						{
							loadMailCallback();
							return;
						}				
					}
				} catch (JSONException e1) {
				}

				final GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
	
	            if (nextRequest == null) {
	            	loadMailCallback();
	            } else {
	                nextRequest.setCallback(requestMail);
	                nextRequest.executeAsync();
	            }
			}
			else
			{
				loadMailCallback();
			}
		}
	};

	/**
	 * Follows the same login and loading-flag rules as the friend lists, with MAIL_START as the
	 * saved action.
	 */
	public void list_mail()
	{
		if (isLogin() == false)
		{
			_actionTo = callbackEnum.REQUEST_TYPE_FACEBOOK_MAIL_START;
			login(false);
		}
		else
		{
			if (_isLoaddingJson_mail == false)
			{
				_isLoaddingJson_mail = true;
				((Activity) _context).runOnUiThread(new Runnable() {
					public void run() {
	
						getListMailUser();
					}
				});
			}
		}
	}
	private void loadMailCallback()
	{
		_isLoaddingJson_mail = false;
		for (mailObj info : _lstMail)
		{
			// Each mail is sent as sender id, sender name, message, data as objectId, and request
			// id; executeMail takes that request id as its requestId.
			Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_MAIL_START,info.facebookId,info.facebookName,info.message,info.objectId,info.mailId);
		}
		
		Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_MAIL_END);
	}
	/**
	 * Unlike the friend lists, no fields parameter is set, and the callback expects application,
	 * from, to and id on each request.
	 */
	private void getListMailUser() {
		_lstMail.clear();
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		GraphRequest requestMailGraph = new GraphRequest( 
			     accessToken, 
			     "me/apprequests", 
			     null, 
			     HttpMethod.GET, 
			     this.requestMail
			); 
	    requestMailGraph.executeAsync();
	}
	//---------------------------------------------------------------------------------
	
	
	//List all friend
		private boolean _isLoaddingJsonFriend_allfriend = false;

		private ArrayList<facebookObj> _lstFriendAll = new ArrayList<facebookObj>();
		/**
		 * This list has no cap: every page of /me/friends is added until no next page is left or a
		 * page returns an error.
		 */
		private GraphRequest.Callback requestAllFriends = new GraphRequest.Callback() {
			public void onCompleted(GraphResponse response) {
			
				FacebookRequestError error = response.getError();
				if (error == null) 
				{
					try {
						JSONArray feedArray = response.getJSONObject().getJSONArray("data");
				
						for (int i=0; i < feedArray.length(); i++) {
							JSONObject feed = feedArray.getJSONObject(i);
							facebookObj tmp = new facebookObj();
							tmp.facebookId = feed.getString("id");
							tmp.facebookName = feed.getString("name");
							tmp.imagePath = feed.getJSONObject("picture").getJSONObject("data").getString("url");
						
							_lstFriendAll.add(tmp);
						}
					
					} catch (JSONException e1) {
					}
	
					final GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
	
					if (nextRequest == null) {
						loadFriendsCallback_allfriend();
					} else {
						nextRequest.setCallback(requestAllFriends);
						nextRequest.executeAsync();
					}
				}
				else
				{
					loadFriendsCallback_allfriend();
				}
			}
		};

		/**
		 * Runs only while logged in; unlike the other lists, a logged-out call saves no action and
		 * starts no login, so it does nothing.
		 */
		public void list_all_friend()
		{
			if (isLogin() == true)
			{
				if (_isLoaddingJsonFriend_allfriend == false)
				{
					_isLoaddingJsonFriend_allfriend = true;
					((Activity) _context).runOnUiThread(new Runnable() {
						public void run() {
	
							getListAllFriendStart_allfriend();
						}
					});
				}
			}
		}
		/**
		 * Sends one string instead of one callback per friend, with each id followed by ",|". For
		 * example, ids 11 and 22 give "11,|22,|", and no friends gives an empty string. No END
		 * signal is sent.
		 */
		private void loadFriendsCallback_allfriend()
		{
			_isLoaddingJsonFriend_allfriend = false;
			//call back friend
			
			String mcallbacks = "";
			
			for (facebookObj info : _lstFriendAll)
			{
				mcallbacks += info.facebookId;
				mcallbacks += ",";
				mcallbacks += "|";
			}
			Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_ALLFRIEND,mcallbacks);
		}
		private void getListAllFriendStart_allfriend() {
			_lstFriendAll.clear();
			

			Bundle params = new Bundle();
			params.putString("fields", "id, name, picture.width(110).height(118)");
			
			//Request written to graph.

			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			GraphRequest friendGraphRequest = new GraphRequest(accessToken, "/me/friends", null, HttpMethod.GET, this.requestAllFriends);
			friendGraphRequest.setParameters(params);
			friendGraphRequest.executeAsync();
		}
		//-----------------------------------------------------------------------------------
		
		
		//List send live
		private boolean _isLoaddingJsonFriend_sendlive = false;

		private ArrayList<facebookObj> _lstFriendSendLive = new ArrayList<facebookObj>();
		/**
		 * Uses the same paging, 100-entry cap and parse-error handling as the poke list.
		 */
		private GraphRequest.Callback requestGetLiveFriends = new GraphRequest.Callback() {
			public void onCompleted(GraphResponse response) {
			
				FacebookRequestError error = response.getError();
				if (error == null) {
					try {
						JSONArray feedArray = response.getJSONObject().getJSONArray("data");
					
						for (int i=0; i < feedArray.length(); i++) {
							JSONObject feed = feedArray.getJSONObject(i);
							facebookObj tmp = new facebookObj();
							tmp.facebookId = feed.getString("id");
							tmp.facebookName = feed.getString("name");
							tmp.imagePath = feed.getJSONObject("picture").getJSONObject("data").getString("url");
							
							_lstFriendSendLive.add(tmp);
							if(_lstFriendSendLive.size() >= 100)
							{
								loadFriendsCallback_sendLive();
								return;
							}
						}
						} catch (JSONException e1) {
						}
		
						final GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
		
						if (nextRequest == null) {
							loadFriendsCallback_sendLive();
						} else {
							nextRequest.setCallback(requestGetLiveFriends);
							nextRequest.executeAsync();
						}
					} else {
						loadFriendsCallback_sendLive();
					}
				}
			};

		/**
		 * Follows the same login and loading-flag rules as list_poke_friend, with LIVE_START as
		 * the saved action.
		 */
		public void list_send_live()
		{
			if (isLogin() == false)
			{
				_actionTo = callbackEnum.REQUEST_TYPE_FACEBOOK_LIVE_START;
				login(false);
			}
			else
			{
				if (_isLoaddingJsonFriend_sendlive == false)
				{
					_isLoaddingJsonFriend_sendlive = true;
					((Activity) _context).runOnUiThread(new Runnable() {
						public void run() {
		
							getListAllFriendStart_sendLive();
						}
					});
				}
			}
		}
		private void loadFriendsCallback_sendLive()
		{
			_isLoaddingJsonFriend_sendlive = false;
			
			//call back friend
			for (facebookObj info : _lstFriendSendLive)
			{
				// Send-live entries carry the id and name only, like the poke list.
				Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_LIVE_START,info.facebookId,info.facebookName);
			}
			Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_LIVE_END);
		}
		private void getListAllFriendStart_sendLive() {
			_lstFriendSendLive.clear();
			

			Bundle params = new Bundle();
			params.putString("fields", "id, name, picture.width(110).height(118)");
			
			//Request written to graph.

			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			GraphRequest friendGraphRequest = new GraphRequest(accessToken, "/me/friends", null, HttpMethod.GET, this.requestGetLiveFriends);
			friendGraphRequest.setParameters(params);
			friendGraphRequest.executeAsync();
		}
		//-----------------------------------------------------------------------------------
		
		protected int FACEBOOK_REQUEST_MAIL_TYPE_ACCEPT = 0;
		protected int FACEBOOK_REQUEST_MAIL_TYPE_READ = 1;
		protected int FACEBOOK_REQUEST_MAIL_TYPE_READALL = 2;
		protected int FACEBOOK_REQUEST_MAIL_TYPE_DELETE = 3;
		/**
		 * Parses strActionId as an int, so text that isn't a number throws NumberFormatException.
		 * Accept (0) and delete (3) both send a Graph DELETE for requestId and differ only in the
		 * callback type they report; read (1), read-all (2) and any other code do nothing.
		 * executeAndWait blocks the calling thread until the request and its callback have
		 * finished.
		 */
		public void executeMail(final String requestId, String userId, String strActionId) {
			///check mail
			
			int actionId = Integer.parseInt(strActionId);
			if (actionId  == FACEBOOK_REQUEST_MAIL_TYPE_ACCEPT)
			{
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				GraphRequest requst = GraphRequest.newDeleteObjectRequest(accessToken, requestId, new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse gResponse) 
					{
						boolean bSuccess = false;
						try {
							// The result is "1" only when the response body has success set to
							// true; an error response, a null body or a missing key leaves it
							// false.
							bSuccess = gResponse.getJSONObject().getBoolean("success");
						}
						catch(Exception ex){}
						
						// requestId is sent back so the native side can match the result to its
						// mail entry.
						Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_MAIL_ACTION_SUCCESS,requestId,bSuccess ? "1" : "0");
					}});
				requst.executeAndWait();
			}
			else if (actionId  == FACEBOOK_REQUEST_MAIL_TYPE_READ)
			{
				
			}
			else if (actionId  == FACEBOOK_REQUEST_MAIL_TYPE_READALL)
			{
				
			}
			else if (actionId  == FACEBOOK_REQUEST_MAIL_TYPE_DELETE)
			{
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				GraphRequest requst = GraphRequest.newDeleteObjectRequest(accessToken, requestId, new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse gResponse) 
					{
						boolean bSuccess = false;
						try {
							bSuccess = gResponse.getJSONObject().getBoolean("success");
						}
						catch(Exception ex){}
						
						// Reported under MAIL_ACTION_REMOVE, where the accept branch uses
						// MAIL_ACTION_SUCCESS, with the same "1"/"0" result.
						Cocos2dxCallback.callbackRequest(callbackEnum.REQUEST_TYPE_FACEBOOK_MAIL_ACTION_REMOVE,requestId,bSuccess ? "1" : "0");
					}});
				requst.executeAndWait();
			}
			
		}
}
