/*
 * Emulates Android's LocalSocket with JDK UNIX-domain channels. bind opens a listening
 * ServerSocketChannel and publishes it in LISTENING under a new descriptor object.
 * ShadowLocalServerSocket picks it up from there and, on accept, fills in channel on a new socket.
 * The stream methods read and write that channel, so they need an accepted socket; a socket that
 * was only bound has no channel.
 */
package com.ixvetor.reocketvpn.host;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The host's part: Android's unix LocalSocket over Java's UNIX-domain socket channels. A bound
 * socket listens (its descriptor opens a LocalServerSocket); an accepted one carries a stream.
 * Descriptors cannot travel with a write here.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {
    /**
     * Keyed by identity rather than by descriptor value, because the FileDescriptor made in bind
     * is never opened; only that same object finds its channel.
     */
    static final Map<FileDescriptor, ServerSocketChannel> LISTENING = Collections.synchronizedMap(new IdentityHashMap<>());
    private ServerSocketChannel server;
    private FileDescriptor descriptor;
    /**
     * Set by ShadowLocalServerSocket.accept; it stays null on a socket that was only bound.
     */
    SocketChannel channel;

    /**
     * Like Android, a stale socket file at the path is replaced. A path longer than a socket
     * address may be (Robolectric's data directories are deep) is a link to one in /tmp.
     */
    @Implementation
    protected void bind(LocalSocketAddress address) throws IOException {
        Path path = Path.of(address.getName());
        Path socket = path;
        // Removes a stale socket file, or the link left by an earlier long-path bind, before
        // binding again.
        Files.deleteIfExists(path);
        // The short /tmp name depends only on the path's hash, so rebinding the same long path
        // reuses that file and clears it first.
        if (path.toString().length() > 100) {
            socket = Path.of("/tmp", "localsocket-" + Integer.toHexString(path.toString().hashCode()));
            Files.deleteIfExists(socket);
            Files.createSymbolicLink(path, socket);
        }
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(socket));
        descriptor = new FileDescriptor();
        LISTENING.put(descriptor, server);
    }

    @Implementation
    protected boolean isBound() {
        // True for a listener and for an accepted socket, although getFileDescriptor is non-null
        // only on the listener.
        return server != null || channel != null;
    }

    @Implementation
    protected FileDescriptor getFileDescriptor() {
        return descriptor;
    }

    @Implementation
    protected InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                // Masks the byte to 0..255, so a data byte of 0xFF comes back as 255 and cannot be
                // mistaken for the -1 that marks end of stream.
                return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return channel.read(ByteBuffer.wrap(b, off, len));
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
                // One channel write may take only part of the buffer, so the call repeats until
                // all len bytes are sent.
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
            }
        };
    }

    @Implementation
    protected void setFileDescriptorsForSend(FileDescriptor[] fds) {
    }

    @Implementation
    protected FileDescriptor[] getAncillaryFileDescriptors() {
        return null;
    }

    @Implementation
    protected void close() throws IOException {
        if (channel != null) channel.close();
        if (server != null) server.close();
    }
}
