// Stand-in for Outline's Go shadowsocks client (not served here): a plain device that sends
// nothing, so the connectivity check only validates the config.
package shadowsocks;

public final class Shadowsocks {
    /** 0 when the config names a server, 1 (invalid config) otherwise. */
    public static long checkConnectivity(Client client) throws Exception {
        Config config = client.getConfig();
        return config.getHost() == null || config.getHost().isEmpty() || config.getPort() <= 0 ? 1 : 0;
    }
}
