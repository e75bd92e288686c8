/*
 * Builds per-protocol client config text from a server name, port and protocol, and records the
 * chosen server. generateConfigFileForClient puts the config and the account's username and
 * password into an Intent and starts OpenVPNService with it. generateWgConfig only assembles
 * WireGuard text and hands it to a listener. The wg branch of generateConfigFileForClient takes
 * exactly such text as its params.
 */
package com.renlalin.vpnsdk;

import android.content.Context;
import android.content.Intent;

import com.renlalin.vpnsdk.interfaces.ConfigListener;
import com.selsano.openvpn.OpenVPNService;
import com.selsano.openvpn.ShadowSocksConfig;

/**
 * Builds the client config of each protocol with the account's VPN credentials and hands it to
 * OpenVPNService.
 */
public class VpnConfig {
    /**
     * The one cipher used by every Shadowsocks config, for both ss2 and np.
     */
    private static final String SHADOWSOCKS_CIPHER = "chacha20-ietf-poly1305";

    private final String userName;
    private final String password;
    private final String packageName;
    /**
     * Set by either generate method, and null until one of them runs.
     */
    private String serverName;
    private String serverPort;

    public VpnConfig(String userName, String password, String packageName) {
        this.userName = userName;
        this.password = password;
        this.packageName = packageName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerPort() {
        return serverPort;
    }

    /**
     * tcp and udp get an OpenVPN client config, ss2 and np the Shadowsocks JSON (params is
     * "password&&&dns1&&&dns2[&&&dohHost&&&dohPath&&&dnsIP]"), wg takes params as its config text.
     */
    public void generateConfigFileForClient(Context context, String serverName, String protocol, String port,
                                            boolean useBlockByteThreshold, String params, String disallowedPackages) {
        this.serverName = serverName;
        this.serverPort = port;
        String config;
        // Any protocol other than ss2, np or wg falls through to the OpenVPN branch.
        if ("ss2".equals(protocol) || "np".equals(protocol)) {
            config = new ShadowSocksConfig(serverName, port, SHADOWSOCKS_CIPHER, params).toJSON();
        } else if ("wg".equals(protocol)) {
            config = params;
        } else {
            // Only "udp" gets proto udp; everything else, "tcp" and null included, gets
            // tcp-client. auth-user-pass names no file, and the Intent carries the username and
            // password alongside the config.
            config = "client\n"
                    + "dev tun\n"
                    + "proto " + ("udp".equals(protocol) ? "udp" : "tcp-client") + "\n"
                    + "remote " + serverName + " " + port + "\n"
                    + "nobind\n"
                    + "persist-key\n"
                    + "persist-tun\n"
                    + "auth-user-pass\n"
                    + "verb 3\n";
        }
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.setAction(OpenVPNService.CONNECT);
        // setPackage limits the Intent to the given package.
        intent.setPackage(packageName);
        intent.putExtra("config", config);
        intent.putExtra("protocol", protocol);
        intent.putExtra("username", userName);
        intent.putExtra("password", password);
        intent.putExtra("disallowed", disallowedPackages);
        context.startService(intent);
    }

    public void generateWgConfig(Context context, String serverName, String port, String serverKey, String key,
                                 String fullIp, KeyManager.DnsConfig dnsConfig, ConfigListener listener) {
        this.serverName = serverName;
        this.serverPort = port;
        String config = "[Interface]\n"
                + "PrivateKey = " + key + "\n"
                + "Address = " + fullIp + "\n"
                + "DNS = " + dnsConfig.getDns1() + ", " + dnsConfig.getDns2() + "\n"
                + "\n"
                + "[Peer]\n"
                + "PublicKey = " + serverKey + "\n"
                + "AllowedIPs = 0.0.0.0/0, ::/0\n"
                + "Endpoint = " + serverName + ":" + port + "\n";
        // The config is delivered synchronously, on the caller's thread.
        listener.onConfigReceived(config);
    }
}
