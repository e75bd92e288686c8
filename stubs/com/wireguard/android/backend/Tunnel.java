// Stand-in for the WireGuard tunnel library (com.wireguard, whose native device is not available
// here): see GoBackend.
package com.wireguard.android.backend;

public interface Tunnel {
    enum State { DOWN, TOGGLE, UP }

    String getName();

    void onStateChange(State newState);
}
