package com.selsano.openvpn;

/**
 * The states that the VPN service broadcasts. Level 0: not connected, exiting or finished; 1 and
 * 2: connecting (2 once the server answers); 3: connected.
 */
public enum OpenVPNState {
    NOT_CONNECTED(0),
    CONNECTING(1),
    WAIT(1),
    RECONNECTING(1),
    AUTH(2),
    GET_CONFIG(2),
    TCP_CONNECT(2),
    ASSIGN_IP(2),
    ADD_ROUTES(2),
    CONNECTED(3),
    EXITING(0),
    FINISHED(0);

    private final int level;

    OpenVPNState(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /** Any state string the service sends; an unknown or null one is NOT_CONNECTED. */
    public static OpenVPNState fromString(String state) {
        if (state != null) {
            for (OpenVPNState value : values()) {
                if (value.name().equals(state)) {
                    return value;
                }
            }
        }
        return NOT_CONNECTED;
    }
}
