/*
 * Exercises VPNSDK's numbered commands through CmdProc and the SDKCore singleton, recording every
 * callback and asserting on result codes and data. The recorder appends [cmd, result, data] arrays
 * to events; await polls that list with Host.runUntil, takes the first entry for a command and
 * removes it, so a later await for the same command gets the next one. setUp initialises the core
 * with the recorder and sends the same two setup commands before each test. tearDown sends command
 * 4, waits until no VPN is active and finalises the core, so each test starts from an idle core.
 */
package com.renlalin.vpnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.ixvetor.reocketvpn.host.Host;
import com.renlalin.vpnsdk.interfaces.AddClientListener;
import com.renlalin.vpnsdk.interfaces.BandwidthListener;
import com.renlalin.vpnsdk.interfaces.ResultListener;
import com.renlalin.vpnsdk.rest.model.ServerInfo;
import com.selsano.openvpn.OpenVPNState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.VpnBackend;

/** The SDK as the app drives it: VPNSDK's commands and notifications, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class VpnSdkTest {
    /** Every notification and answer, as [cmd, result, data]. */
    private final List<Object[]> events = new ArrayList<>();
    /**
     * Passed both to InitOVSCore and as the per-command callback, so direct answers and
     * notifications land in the same list.
     */
    private final VPNSDK.CommandNotifyCB record = (cmd, result, data) -> events.add(new Object[]{cmd, result, data});
    private Context app;
    private VpnBackend backend;
    private String email;

    @Before
    public void setUp() throws Exception {
        Host.install();
        app = RuntimeEnvironment.getApplication();
        backend = Host.backend();
        // A random address per test gives each test an account the backend has not seen before.
        email = "user-" + UUID.randomUUID() + "@clients.example";
        VPNSDK.InitOVSCore(app, record);
        VPNSDK.CmdProc(9, null, "vpnbackend.example");
        VPNSDK.CmdProc(33, null, "enable");
    }

    @After
    public void tearDown() {
        VPNSDK.CmdProc(4, null);
        // The return value isn't asserted, so finalising goes ahead even if the ten seconds run
        // out.
        Host.runUntil(10000, () -> !VPNSDK.isVpnActive());
        VPNSDK.FinalizeOVSCore();
    }

    private Object[] await(int cmd, long timeout) {
        // A one-element array lets the lambda hand back the match, since captured locals must be
        // effectively final.
        Object[][] found = new Object[1][];
        Host.runUntil(timeout, () -> {
            for (Object[] e : events) {
                // Only the command number is compared; events is in arrival order, so the oldest
                // entry for a command wins.
                if ((int) e[0] == cmd) {
                    found[0] = e;
                    return true;
                }
            }
            return false;
        });
        assertNotNull("no answer or notification " + cmd, found[0]);
        // Removing the match lets repeated awaits for one command, as in the byte-count loop, each
        // get a new entry.
        events.remove(found[0]);
        return found[0];
    }

    private Object[] login(String user, String password) {
        // Command 1 takes user and password after the callback, and its answer is awaited under
        // the same number.
        VPNSDK.CmdProc(1, record, user, password);
        return await(1, 10000);
    }

    private static Map<String, Object> paidProduct() {
        // Starts from the backend's free product and overrides name, type and id; the login answer
        // is expected to return id 7 as the string "7".
        Map<String, Object> product = VpnBackend.freeProduct("paid");
        product.put("name", "VIP yearly");
        product.put("product_type", "1");
        product.put("id", 7);
        return product;
    }

    @Test
    public void loginAnswersThePlanAndIsStoredPerDomain() {
        backend.addAccount(email, "secret", paidProduct());
        Object[] answer = login(email, "secret");
        assertEquals(0, answer[1]);
        Map<?, ?> plan = (Map<?, ?>) answer[2];
        assertEquals("VIP yearly", plan.get("name"));
        assertEquals("7", plan.get("product_id"));
        assertEquals("VIP yearly", SDKCore.getInstance().getAccountType());
        // another domain has no account; switching back reloads the stored one
        VPNSDK.CmdProc(9, null, "api.service.example");
        assertEquals("", SDKCore.getInstance().getAccountType());
        VPNSDK.CmdProc(9, null, "vpnbackend.example");
        // The account email read back is the literal "$$token$$", not the login address, while the
        // long token matches the backend's record.
        assertEquals("$$token$$", SDKCore.getInstance().getAccountEmail());
        assertEquals(backend.account(email).longToken, SDKCore.getInstance().getAccountDetails().getLongToken());
    }

    @Test
    public void loginFailuresAndAccountsWithoutPlan() throws Exception {
        backend.addAccount(email, "secret", null);
        // A null product on the backend still answers with a Non-premium plan, and a second login
        // with the same credentials also answers 0.
        assertEquals("Non-premium", ((Map<?, ?>) login(email, "secret")[2]).get("name"));
        assertEquals(0, login(email, "secret")[1]);
        // A wrong password and an unreachable backend both give a non-zero result; the test does
        // not depend on which code.
        assertTrue((int) login(email, "wrong")[1] != 0);
        backend.stop();
        try {
            assertTrue((int) login(email, "secret")[1] != 0);
        } finally {
            backend.start(Host.root().resolve("target/backend.p12"), 443);
        }
    }

    @SuppressWarnings("unchecked")
    private List<ServerInfo> servers(boolean standard) {
        // Command 24 takes a boolean choosing between two lists; here false gives the 127.0.1.x
        // servers and true the 127.0.2.x ones.
        VPNSDK.CmdProc(24, record, standard);
        Object[] answer = await(24, 10000);
        // Returns null for any non-zero result, so callers can assert both a list and a failed
        // call.
        return answer[1].equals(0) ? (List<ServerInfo>) answer[2] : null;
    }

    @Test
    public void serverListsAreCachedUntilTheServerSideChanges() throws Exception {
        // Opens the SDK's own database so cached lists can be planted and wiped directly.
        DatabaseHandler db = new DatabaseHandler(app);
        assertEquals("127.0.1.1", servers(false).get(0).serverIP);
        assertEquals("127.0.2.1", servers(true).get(0).serverIP);
        // not newer: the cache answers
        db.setRegistryValue("SERVER_LIST_NP", "[{\"server_ip\":\"127.0.9.9\"}]");
        assertEquals("127.0.9.9", servers(false).get(0).serverIP);
        // newer on the server: downloaded again
        backend.touchServerList("np");
        assertEquals("127.0.1.1", servers(false).get(0).serverIP);
        // status unreachable: the cache answers, or the call fails with none
        backend.stop();
        try {
            assertEquals("127.0.1.1", servers(false).get(0).serverIP);
            // With the registry table emptied and the backend stopped, no source is left, so the
            // call answers non-zero and servers returns null.
            db.getWritableDatabase().delete("registry", null, null);
            assertNull(servers(false));
        } finally {
            backend.start(Host.root().resolve("target/backend.p12"), 443);
        }
    }

    @Test
    public void connectOverTcpNotifiesStatesAndByteCounts() throws Exception {
        backend.addAccount(email, "secret", VpnBackend.freeProduct(email));
        login(email, "secret");
        VPNSDK.CmdProc(51, record);
        // Command 51 must answer 0 within a second before the connect is sent.
        assertEquals(0, await(51, 1000)[1]);
        // Connect takes server, protocol, port as an int and two further ints; each await searches
        // the whole list, so notifications 3 and 4 are matched in either arrival order.
        VPNSDK.CmdProc(3, null, "127.0.1.1", "tcp", 443, 1, 1);
        await(3, 10000);
        await(4, 20000);
        // The generated OpenVPN config is read back from the cache directory to check the remote
        // line and the management socket path.
        String config = new String(Files.readAllBytes(new File(app.getCacheDir(), "config.ovpn").toPath()));
        assertTrue(config.contains("remote 127.0.1.1 443"));
        assertTrue(config.contains("management " + app.getCacheDir() + "/msocket unix"));
        // (earlier sessions' instances may still report zeros)
        long in = 0;
        // Takes up to ten byte-count notifications (command 19), stopping at the first with a
        // non-zero data_in.
        for (int i = 0; i < 10 && in == 0; i++) {
            in = (Long) ((Map<?, ?>) await(19, 5000)[2]).get("data_in");
        }
        assertTrue(in > 0);
        VPNSDK.CmdProc(5, null);
        // Command 5 is followed by notification 8 with VPN_Status 2, which
        // statusCodesGroupTheStates maps to CONNECTED.
        assertEquals(2, ((Map<?, ?>) await(8, 5000)[2]).get("VPN_Status"));
        VPNSDK.CmdProc(33, null, "disable");
        // Disconnect is sent with the recorder so its answer, result 0, can be awaited, followed
        // by notification 7.
        VPNSDK.CmdProc(4, record);
        assertEquals(0, await(4, 10000)[1]);
        await(7, 1000);
        // After clearing and running 2.5 seconds, no byte-count notification (19) may arrive once
        // disconnected.
        events.clear();
        Host.run(2500);
        for (Object[] e : events) assertTrue((int) e[0] != 19);
    }

    @Test
    public void otherProtocolsFetchTheirKeysAndStart() throws Exception {
        backend.addAccount(email, "secret", paidProduct());
        login(email, "secret");
        // For wg the last argument holds a key and an address separated by a space; the session
        // file in shared_prefs must then contain that key and the server as host:port.
        VPNSDK.CmdProc(3, null, "127.0.2.1", "wg", "51820", 1, "c2VydmVyLWtleQ== fd00::");
        await(4, 20000);
        String wg = new String(Files.readAllBytes(new File(app.getCacheDir(), "../shared_prefs/vpn_last_session.xml").toPath()));
        assertTrue(wg.contains("PublicKey = c2VydmVyLWtleQ=="));
        assertTrue(wg.contains("Endpoint = 127.0.2.1:51820"));
        VPNSDK.CmdProc(4, record);
        await(4, 10000);

        // the stand-in devices send nothing; the server is excluded from the routes, so it may not
        // be a loopback address (Android refuses those routes)
        VPNSDK.CmdProc(3, null, "192.0.2.10", "ss2", "8388", 1, 1);
        await(4, 20000);
        VPNSDK.CmdProc(4, record);
        await(4, 10000);
        // The np protocol goes through the same connect and disconnect cycle on the non-loopback
        // address.
        VPNSDK.CmdProc(3, null, "192.0.2.10", "np", "443", 1, 1);
        await(4, 20000);
        VPNSDK.CmdProc(4, record);
        await(4, 10000);
    }

    @Test
    public void newVpnCredentialsKeepThePlanAndLogoutEndsThem() {
        backend.addAccount(email, "secret", paidProduct());
        login(email, "secret");
        VPNSDK.CmdProc(10, null, "API_KEY_PLACEHOLDER");
        SDKCore core = SDKCore.getInstance();
        // Both callbacks are empty; the effect is checked through the started service's username
        // extra instead.
        core.setAccountDetails("vpn-new", "pass-new", new ResultListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
            }
        });
        String[] plan = new String[1];
        // The array slot holds "changed" or the failure message, so a failure shows its text in
        // the assertion.
        core.changePlan("yearly", new AddClientListener() {
            @Override
            public void onSuccess() {
                plan[0] = "changed";
            }

            @Override
            public void onFailed(String message) {
                plan[0] = message;
            }
        });
        assertTrue(Host.runUntil(10000, () -> plan[0] != null));
        assertEquals("changed", plan[0]);
        VPNSDK.CmdProc(3, null, "127.0.1.1", "tcp", 443, 1, 1);
        // getNextStartedService pops the intent, so the null check after logout sees only what the
        // second connect would start.
        assertEquals("vpn-new", shadowOf((Application) app).getNextStartedService().getStringExtra("username"));
        // logged out: nothing starts
        core.logout();
        VPNSDK.CmdProc(3, null, "192.0.2.10", "ss2", "8388", 1, 1);
        assertNull(shadowOf((Application) app).getNextStartedService());
    }

    @Test
    public void wgWithoutParamsAndBandwidthErrorsFail() {
        backend.addAccount(email, "secret", paidProduct());
        login(email, "secret");
        List<OpenVPNState> states = new ArrayList<>();
        // wg without key parameters must reach FINISHED through the state listener.
        SDKCore.getInstance().connect("127.0.2.1", "wg", "51820", states::add);
        assertTrue(Host.runUntil(5000, () -> states.contains(OpenVPNState.FINISHED)));
        boolean[] failed = new boolean[1];
        // The bandwidth call must end in onFailed within ten seconds; onSuccess stays empty.
        SDKCore.getInstance().getBandwidth("https://vpnbackend.example/bandwidth", new BandwidthListener() {
            @Override
            public void onSuccess(long bandwidth) {
            }

            @Override
            public void onFailed() {
                failed[0] = true;
            }
        });
        assertTrue(Host.runUntil(10000, () -> failed[0]));
    }

    @Test
    public void ikev2GoesThroughVpnManager() {
        backend.addAccount(email, "secret", VpnBackend.freeProduct(email));
        login(email, "secret");
        VPNSDK.CmdProc(3, null, "127.0.2.1", "ipsec", "500", 1, 1);
        // the system's IKEv2 client runs the provisioned profile: no service of the app starts
        assertNull(org.robolectric.Shadows.shadowOf((android.app.Application) app).peekNextStartedService());
    }

    @Test
    public void freeAccountsGetFinishedForPaidProtocols() {
        backend.addAccount(email, "secret", VpnBackend.freeProduct(email));
        login(email, "secret");
        VPNSDK.CmdProc(3, null, "127.0.2.1", "ss2", "443", 1, 1);
        // A free account asking for ss2 gets notification 6 and no active VPN.
        await(6, 5000);
        assertTrue(!VPNSDK.isVpnActive());
    }

    @Test
    public void statusCodesGroupTheStates() {
        // Expected numeric code per OpenVPNState name; each entry is checked with the name as
        // failure message.
        Map<String, Integer> expected = new HashMap<>();
        expected.put("NOT_CONNECTED", 0);
        expected.put("CONNECTING", 1);
        expected.put("CONNECTED", 2);
        expected.put("EXITING", 3);
        expected.put("FINISHED", 4);
        expected.put("WAIT", 5);
        expected.put("GET_CONFIG", 6);
        expected.put("RECONNECTING", 7);
        for (Map.Entry<String, Integer> e : expected.entrySet()) {
            assertEquals(e.getKey(), (int) e.getValue(), VPNSDK.statusCode(com.selsano.openvpn.OpenVPNState.fromString(e.getKey())));
        }
        // Unknown names fall back to NOT_CONNECTED in fromString.
        assertEquals(com.selsano.openvpn.OpenVPNState.NOT_CONNECTED, com.selsano.openvpn.OpenVPNState.fromString("SOMETHING"));
    }
}
