/*
 * Supplies a device identifier by trying sources in order: the telephony device id, then the
 * system's ANDROID_ID, then a random UUID kept in private shared preferences. Each source is tried
 * only if the previous one left the string null or empty. An exception from a source is swallowed,
 * so the next source is tried. The static context must be set before use.
 */
package com.m2w.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class devicesPlugins {
    private static devicesPlugins _devices = null;
    public static Context _context = null;

    public static devicesPlugins getIntansce() {
        if(null == _devices) {
            _devices = new devicesPlugins();
        }
        return _devices;
    }

    public devicesPlugins(){}

    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    private static String uniqueID = null;

    /**
     * Caches the UUID in a static field. The first call reads preferences and, if no value is
     * stored, generates one and commits it, so later launches return the same value.
     */
    private synchronized String getId()
    {
        if (uniqueID == null)
        {
            SharedPreferences sharedPrefs = _context.getSharedPreferences(
                    PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null)
            {
                uniqueID = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                editor.commit();
            }
        }
        return uniqueID;
    }

    public String getDeviceID(){

        String devicesId = "";

        //get device id
        if(devicesId == null || devicesId.length() == 0) {
            try{
                TelephonyManager mTelephonyMgr = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
                devicesId = mTelephonyMgr.getDeviceId();
            } catch (Exception e) {
                // Do nothing if error
            }
        }

        if(devicesId == null || devicesId.length() == 0) {
            try{
                devicesId = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                // Do nothing if error
            }
        }

        if(devicesId == null || devicesId.length() == 0) {
            try{
                devicesId = getId();
            } catch (Exception e) {
                // Do nothing if error
            }
        }

        // The result can still be null or empty if all three sources fail.
        return devicesId;
    }
}
