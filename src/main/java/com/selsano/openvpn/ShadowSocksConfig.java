/*
 * Holds the Shadowsocks server settings, round-trips them through JSON with Gson, and exposes
 * package-private fields that ShadowSocksVPNInstance reads directly.
 */
package com.selsano.openvpn;

import com.google.gson.Gson;

import java.io.Serializable;

public class ShadowSocksConfig implements Serializable {
    String serverAddress;
    String serverPort;
    String password;
    String dns1;
    String dns2;
    String cipher;
    String dohHost;
    String dohPath;
    String dnsIP;


    /**
     * passwordDNS packs fields split by "&&&": "pw&&&a&&&b" gives password pw and DNS entries a
     * and b. When there are more than three parts, the fourth to sixth become the DoH host, the
     * DoH path and the DNS IP.
     */
    public ShadowSocksConfig(String serverAddress, String serverPort, String cipher, String passwordDNS){
        String[] splitted = passwordDNS.split("&&&");
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        this.cipher = cipher;
        password = splitted[0];
        this.dns1 = splitted[1];
        this.dns2 = splitted[2];

        if (splitted.length > 3){
            this.dohHost = splitted[3];
            this.dohPath = splitted[4];
            this.dnsIP = splitted[5];
        }

    }

    public static ShadowSocksConfig fromJSON(String json){
        return new Gson().fromJson(json, ShadowSocksConfig.class);
    }

    public String toJSON(){
        return new Gson().toJson(this);
    }
}
