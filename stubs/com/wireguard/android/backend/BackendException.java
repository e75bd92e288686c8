// Stand-in for WireGuard's backend failure (see GoBackend).
package com.wireguard.android.backend;

public class BackendException extends Exception {
    /**
     * This stub has only three of WireGuard's failure reasons.
     */
    public enum Reason { UNABLE_TO_START_VPN, TUN_CREATION_ERROR, GO_ACTIVATION_ERROR_CODE }

    private final Reason reason;

    public BackendException(Reason reason) {
        super(reason.name());
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
