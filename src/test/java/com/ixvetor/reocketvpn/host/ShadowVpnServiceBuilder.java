package com.ixvetor.reocketvpn.host;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

/**
 * The host's part: establish gives a descriptor that behaves like a TUN device here, a FIFO
 * (reads wait for packets).
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    @Implementation
    protected ParcelFileDescriptor establish() throws IOException, InterruptedException {
        File tun = File.createTempFile("tun", null);
        tun.delete();
        new ProcessBuilder("mkfifo", tun.getPath()).start().waitFor();
        tun.deleteOnExit();
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
