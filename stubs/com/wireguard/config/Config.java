// Stand-in for WireGuard's config parser: reads the [Interface] and [Peer] sections of a
// wg-quick text into key/value maps.
package com.wireguard.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Config {
    private final Map<String, String> interfaceSection;
    private final List<Map<String, String>> peers;

    private Config(Map<String, String> interfaceSection, List<Map<String, String>> peers) {
        this.interfaceSection = interfaceSection;
        this.peers = peers;
    }

    public Map<String, String> getInterface() {
        return interfaceSection;
    }

    public List<Map<String, String>> getPeers() {
        return peers;
    }

    /**
     * WireGuard parses each key into typed Interface and Peer objects and rejects bad or unknown
     * ones, but this stub keeps any key=value text as unchecked strings.
     */
    public static Config parse(InputStream stream) throws IOException, BadConfigException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        Map<String, String> iface = null;
        List<Map<String, String>> peers = new ArrayList<>();
        Map<String, String> current = null;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) continue;
            if ("[Interface]".equalsIgnoreCase(line)) {
                iface = current = new LinkedHashMap<>();
            } else if ("[Peer]".equalsIgnoreCase(line)) {
                current = new LinkedHashMap<>();
                peers.add(current);
            } else {
                int eq = line.indexOf('=');
                if (current == null || eq <= 0) {
                    throw new BadConfigException("Unexpected line: " + line);
                }
                current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        if (iface == null || !iface.containsKey("PrivateKey")) {
            throw new BadConfigException("[Interface] with a PrivateKey is required");
        }
        return new Config(iface, peers);
    }
}
