package com.facebook;

/**
 * Stand-in for the Facebook SDK: the signed-in user's profile, kept for the process.
 */
public class Profile {
    private static Profile sCurrentProfile = null;

    private final String mId;

    public Profile(String id) {
        mId = id;
    }

    public static Profile getCurrentProfile() {
        return sCurrentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        // This only sets a static field, where the SDK also caches the profile and broadcasts the
        // change.
        sCurrentProfile = profile;
    }

    public String getId() {
        return mId;
    }
}
