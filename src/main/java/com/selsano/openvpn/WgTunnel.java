/*
 * Adapts the WireGuard backend's Tunnel interface by reporting a fixed tunnel name and forwarding
 * each state change to an optional listener.
 */
package com.selsano.openvpn;

import com.wireguard.android.backend.Tunnel;

public class WgTunnel implements Tunnel {
    public interface StateChangeListener {
        void onStateChanged(Tunnel.State state);
    }
    private StateChangeListener stateChangeListener;
    public WgTunnel(StateChangeListener stateChangeListener){
        this.stateChangeListener = stateChangeListener;
    }
    @Override
    public String getName() {
        return "VPNWH_Tunnel";
    }

    @Override
    public void onStateChange(Tunnel.State newState) {
        // With a null listener, state changes are ignored.
        if (stateChangeListener != null){
            stateChangeListener.onStateChanged(newState);
        }

    }
}
