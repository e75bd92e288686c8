// Stand-in for WireGuard's GoBackend: a plain device. It keeps each tunnel's state and reports a
// change to the tunnel; no packets move, so the counters stay at zero.
package com.wireguard.android.backend;

import android.content.Context;

import com.wireguard.config.Config;

import java.util.HashMap;
import java.util.Map;

public final class GoBackend {
    private static AlwaysOnCallback alwaysOnCallback;
    private final Map<String, Tunnel.State> states = new HashMap<>();

    public interface AlwaysOnCallback {
        void alwaysOnTriggered();
    }

    /** The VpnService that the tunnel runs in. */
    public static class VpnService extends android.net.VpnService {
    }

    public GoBackend(Context context) {
    }

    public static void setAlwaysOnCallback(AlwaysOnCallback callback) {
        alwaysOnCallback = callback;
    }

    public Tunnel.State getState(Tunnel tunnel) {
        Tunnel.State state = states.get(tunnel.getName());
        return state == null ? Tunnel.State.DOWN : state;
    }

    public Statistics getStatistics(Tunnel tunnel) {
        return new Statistics(0, 0);
    }

    /** UP needs a config; TOGGLE flips the current state. */
    public Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
        Tunnel.State current = getState(tunnel);
        if (state == Tunnel.State.TOGGLE) {
            state = current == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        if (state == Tunnel.State.UP && config == null) {
            throw new BackendException(BackendException.Reason.UNABLE_TO_START_VPN);
        }
        if (state != current) {
            states.put(tunnel.getName(), state);
            tunnel.onStateChange(state);
        }
        return state;
    }
}
