package com.selsano.openvpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Reads a session from the CONNECT intent's extras and keeps it, so that a restart of the service
 * by the system (a null intent) resumes the last session.
 */
public class ConfigManager {
    private static final String[] KEYS = {"config", "protocol", "username", "password", "disallowed"};
    private final SharedPreferences preferences;

    public ConfigManager(Context context, Intent intent) {
        preferences = context.getSharedPreferences("vpn_last_session", Context.MODE_PRIVATE);
        if (intent != null) {
            SharedPreferences.Editor editor = preferences.edit();
            for (String key : KEYS) {
                editor.putString(key, intent.getStringExtra(key));
            }
            editor.commit();
        }
    }

    public String getConfig() {
        return preferences.getString("config", null);
    }

    public AuthData getAuthData() {
        return new AuthData(preferences.getString("username", null), preferences.getString("password", null));
    }

    /** ";"-joined entries such as "-P@com.example.app", or null. */
    public String getDisallowedPackages() {
        return preferences.getString("disallowed", null);
    }

    public String getProtocol() {
        return preferences.getString("protocol", null);
    }
}
