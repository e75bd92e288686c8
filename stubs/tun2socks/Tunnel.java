// Stand-in for Outline's tun2socks tunnel (see Tun2socks).
package tun2socks;

public class Tunnel {
    private boolean connected = true;

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
}
