/*
 * Gives typed getters and setters over one private preferences file. A missing string reads as "",
 * a missing flag as false and a missing number as 0. The data limit is the exception among numbers
 * and falls back to DEFAULT_DATA_LIMIT, and the last day reads -1. Every setter writes through its
 * own editor with apply.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored state: account, plan, chosen server, daily traffic and prompt times. One key
 * holds each value, whichever name a screen reads it under.
 */
public class SharedPrefManager {
    /** The daily free traffic until remote config gives its own: 500 MiB. */
    private static final long DEFAULT_DATA_LIMIT = 500L * 1048576L;

    private final SharedPreferences prefs;

    public SharedPrefManager(Context context) {
        // LocaleHelper opens this same file, so its pref_current_language key lives beside these
        // values.
        prefs = context.getSharedPreferences("NORTHGHOST_SHAREDPREFS", Context.MODE_PRIVATE);
    }

    private String string(String key) {
        // Absent keys give "" instead of null, so callers need no null check.
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        // apply updates memory at once and writes to disk later, so a read right after the call
        // already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Login details; getEmail returns "" when no account was saved.
     */
    public String getEmail() { return string("email"); }
    public void setEmail(String email) { put("email", email); }

    public String getPassword() { return string("password"); }
    public void setPassword(String password) { put("password", password); }
    /**
     * Reads the password key, so it returns whatever setPassword last stored.
     */
    public String getUserKey() { return getPassword(); }

    public String getPlanName() { return string("plan_name"); }
    public void setPlanName(String planName) { put("plan_name", planName); }

    public String getPlanId() { return string("product_id"); }
    public void setPlanId(String planId) { put("product_id", planId); }
    /**
     * Writes product_id, the key getPlanId reads.
     */
    public void setProductId(String productId) { setPlanId(productId); }

    public boolean isPremium() { return prefs.getBoolean("premium", false); }
    /**
     * Same key as isPremium.
     */
    public boolean getPremium() { return isPremium(); }
    public void setPremium(boolean premium) { put("premium", premium); }

    public boolean isLoggedIn() { return prefs.getBoolean("logged_in", false); }
    public void setLoggedIn(boolean loggedIn) { put("logged_in", loggedIn); }

    public String getTryForFree() { return string("try_for_free"); }
    public void setTryForFree(String tryForFree) { put("try_for_free", tryForFree); }

    /** Bytes a non-VIP user may move each day. */
    public long getDataLimit() { return prefs.getLong("data_limit", DEFAULT_DATA_LIMIT); }
    /**
     * Overrides the 500 MiB default; storing 1073741824 makes getDataLimit return 1 GiB.
     */
    public void setFreeLimitation(long bytes) { put("data_limit", bytes); }

    /**
     * Both traffic totals are byte counts that start at 0.
     */
    public long getDownloaded() { return prefs.getLong("downloaded", 0); }
    public void setDownloaded(long bytes) { put("downloaded", bytes); }

    public long getUploaded() { return prefs.getLong("uploaded", 0); }
    public void setUploaded(long bytes) { put("uploaded", bytes); }

    /** Day of the year the traffic totals belong to. */
    public int getLastDay() { return prefs.getInt("last_day", -1); }
    /**
     * Uses putInt directly because the helpers cover only strings, longs and booleans; until this
     * is called, getLastDay returns -1.
     */
    public void setLastDay(int day) { prefs.edit().putInt("last_day", day).apply(); }

    /**
     * 0 means no prompt time has been stored yet.
     */
    public long getLastPremiumPromptTime() { return prefs.getLong("last_premium_prompt", 0); }
    public void setLastPremiumPromptTime(long time) { put("last_premium_prompt", time); }

    public long getLastRatingPromptTime() { return prefs.getLong("last_rating_prompt", 0); }
    public void setLastRatingPromptTime(long time) { put("last_rating_prompt", time); }

    public boolean getRated() { return prefs.getBoolean("rated", false); }
    public void setRated(boolean rated) { put("rated", rated); }

    public boolean getRatingShown() { return prefs.getBoolean("rating_shown", false); }
    public void setRatingShown(boolean shown) { put("rating_shown", shown); }

    public boolean getStealthMode() { return prefs.getBoolean("stealth_mode", false); }
    public void setStealthMode(boolean on) { put("stealth_mode", on); }

    /**
     * The chosen server's fields below all read "" until first set.
     */
    public String getFlag() { return string("flag"); }
    public void setFlag(String flag) { put("flag", flag); }

    public String getServerIP() { return string("server_ip"); }
    public void setServerIP(String serverIP) { put("server_ip", serverIP); }

    public String getServerName() { return string("server_name"); }
    public void setServerName(String serverName) { put("server_name", serverName); }

    public String getWgPublic() { return string("wg_public"); }
    public void setWgPublic(String wgPublic) { put("wg_public", wgPublic); }

    public String getHostName() { return string("host_name"); }
    public void setHostName(String hostName) { put("host_name", hostName); }

    public String getPort() { return string("port"); }
    public void setPort(String port) { put("port", port); }
}
