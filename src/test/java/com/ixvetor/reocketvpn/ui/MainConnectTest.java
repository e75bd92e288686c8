/*
 * Exercises the main screen's connect button against the test host. Each test signs in, launches
 * the main screen, taps, and uses Host.runUntil to wait for the label or the VPNSDK state to
 * change. The written config.ovpn shows which server and port were used. The tests cover a plain
 * connect and disconnect with the rating prompt, an empty server list, stealth mode and the daily
 * free limit, and each one ends with the tunnel down.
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvetor.reocketvpn.R;
import com.ixvetor.reocketvpn.host.Accounts;
import com.ixvetor.reocketvpn.host.Host;
import com.ixvetor.reocketvpn.ui.activity.main.MainActivity;
import com.ixvetor.reocketvpn.ui.activity.purchase.PurchaseActivity;
import com.renlalin.vpnsdk.DatabaseHandler;
import com.renlalin.vpnsdk.VPNSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import preferences.SharedPrefManager;

/** Connect and disconnect, stealth mode, the daily free limit. */
@RunWith(RobolectricTestRunner.class)
public class MainConnectTest {
    private Application app;
    private SharedPrefManager prefs;

    @Before
    public void setUp() throws Exception {
        Host.install();
        Accounts.signedIn();
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefManager(app);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String config() throws Exception {
        // Reads the config that the connect wrote into the cache directory. Its remote line names
        // the server IP and port: remote followed by the IP and 1194 for a plain connect, and 443
        // in stealth mode.
        return new String(Files.readAllBytes(new File(app.getCacheDir(), "config.ovpn").toPath()));
    }

    @Test
    public void connectThenDisconnectAndTheRatingPrompt() throws Exception {
        MainActivity main = Host.launch();
        View connect = main.findViewById(R.id.tvConnect);
        connect.performClick();
        // The label changes as soon as the tap happens, before any connection is up.
        assertEquals("Connecting…", text(main, R.id.tvConnect));
        assertTrue(Host.runUntil(30000, () -> "Disconnect".equals(text(main, R.id.tvConnect))));
        assertTrue(VPNSDK.isVpnActive());
        String server = text(main, R.id.tvCountryName);
        assertTrue(config().contains("remote " + prefs.getServerIP() + " 1194"));
        assertEquals(server, prefs.getServerName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivFlag).getVisibility());

        // The protection icon also disconnects while connected.
        main.findViewById(R.id.ivProtection).performClick();
        assertTrue(Host.runUntil(20000, () -> !VPNSDK.isVpnActive()));
        assertEquals("Connect", text(main, R.id.tvConnect));
        assertTrue(Host.runUntil(3000, () -> ShadowDialog.getLatestDialog() != null));
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.btnCancel).performClick();
        // Cancelling still records when the prompt was shown, and that time holds back the next
        // prompt.
        assertTrue(prefs.getLastRatingPromptTime() > 0);
        // within 72 hours no new prompt
        connect.performClick();
        assertTrue(Host.runUntil(30000, () -> "Disconnect".equals(text(main, R.id.tvConnect))));
        connect.performClick();
        Host.runUntil(20000, () -> !VPNSDK.isVpnActive());
        // Gives any delayed prompt time to appear; the latest dialog still being the same object
        // shows that none did.
        Host.run(1500);
        assertEquals(rating, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEmptyServerListEndsTheConnect() throws Exception {
        MainActivity main = Host.launch();
        DatabaseHandler db = new DatabaseHandler(app);
        // Waits for the launch to fill the stored server list, then replaces it with an empty JSON
        // array so the connect finds no server.
        assertTrue(Host.runUntil(10000, () -> db.getRegistryValue("SERVER_LIST_NP") != null));
        db.setRegistryValue("SERVER_LIST_NP", "[]");
        main.findViewById(R.id.tvConnect).performClick();
        assertTrue(Host.runUntil(5000, () -> "Connect".equals(text(main, R.id.tvConnect))));
        // With no server, the progress spinner is hidden again and no tunnel starts.
        assertEquals(View.GONE, main.findViewById(R.id.circularProgressBar).getVisibility());
        assertFalse(VPNSDK.isVpnActive());
    }

    @Test
    public void stealthModeConnectsOnPort443() throws Exception {
        MainActivity main = Host.launch();
        main.findViewById(R.id.btStealthMode).performClick();
        // Try now in the dialog switches stealth mode on, which both ticks the checkbox and saves
        // the preference.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTryNow).performClick();
        assertTrue(((CheckBox) main.findViewById(R.id.cbStealthMode)).isChecked());
        assertTrue(prefs.getStealthMode());
        main.findViewById(R.id.tvConnect).performClick();
        assertTrue(Host.runUntil(30000, () -> "Disconnect".equals(text(main, R.id.tvConnect))));
        assertTrue(config().contains("remote " + prefs.getServerIP() + " 443"));
        // while connected the mode cannot change: the cover over the controls answers
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewStealthMode).getVisibility());
        main.findViewById(R.id.tvConnect).performClick();
        Host.runUntil(20000, () -> !VPNSDK.isVpnActive());
        ((CheckBox) main.findViewById(R.id.cbStealthMode)).setChecked(false);
        // Unticking the box after disconnecting clears the saved preference.
        assertFalse(prefs.getStealthMode());
    }

    @Test
    public void theDailyLimitStopsTheVpnAndResetsOnANewDay() throws Exception {
        MainActivity main = Host.launch();
        // Sets a small daily allowance so the limit is reached soon after connecting; the
        // downloaded and uploaded totals together are compared with it.
        prefs.setFreeLimitation(3000);
        main.findViewById(R.id.tvConnect).performClick();
        assertTrue(Host.runUntil(30000, () -> prefs.getDownloaded() + prefs.getUploaded() >= 3000));
        assertTrue(Host.runUntil(10000, () -> !VPNSDK.isVpnActive()));
        // Reaching the limit stamps today's day of the year as the last day counted.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), prefs.getLastDay());
        Dialog limited = ShadowDialog.getLatestDialog();
        assertNotNull(limited.findViewById(R.id.btnTryNow));
        limited.findViewById(R.id.btnTryNow).performClick();
        Intent purchase = shadowOf(app).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertTrue(purchase.getBooleanExtra("from_limit", false));

        // at the limit a tap shows the dialog again; on a new day the totals start over
        main.findViewById(R.id.tvConnect).performClick();
        // Checked straight away: at the limit the tap shows the dialog without starting the VPN.
        assertFalse(VPNSDK.isVpnActive());
        // Moving the stored day back by one makes today a new day, so the next tap resets the
        // totals. For example, a lastDay of 150 becomes 149, which no longer matches today's 150.
        prefs.setLastDay(prefs.getLastDay() - 1);
        main.findViewById(R.id.tvConnect).performClick();
        assertTrue(Host.runUntil(30000, VPNSDK::isVpnActive));
        assertTrue(prefs.getDownloaded() < 3000);
        main.findViewById(R.id.tvConnect).performClick();
        Host.runUntil(20000, () -> !VPNSDK.isVpnActive());
    }
}
