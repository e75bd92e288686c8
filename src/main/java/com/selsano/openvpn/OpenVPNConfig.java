package com.selsano.openvpn;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A session's config as VpnConfig wrote it: an OpenVPN client config, the Shadowsocks JSON or
 * the WireGuard text.
 */
public class OpenVPNConfig {
    private final String config;

    public OpenVPNConfig(String config) {
        this.config = config;
    }

    /**
     * Writes the client config for the executable, which becomes a management client of the unix
     * socket at managementSocket, waits on hold until released and asks for credentials over it.
     */
    public void writeToFile(File file, String managementSocket, Context context) throws IOException {
        String text = config + "\n"
                + "management " + managementSocket + " unix\n"
                + "management-client\n"
                + "management-hold\n"
                + "management-query-passwords\n";
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public ShadowSocksConfig getShadowsocksConfig() {
        return ShadowSocksConfig.fromJSON(config);
    }

    public String getWGConfig() {
        return config;
    }
}
