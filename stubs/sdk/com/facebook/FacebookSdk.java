package com.facebook;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the Facebook SDK's set-up. There is no Facebook server here: setting the SDK up
 * reads the stand-in server's data (the user, friends and app requests) from the JSON file named
 * by the system property facebook.graph.data, and GraphRequest and LoginManager answer from it.
 */
public class FacebookSdk {
    public static final String GRAPH_DATA_PROPERTY = "facebook.graph.data";
    private static JSONObject sGraphData = null;

    public static synchronized void sdkInitialize(Context applicationContext) {
        // An unreadable file throws here, unlike the SDK, which reads its app ID from the
        // manifest.
        String path = System.getProperty(GRAPH_DATA_PROPERTY);
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            sGraphData = new JSONObject(text);
        } catch (IOException | JSONException | RuntimeException e) {
            throw new FacebookException("Cannot read the Graph data file " + GRAPH_DATA_PROPERTY + "=" + path, e);
        }
        Log.i("FacebookSdk", "sdkInitialize " + applicationContext.getPackageName() + " with " + path);
    }

    /** The stand-in server's data, shared by the stand-in's classes. */
    public static synchronized JSONObject getGraphData() {
        if (sGraphData == null) {
            throw new FacebookException("The SDK has not been initialized, call FacebookSdk.sdkInitialize() first");
        }
        return sGraphData;
    }
}
