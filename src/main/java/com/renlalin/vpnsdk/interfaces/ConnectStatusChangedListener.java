/*
 * Receives each connection state change as an OpenVPNState value.
 */
package com.renlalin.vpnsdk.interfaces;

import com.selsano.openvpn.OpenVPNState;

public interface ConnectStatusChangedListener {
    void onStatusChanged(OpenVPNState state);
}
