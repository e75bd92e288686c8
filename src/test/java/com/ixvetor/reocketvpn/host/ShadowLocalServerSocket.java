/*
 * Acts as the listening side of a Robolectric LocalServerSocket. The constructor takes the channel
 * that ShadowLocalSocket.bind registered under the descriptor, and accept hands each new
 * connection to a fresh LocalSocket whose shadow streams then use it.
 */
package com.ixvetor.reocketvpn.host;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.channels.ServerSocketChannel;

/** The host's part: a LocalServerSocket on the descriptor of a bound ShadowLocalSocket. */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
    private ServerSocketChannel server;

    @Implementation
    protected void __constructor__(FileDescriptor fd) {
        // The map is keyed by object identity, so fd must be the very object that a bound socket's
        // getFileDescriptor returned.
        server = ShadowLocalSocket.LISTENING.get(fd);
    }

    @Implementation
    protected LocalSocket accept() throws IOException {
        LocalSocket socket = new LocalSocket();
        ((ShadowLocalSocket) Shadow.extract(socket)).channel = server.accept();
        return socket;
    }

    @Implementation
    protected void close() throws IOException {
        server.close();
    }
}
