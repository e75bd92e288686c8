package com.selsano.openvpn;

import android.content.Context;

/**
 * Runs the IPSec executable like OpenVPNInstance; OpenVPNService drives it over the "isocket"
 * management socket.
 */
public class IPSecInstance extends OpenVPNInstance {
    public IPSecInstance(Context context, OpenVPNService service) {
        super(context, service);
    }

    @Override
    protected String getAppPath(String packageLib) {
        return packageLib + "/libipsecexe.so";
    }
}
