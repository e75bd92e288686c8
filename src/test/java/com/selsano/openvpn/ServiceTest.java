/*
 * Runs OpenVPNService and its helpers under Robolectric and observes them through the broadcasts
 * the service sends. setUp registers one receiver for the package's VPN_STATUS, SERVICE_STATUS and
 * BYTECOUNT actions and records them as "ACTION:status" strings and [in, out] pairs in
 * copy-on-write lists, which can be read while entries are added. Most tests start a tunnel by
 * generating a client config with VpnConfig and wait for a status string; stop sends the CMD 1
 * control broadcast and waits for FINISHED. Others drive the management connection over a Unix
 * socket, the notification title, and OpenVPNInterface's builder directly.
 */
package com.selsano.openvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.VpnService;
import android.os.Looper;

import com.ixvetor.reocketvpn.host.Host;
import com.renlalin.vpnsdk.VpnConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** OpenVPNService and its parts under Robolectric, with the stand-in executables. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private final List<String> statuses = new CopyOnWriteArrayList<>();
    private final List<long[]> byteCounts = new CopyOnWriteArrayList<>();
    private Context app;

    @Before
    public void setUp() throws Exception {
        Host.install();
        app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        IntentFilter filter = new IntentFilter(pkg + ".VPN_STATUS");
        filter.addAction(pkg + ".SERVICE_STATUS");
        filter.addAction(pkg + ".BYTECOUNT");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().endsWith(".BYTECOUNT")) {
                    // -1 marks a missing extra.
                    byteCounts.add(new long[]{intent.getLongExtra("bytesIn", -1), intent.getLongExtra("bytesOut", -1)});
                } else {
                    // Strips the package and its dot: pkg.VPN_STATUS with status CONNECTED is
                    // stored as "VPN_STATUS:CONNECTED".
                    statuses.add(intent.getAction().substring(pkg.length() + 1) + ":" + intent.getStringExtra("status"));
                }
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void stop() {
        Intent control = new Intent(app.getPackageName() + ".VPNSERVICE").setPackage(app.getPackageName()).putExtra("CMD", 1);
        app.sendBroadcast(control);
        assertTrue(Host.runUntil(10000, () -> statuses.contains("VPN_STATUS:FINISHED")));
    }

    @Test
    public void emptyCredentialsEndInExitingAndFailed() {
        // Empty user name and password: the start must end in FAILED with EXITING reported and
        // never CONNECTED.
        new VpnConfig("", "", app.getPackageName()).generateConfigFileForClient(app, "127.0.1.1", "tcp", "1194", true, null, null);
        assertTrue(Host.runUntil(15000, () -> statuses.contains("SERVICE_STATUS:FAILED")));
        assertTrue(statuses.contains("VPN_STATUS:EXITING"));
        assertTrue(!statuses.contains("VPN_STATUS:CONNECTED"));
    }

    @Test
    public void ipsecRunsItsExecutableOverItsOwnSocket() {
        new VpnConfig("user", "pass", app.getPackageName()).generateConfigFileForClient(app, "127.0.1.2", "ipsec", "500", true, null, null);
        assertTrue(Host.runUntil(15000, () -> statuses.contains("VPN_STATUS:CONNECTED")));
        // The ipsec start leaves an isocket file in the cache directory.
        assertTrue(new File(app.getCacheDir(), "isocket").exists());
        Intent state = new Intent(app.getPackageName() + ".VPNSERVICE").setPackage(app.getPackageName()).putExtra("CMD", 2);
        // Cleared before the CMD 2 broadcast so the CONNECTED found next comes from that request,
        // not from the start.
        statuses.clear();
        app.sendBroadcast(state);
        assertTrue(Host.runUntil(5000, () -> statuses.contains("VPN_STATUS:CONNECTED")));
        stop();
    }

    /** Lines split across reads, CRLF endings and several lines in one read. */
    @Test
    public void managementLinesAreParsedAcrossReads() throws Exception {
        OpenVPNService service = Robolectric.buildService(OpenVPNService.class).create().get();
        // The service is only created, not started, so its interface is set by hand before the
        // connection uses it.
        service.vpnInterface = new OpenVPNInterface();
        // A unique path per run keeps a leftover socket file from an earlier run out of the way.
        File path = new File("/tmp", "mtest-" + System.nanoTime());
        LocalSocket server = new LocalSocket();
        server.bind(new LocalSocketAddress(path.getPath(), LocalSocketAddress.Namespace.FILESYSTEM));
        // The server side is a LocalSocket bound to a filesystem path and wrapped as a
        // LocalServerSocket; the client is an NIO Unix channel on the same path.
        android.net.LocalServerSocket listener = new android.net.LocalServerSocket(server.getFileDescriptor());
        SocketChannel client = SocketChannel.open(StandardProtocolFamily.UNIX);
        client.connect(UnixDomainSocketAddress.of(path.toPath()));
        // Non-blocking, so read returns at once and the read helper can poll against a deadline.
        client.configureBlocking(false);
        OpenVPNManagementConnection connection = new OpenVPNManagementConnection(listener.accept(), service, new AuthData("u", "p"));
        // connection.run reads the socket until it ends, so it runs on its own thread; its
        // exceptions are ignored.
        Thread reader = new Thread(() -> {
            try {
                connection.run();
            } catch (Exception ignored) {
            }
        });
        reader.start();
        // The writes split BYTECOUNT mid-word, end lines with CRLF, split the STATE line across
        // writes and end with a bare LF; the 50 ms sleeps make each write likely to arrive as its
        // own read.
        for (String part : new String[]{">BYTE", "COUNT:1024,2048\r\n>STATE:1,CONN", "ECTED,SUCCESS,10.8.0.2,1.2.3.4\r\n", ">PASSWORD:Need 'Auth' username/password\n"}) {
            client.write(ByteBuffer.wrap(part.getBytes()));
            Thread.sleep(50);
        }
        assertTrue(Host.runUntil(5000, () -> statuses.contains("VPN_STATUS:CONNECTED")
                && byteCounts.stream().anyMatch(c -> c[0] == 1024 && c[1] == 2048)));
        ByteBuffer answer = ByteBuffer.allocate(1024);
        assertTrue(read(client, answer, "password", 5000));
        // The reply to the PASSWORD request quotes the realm Auth and sends the AuthData user and
        // password on separate lines.
        assertTrue(new String(answer.array(), 0, answer.position()).contains("username \"Auth\" u\npassword \"Auth\" p\n"));
        // a hold's wait is given in seconds
        client.write(ByteBuffer.wrap(">HOLD:Waiting for hold release:2\n".getBytes()));
        // A 2-second hold: after 1000 ms of main-looper time no release may be sent; after a
        // further 1100 ms (2100 in total) it must be.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(read(client, answer, "hold release", 300));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(read(client, answer, "hold release", 5000));
        client.close();
        reader.join(5000);
    }

    private static boolean read(SocketChannel client, ByteBuffer answer, String text, long millis) throws Exception {
        // Appends into answer so earlier replies stay in the buffer; on the non-blocking channel
        // each read may add nothing, so it loops until the text appears or millis pass.
        long end = System.currentTimeMillis() + millis;
        while (!new String(answer.array(), 0, answer.position()).contains(text) && System.currentTimeMillis() < end) {
            client.read(answer);
            Thread.sleep(20);
        }
        return new String(answer.array(), 0, answer.position()).contains(text);
    }

    @Test
    public void failedStartsAreReported() throws Exception {
        // the config cannot be written
        File config = new File(app.getCacheDir(), "config.ovpn");
        // A directory at the config path makes the config impossible to write, and the start ends
        // in FINISHED.
        assertTrue(config.mkdirs());
        new VpnConfig("user", "pass", app.getPackageName()).generateConfigFileForClient(app, "127.0.1.1", "tcp", "1194", true, null, null);
        assertTrue(Host.runUntil(10000, () -> statuses.contains("VPN_STATUS:FINISHED")));
        assertTrue(config.delete());

        // the executables cannot be started
        File none = new File(app.getCacheDir(), "none");
        none.mkdirs();
        // Pointing nativeLibraryDir at an empty directory leaves no executable to start for either
        // protocol.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.nativeLibraryDir = none.getPath();
        for (String protocol : new String[]{"tcp", "np"}) {
            statuses.clear();
            // The sixth argument packs six fields joined by &&&; the same value is used for every
            // stealth start in this class.
            new VpnConfig("user", "pass", app.getPackageName()).generateConfigFileForClient(app, "192.0.2.10", protocol, "443", true, "pw&&&10.7.3.1&&&10.7.3.2&&&dns.example&&&/dns-query&&&10.7.3.1", null);
            assertTrue(protocol, Host.runUntil(10000, () -> statuses.contains("SERVICE_STATUS:FAILED")));
            Host.run(1000);
            // Only statuses from the FAILED report onward, after one more second, are checked for
            // a late CONNECTED.
            List<String> after = statuses.subList(statuses.indexOf("SERVICE_STATUS:FAILED"), statuses.size());
            assertFalse(protocol, after.contains("VPN_STATUS:CONNECTED"));
        }
    }

    /** Stopped stealth tunnels close their descriptor, send no more counts and report no failure. */
    @Test
    public void stealthTunnelsStopCleanly() throws Exception {
        for (String protocol : new String[]{"ss2", "np"}) {
            statuses.clear();
            new VpnConfig("user", "pass", app.getPackageName()).generateConfigFileForClient(app, "192.0.2.10", protocol, "443", true, "pw&&&10.7.3.1&&&10.7.3.2&&&dns.example&&&/dns-query&&&10.7.3.1", null);
            assertTrue(protocol, Host.runUntil(15000, () -> statuses.contains("VPN_STATUS:CONNECTED")));
            // The running tunnel's descriptor is read by reflection from the static vpnInstance
            // before stop, so its closing can be checked afterwards.
            Object instance = org.robolectric.util.ReflectionHelpers.getStaticField(OpenVPNService.class, "vpnInstance");
            android.os.ParcelFileDescriptor tun = org.robolectric.util.ReflectionHelpers.getField(instance, "tunFd");
            stop();
            assertFalse(protocol, tun.getFileDescriptor().valid());
            // Half a second runs and counts are cleared first, so counts sent around the stop
            // itself are not held against it.
            Host.run(500);
            byteCounts.clear();
            Host.run(2500);
            assertTrue(protocol, byteCounts.isEmpty());
            assertFalse(protocol, statuses.contains("SERVICE_STATUS:FAILED"));
        }
    }

    @Test
    public void aChattyProxyIsNotBlocked() throws Exception {
        java.nio.file.Path bin = java.nio.file.Files.createTempDirectory("bin");
        File naive = bin.resolve("libnaive.so").toFile();
        // The script writes 200000 zero bytes to stdout and then stderr before creating ready; a
        // write blocks once a pipe is full, so ready can appear only if the service keeps draining
        // both streams.
        java.nio.file.Files.writeString(naive.toPath(), "#!/bin/sh\nhead -c 200000 /dev/zero\nhead -c 200000 /dev/zero >&2\ntouch ready\nexec sleep 30\n");
        assertTrue(naive.setExecutable(true));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.nativeLibraryDir = bin.toString();
        new VpnConfig("user", "pass", app.getPackageName()).generateConfigFileForClient(app, "192.0.2.10", "np", "443", true, "pw&&&10.7.3.1&&&10.7.3.2&&&dns.example&&&/dns-query&&&10.7.3.1", null);
        assertTrue(Host.runUntil(10000, () -> new File(app.getCacheDir(), "ready").exists()));
        stop();
    }

    @Test
    public void theNotificationTitleFollowsTheState() {
        ServiceController<OpenVPNService> controller = Robolectric.buildService(OpenVPNService.class).create();
        // The service is started, not only created, before status broadcasts are sent; each
        // broadcast then replaces the foreground notification whose title is read back.
        controller.withIntent(new Intent(app, OpenVPNService.class)).startCommand(0, 1);
        OpenVPNService service = controller.get();
        service.sendStatusBroadcast("CONNECTING");
        assertEquals("Connecting", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        service.sendStatusBroadcast("CONNECTED");
        assertEquals("Connected: OpenVPN", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        service.sendStatusBroadcast("FINISHED");
        assertEquals("Disconnected", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    /** "+A"/"-A" entries become routes, "-P" a disallowed app; multicast is never routed. */
    @Test
    public void interfaceAppliesRoutesAndPackageEntries() throws Exception {
        VpnService service = Robolectric.buildService(OpenVPNService.class).create().get();
        OpenVPNInterface vpn = new OpenVPNInterface(List.of("-A@10.0.0.1", "+A@224.0.0.5", "-P@" + app.getPackageName()));
        // Address, mask and MTU come in one space-separated string; the 1400 is checked on the
        // builder's config.
        vpn.setIP("10.8.0.2 255.255.255.0 1400");
        vpn.addRoute("10.0.0.0 255.0.0.0");
        vpn.addDNS("10.8.0.1");
        // An interface with no IP set yields no builder.
        assertEquals(null, new OpenVPNInterface().getBuilder(service.new Builder()));
        VpnService.Builder builder = vpn.getBuilder(service.new Builder());
        // Builder internals are read by reflection: mConfig holds the disallowed apps and MTU,
        // mRoutes the routes.
        Object config = org.robolectric.util.ReflectionHelpers.getField(builder, "mConfig");
        List<?> routes = org.robolectric.util.ReflectionHelpers.getField(builder, "mRoutes");
        String all = routes.toString();
        assertTrue(all, all.contains("10.0.0.0/32") && all.contains("10.0.0.2/31") && !all.contains("10.0.0.1/32"));
        assertTrue(all, !all.contains("224.0.0.5"));
        List<?> disallowed = org.robolectric.util.ReflectionHelpers.getField(config, "disallowedApplications");
        assertEquals(List.of(app.getPackageName()), disallowed);
        assertEquals(1400, (int) org.robolectric.util.ReflectionHelpers.getField(config, "mtu"));
    }
}
