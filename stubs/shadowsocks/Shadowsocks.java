// Stand-in for Outline's Go shadowsocks client (not served here): a plain device. The
// connectivity check only tries a TCP connection to the server.
package shadowsocks;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class Shadowsocks {
    /** 0 when the server accepts a TCP connection, 2 (unreachable) otherwise. */
    public static long checkConnectivity(Client client) throws Exception {
        Config config = client.getConfig();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(config.getHost(), (int) config.getPort()), 3000);
            return 0;
        } catch (java.io.IOException e) {
            return 2;
        }
    }
}
