package com.selsano.openvpn;

import java.io.IOException;

/**
 * One protocol's running tunnel, started by OpenVPNService.
 */
public interface IVPNInstance {
    boolean initialized();

    boolean isRunning();

    /** dns is the management socket path for the instances that have one, else null. */
    void start(OpenVPNConfig config, String dns) throws IOException;

    void stop();
}
