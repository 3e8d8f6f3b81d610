package org.cocos2dx.callback;

/**
 * Integer codes passed as requestId to the native callback, plus action types and Facebook item
 * strings.
 */
public class callbackEnum {


	/* GAME DATA */
	public static final int ACTION_TYPE_LOSEGAME = 0;
	/**
	 * Action types form their own numbering and overlap the request codes, so the two sets must
	 * not be mixed.
	 */
	public static final int ACTION_TYPE_WINGAME = 1;
	public static final int ACTION_TYPE_PAUSEGAME = 2;
	public static final int ACTION_TYPE_JOINHOME = 3;
	
	/* FACEBOOK */
	public static final int REQUEST_TYPE_FACEBOOK_LOGIN = 0; /* Callback to get event login success */
	
	// INVITE
	public static final int REQUEST_TYPE_FACEBOOK_INVITE_START = 1; /* Start call API to load list invite friend */
	public static final int REQUEST_TYPE_FACEBOOK_INVITE_END = 2;   /* End call API to load list invite friend */
	
	// POKE
	public static final int REQUEST_TYPE_FACEBOOK_POKE_START = 3;   /* Start call API to load list poke friend */
	public static final int REQUEST_TYPE_FACEBOOK_POKE_END = 4;     /* End call API to load list poke friend */
	
	// LIVE
	public static final int REQUEST_TYPE_FACEBOOK_SEND_SUCCESS = 5; /* Event send success */	
	public static final int REQUEST_TYPE_FACEBOOK_LIVE_START = 6;   /* Start call API to load list live friend */
	public static final int REQUEST_TYPE_FACEBOOK_LIVE_END = 7;     /* End call API to load list live friend */
	
	/* PURCHASE */
	public static final int REQUEST_TYPE_PURCHASE_BUY_SUCCESS = 8;   /* Event buy purchase success */
	public static final int REQUEST_TYPE_PURCHASE_BUY_FAILED = 9;    /* Event buy purchase failed */
	public static final int REQUEST_TYPE_PURCHASE_BUY_CANCELLED = 10; /* Event buy purchase cancelled */
	/**
	 * Request codes are not in numeric order by group; 17 sits with purchases and 16 with
	 * Facebook, so check the whole list before picking a new value.
	 */
	public static final int REQUEST_TYPE_PURCHASE_BUY_FULLHEALTH_SUCCESS = 17; /* Event buy fullhealth success */
	
	/* MAIL */
	public static final int REQUEST_TYPE_FACEBOOK_MAIL_START = 11;   /* Start call API to load list mail friend */
	public static final int REQUEST_TYPE_FACEBOOK_MAIL_LOAD = 12;    /* Get mail from friend */
	public static final int REQUEST_TYPE_FACEBOOK_MAIL_END = 13;    /* Finish loading mail list friend */
	public static final int REQUEST_TYPE_FACEBOOK_MAIL_ACTION_REMOVE = 14; /* Event remove mail */
	public static final int REQUEST_TYPE_FACEBOOK_MAIL_ACTION_SUCCESS = 15; /* Event mail action success */
	
	/**
	 * Each request code must stay unique and match the value the native side expects, since only
	 * the number crosses the boundary.
	 */
	public static final int REQUEST_TYPE_FACEBOOK_NAME = 16;
	
	/* VIDEO PLAY */
	public static final int REQUEST_TYPE_PLAY_VIDEO_SUCCESS = 18;    /* Event play video success */
	public static final int REQUEST_TYPE_PLAY_VIDEO_FAILED = 19;    /* Event play video failed */
	/**
	 * Belongs with the Facebook codes despite its place among the video ones.
	 */
	public static final int REQUEST_TYPE_FACEBOOK_ALLFRIEND = 20;
	public static final int REQUEST_TYPE_PLAY_VIDEO_LOADED = 21;
	
	
	/* FACEBOOK CONSTANTS */
	public final static String CONST_FACEBOOK_GETITEM_TYPE_LIVE_FROM_FRIEND = "get_live_from_friend";
	/**
	 * These strings identify mail and item kinds exchanged with Facebook, so changing one breaks
	 * matching with existing data.
	 */
	public final static String CONST_FACEBOOK_TROLL_TYPE_POKE_FROM_FRIEND = "poke_from_friend";
	public final static String CONST_FACEBOOK_NEEDITEM_TYPE_NEED_PLAY_WITH_ME = "need_play_with_me";
	public final static String CONST_FACEBOOK_NEEDSUPPORT_TYPE_SEND_LIVE_TO_FRIEND = "send_live_to_friend";
}
