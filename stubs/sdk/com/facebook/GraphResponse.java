package com.facebook;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK: the answer to a Graph API request, a JSON body or an error.
 */
public class GraphResponse {
    public enum PagingDirection {
        NEXT
    }

    private final GraphRequest mRequest;
    private final JSONObject mJSONObject;
    private final FacebookRequestError mError;

    GraphResponse(GraphRequest request, JSONObject jsonObject, FacebookRequestError error) {
        mRequest = request;
        mJSONObject = jsonObject;
        mError = error;
    }

    public FacebookRequestError getError() {
        return mError;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    /** The request for the next page, or null on the last page. */
    public GraphRequest getRequestForPagedResults(PagingDirection direction) {
        // The direction is ignored and the "next" link is always followed, where the SDK also
        // offers PREVIOUS.
        JSONObject paging = mJSONObject == null ? null : mJSONObject.optJSONObject("paging");
        if (paging == null || !paging.has("next")) {
            return null;
        }
        Uri next = Uri.parse(paging.optString("next"));
        Bundle parameters = new Bundle(mRequest.getParameters());
        for (String name : next.getQueryParameterNames()) {
            parameters.putString(name, next.getQueryParameter(name));
        }
        return new GraphRequest(mRequest.getAccessToken(), next.getPath(), parameters, HttpMethod.GET, null);
    }
}
