/*
 * Fetches per-protocol connect data from the backend through Retrofit and keeps each answer in a
 * map keyed by protocol. It then turns that raw answer into the result each protocol needs. The
 * three public getters all go through getConnectData, which answers from the cache when it can. On
 * a miss it posts the credentials and the adblock flag, and it stores only non-null successful
 * answers. setAdblock and invalidate empty the cache so the next request fetches again. The map is
 * guarded by this instance's monitor. A cached answer reaches the callback on the caller's thread;
 * a fetched one arrives through Retrofit's callback.
 */
package com.renlalin.vpnsdk;

import com.google.gson.annotations.SerializedName;
import com.renlalin.vpnsdk.rest.ApiClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the per-device connect data of the WireGuard, Shadowsocks and NaiveProxy protocols from
 * the backend and keeps it until invalidate() or an adblock change.
 */
public class KeyManager {
    /**
     * One shared instance, so every caller that uses it shares the same cache and adblock flag.
     */
    public static KeyManager instance = new KeyManager();

    /**
     * Keyed only by protocol name ("wg", "ss2", "np"), not by email or uuid. A request for another
     * account therefore still gets the cached entry until the cache is cleared.
     */
    private final Map<String, KeyData> cache = new HashMap<>();
    /**
     * Sent as "1" or "0" with every fetch. It starts false, and invalidate resets it to false.
     */
    private boolean adblock;

    public interface Callback<T> {
        /** Both are null when the data could not be had. */
        void onResult(T result, DnsConfig dnsConfig);
    }

    /**
     * Holds the two resolver addresses exactly as the backend sent them, with no checking.
     */
    public static class DnsConfig {
        private final String dns1;
        private final String dns2;

        public DnsConfig(String dns1, String dns2) {
            this.dns1 = dns1;
            this.dns2 = dns2;
        }

        public String getDns1() {
            return dns1;
        }

        public String getDns2() {
            return dns2;
        }
    }

    /** DNS over HTTPS: host and path of the resolver, and dnsIP, its address. */
    public static class DoHConfig extends DnsConfig {
        private final String host;
        private final String path;
        public final String dnsIP;

        public DoHConfig(String dns1, String dns2, String host, String path, String dnsIP) {
            super(dns1, dns2);
            this.host = host;
            this.path = path;
            this.dnsIP = dnsIP;
        }

        public String getHost() {
            return host;
        }

        public String getPath() {
            return path;
        }
    }

    public static class WGConfigData {
        private final String key;
        private final String ip;
        private final String ipv6Suffix;

        public WGConfigData(String key, String ip, String ipv6Suffix) {
            this.key = key;
            this.ip = ip;
            this.ipv6Suffix = ipv6Suffix;
        }

        /** The client's private key. */
        public String getKey() {
            return key;
        }

        /** The interface addresses; the IPv6 one only when the server gives a prefix. */
        public String getFullIp(String ipv6Prefix) {
            if (ipv6Prefix == null || ipv6Suffix == null) {
                return ip;
            }
            return ip + ", " + ipv6Prefix + ipv6Suffix;
        }
    }

    /** The backend's answer for one protocol. */
    public static class KeyData {
        /**
         * Gson fills these fields from the JSON answer, with the DoH and DNS address keys mapped
         * from snake_case. Any field missing from the answer stays null.
         */
        public String key;
        public String ip;
        public String ipv6;
        public String password;
        public String dns1;
        public String dns2;
        @SerializedName("doh_host")
        public String dohHost;
        @SerializedName("doh_path")
        public String dohPath;
        @SerializedName("dns_ip")
        public String dnsIP;
    }

    private interface KeyDataCallback {
        void onKeyData(KeyData data);
    }

    public synchronized void setAdblock(String token, boolean adblock) {
        // The cache is cleared only on an actual change, so repeated calls with the same value
        // keep the cached data.
        if (this.adblock != adblock) {
            this.adblock = adblock;
            cache.clear();
        }
    }

    public synchronized void invalidate() {
        cache.clear();
        adblock = false;
    }

    /**
     * The lock is held only for the lookup and the store, never during the request. Two misses for
     * the same protocol therefore each send a request, and whichever answer arrives last stays
     * cached.
     */
    private void getConnectData(String protocol, String email, String password, String uuid, String ipv6Flag, KeyDataCallback callback) {
        KeyData cached;
        synchronized (this) {
            cached = cache.get(protocol);
        }
        if (cached != null) {
            callback.onKeyData(cached);
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        body.put("uuid", uuid);
        body.put("ipv6", ipv6Flag);
        body.put("adblock", adblock ? "1" : "0");
        ApiClient.getApiInteface().getConnectData(protocol, body).enqueue(new retrofit2.Callback<KeyData>() {
            @Override
            public void onResponse(Call<KeyData> call, Response<KeyData> response) {
                // An unsuccessful HTTP status and an empty body both become null, which the
                // getters turn into onResult(null, null). Null is never cached, so the next call
                // tries again.
                KeyData data = response.isSuccessful() ? response.body() : null;
                if (data != null) {
                    synchronized (KeyManager.this) {
                        cache.put(protocol, data);
                    }
                }
                callback.onKeyData(data);
            }

            @Override
            public void onFailure(Call<KeyData> call, Throwable t) {
                // A network or conversion failure is also reported as null and leaves the cache as
                // it was.
                callback.onKeyData(null);
            }
        });
    }

    public void getWGConnectData(String email, String password, String uuid, String ipv6Flag, Callback<WGConfigData> callback) {
        // ipv6Flag goes out as the "ipv6" body field. The answer's ipv6 value becomes the suffix
        // that getFullIp appends to the server's prefix.
        getConnectData("wg", email, password, uuid, ipv6Flag, data -> {
            if (data == null) {
                callback.onResult(null, null);
            } else {
                callback.onResult(new WGConfigData(data.key, data.ip, data.ipv6), new DnsConfig(data.dns1, data.dns2));
            }
        });
    }

    public void getSS2ConnectData(String email, String password, String uuid, Callback<String> callback) {
        // ss2 and np always send "0" for ipv6. Their result is only the password plus DNS
        // settings.
        getConnectData("ss2", email, password, uuid, "0", data -> {
            if (data == null) {
                callback.onResult(null, null);
            } else {
                callback.onResult(data.password, new DnsConfig(data.dns1, data.dns2));
            }
        });
    }

    public void getNPConnectData(String email, String password, String uuid, Callback<String> callback) {
        getConnectData("np", email, password, uuid, "0", data -> {
            if (data == null) {
                callback.onResult(null, null);
            } else {
                // np is the only protocol answered with a DoHConfig, so a caller can downcast the
                // DnsConfig it receives to reach the DoH host, path and address.
                callback.onResult(data.password, new DoHConfig(data.dns1, data.dns2, data.dohHost, data.dohPath, data.dnsIP));
            }
        });
    }
}
