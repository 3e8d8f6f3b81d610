/*
 * Answers Graph requests locally from the JSON that FacebookSdk shares, with no network.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph API request. It is answered from the stand-in server's
 * data (see FacebookSdk): "me", and "me/friends", "me/invitable_friends" and "me/apprequests" in
 * pages of PAGE_SIZE; a DELETE of an app request's id removes it. A request without an access
 * token, or to another path, is answered with an error.
 */
public class GraphRequest {
    public static final int PAGE_SIZE = 25;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final HttpMethod mHttpMethod;
    private Bundle mParameters;
    private Callback mCallback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        mParameters = parameters != null ? parameters : new Bundle();
        mHttpMethod = httpMethod;
        mCallback = callback;
    }

    public static GraphRequest newDeleteObjectRequest(AccessToken accessToken, String id, Callback callback) {
        return new GraphRequest(accessToken, id, null, HttpMethod.DELETE, callback);
    }

    AccessToken getAccessToken() {
        return mAccessToken;
    }

    Bundle getParameters() {
        return mParameters;
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Answers later, on the main thread. */
    public void executeAsync() {
        // Unlike the SDK, which sends the request off the main thread, this runs the whole answer,
        // callback included, later on the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                executeAndWait();
            }
        });
    }

    public GraphResponse executeAndWait() {
        GraphResponse response;
        try {
            response = answer();
        } catch (JSONException e) {
            response = new GraphResponse(this, null, new FacebookRequestError(e.toString()));
        }
        Log.i("GraphRequest", mHttpMethod + " /" + mGraphPath + " " + mParameters
                + (response.getError() != null ? " -> " + response.getError() : ""));
        if (mCallback != null) {
            mCallback.onCompleted(response);
        }
        return response;
    }

    private GraphResponse answer() throws JSONException {
        if (mAccessToken == null) {
            return new GraphResponse(this, null, new FacebookRequestError("An active access token must be used"));
        }
        JSONObject data = FacebookSdk.getGraphData();
        if (mHttpMethod == HttpMethod.DELETE) {
            JSONArray requests = data.getJSONArray("apprequests");
            boolean removed = false;
            for (int i = 0; i < requests.length() && !removed; i++) {
                if (requests.getJSONObject(i).getString("id").equals(mGraphPath)) {
                    requests.remove(i);
                    removed = true;
                }
            }
            return new GraphResponse(this, new JSONObject().put("success", removed), null);
        }
        if (mHttpMethod == HttpMethod.GET && mGraphPath.equals("me")) {
            return new GraphResponse(this, data.getJSONObject("me"), null);
        }
        String list = mGraphPath.startsWith("me/") ? mGraphPath.substring(3) : "";
        if (mHttpMethod != HttpMethod.GET || !list.matches("friends|invitable_friends|apprequests")) {
            return new GraphResponse(this, null, new FacebookRequestError("Unknown path components: /" + mGraphPath));
        }
        JSONArray all = data.getJSONArray(list);
        // Pages go by an offset parameter alone, 25 at a time: over 30 items, offset 0 gives items
        // 0 to 24 and a next of ?offset=25, which gives 25 to 29 and no next.
        int offset = Integer.parseInt(mParameters.getString("offset", "0"));
        JSONArray page = new JSONArray();
        for (int i = offset; i < all.length() && i < offset + PAGE_SIZE; i++) {
            page.put(all.get(i));
        }
        JSONObject body = new JSONObject().put("data", page);
        if (offset + PAGE_SIZE < all.length()) {
            body.put("paging", new JSONObject().put("next", "/" + mGraphPath + "?offset=" + (offset + PAGE_SIZE)));
        }
        return new GraphResponse(this, body, null);
    }
}
