/*
 * Stores each AccountDetails as a Gson JSON string under a caller-chosen key in one private
 * SharedPreferences file. getAccountDetails returns null when nothing is stored under the key. The
 * set and clear methods write with apply, so the change is visible in memory at once and reaches
 * disk later.
 */
package com.renlalin.vpnsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Account details kept as JSON in SharedPreferences, one entry a key.
 */
public class Preferences {
    private static final String NAME = "vpnsdk_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static AccountDetails getAccountDetails(Context context, String key) {
        String json = prefs(context).getString(key, null);
        // A missing key yields null without parsing. A stored value is rebuilt field by field from
        // its JSON.
        return json == null ? null : new Gson().fromJson(json, AccountDetails.class);
    }

    public static void setAccountDetails(Context context, String key, AccountDetails accountDetails) {
        prefs(context).edit().putString(key, new Gson().toJson(accountDetails)).apply();
    }

    public static void clearAccountDetails(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
