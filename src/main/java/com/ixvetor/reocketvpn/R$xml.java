package com.ixvetor.reocketvpn;

/**
 * XML resource ids, set when the class initializes. The values must match the packaged resource
 * table.
 */
public final class R$xml {
	public static int filepaths;
	public static int network_security_config;
	public static int remote_config_defaults;

    static {
        R$xml.filepaths = 2132148224;
        R$xml.network_security_config = 2132148228;
        R$xml.remote_config_defaults = 2132148229;
    }

    public R$xml() {
        super();
    }
}
