package com.renlalin.vpnsdk;

public final class Constants {
    /** Process name of the VPN executable. */
    public static final String PROCESS_NAME = "libopenvpnexe.so";

    private Constants() {
    }
}
