/*
 * Drives SplashActivity under Robolectric against the backend that Host provides, and checks what
 * a start leaves behind: the preferences written, how many AddClient requests the backend saw, and
 * whether MainActivity was asked to start. Each test installs Host, builds the activity, then
 * waits with Host.runUntil for the main screen or a dialog. Tests that stop the backend restart it
 * in a finally block with the same keystore and port, so later steps find it running again.
 */
package com.ixvetor.reocketvpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.ixvetor.reocketvpn.R;
import com.ixvetor.reocketvpn.host.Accounts;
import com.ixvetor.reocketvpn.host.Host;
import com.ixvetor.reocketvpn.ui.activity.main.MainActivity;
import com.ixvetor.reocketvpn.ui.activity.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.VpnBackend;
import preferences.SharedPrefManager;

/** The start from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The preference wrapper reads what SplashActivity stored, so every assertion on plan, login
     * and limits goes through it.
     */
    private Application app;
    private SharedPrefManager prefs;

    @Before
    public void setUp() throws Exception {
        Host.install();
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefManager(app);
    }

    private long signups() throws Exception {
        // Counts requests whose path equals the AddClient endpoint; tests compare the count before
        // and after a start, so requests logged earlier don't skew the result.
        return Host.backend().requests.stream().filter("/api/amapi/AddClient"::equals).count();
    }

    private boolean mainRequested() {
        // Peeks instead of popping, so repeated polling sees the same intent; null means nothing
        // has been started yet.
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void firstRunRegistersAGuestAndStoresPlanAndRemoteConfig() throws Exception {
        long before = signups();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Host.runUntil(20000, this::mainRequested));
        assertEquals(before + 1, signups());
        // The guest address is generated, so only its prefix and suffix are fixed.
        assertTrue(prefs.getEmail().startsWith("vpn") && prefs.getEmail().endsWith("guest_v1@clients.example"));
        assertEquals("GUEST_PASSWORD_PLACEHOLDER", prefs.getUserKey());
        assertEquals("Non-premium", prefs.getPlanName());
        assertEquals("1", prefs.getPlanId());
        assertFalse(prefs.isPremium());
        assertTrue(prefs.isLoggedIn());
        // The try-for-free flag and data limit are read only after another 1500 ms run, not at the
        // moment the main screen is requested.
        Host.run(1500);
        assertEquals("true", prefs.getTryForFree());
        // 300 × 1048576 bytes, i.e. 300 MiB.
        assertEquals(300L * 1048576, prefs.getDataLimit());
    }

    @Test
    public void storedLoginLogsInWithoutSignup() throws Exception {
        String email = Accounts.signedIn();
        // With no product on the account, the stored plan must still come out as the Non-premium
        // default.
        Host.backend().account(email).product = null;
        long before = signups();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Host.runUntil(20000, this::mainRequested));
        assertEquals(before, signups());
        assertEquals("Non-premium", prefs.getPlanName());
    }

    @Test
    public void unreachableBackendRetriesThenOffersTryNowAndCancel() throws Exception {
        VpnBackend backend = Host.backend();
        backend.stop();
        SplashActivity splash;
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(Host.runUntil(20000, () -> ShadowDialog.getLatestDialog() != null));
            // Four sign-up attempts are counted before the dialog appears.
            assertEquals(4, splash.getTrySignUp());
        } finally {
            // Restarted before Try now is clicked, so the retry can succeed and reach the main
            // screen.
            backend.start(Host.root().resolve("target/backend.p12"), 443);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btnCancel));
        dialog.findViewById(R.id.btnTryNow).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Host.runUntil(20000, this::mainRequested));

        backend.stop();
        try {
            // The email is cleared before the second start; with the backend stopped again, a
            // dialog different from the first must appear, and Cancel on it finishes that
            // activity.
            prefs.setEmail("");
            SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(Host.runUntil(20000, () -> ShadowDialog.getLatestDialog() != dialog));
            ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
            assertTrue(second.isFinishing());
        } finally {
            backend.start(Host.root().resolve("target/backend.p12"), 443);
        }
    }
}
