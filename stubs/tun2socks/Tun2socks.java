// Stand-in for Outline's tun2socks (not served here): a plain device that accepts the tun
// descriptor and the client and moves no packets.
package tun2socks;

import shadowsocks.Client;

public final class Tun2socks {
    public static Tunnel connectShadowsocksTunnel(long fd, Client client, boolean isUDPEnabled) throws Exception {
        if (fd < 0) {
            throw new Exception("Invalid tun descriptor");
        }
        return new Tunnel();
    }
}
