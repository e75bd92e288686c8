/*
 * Opens the drawer on a newly launched main screen and taps each entry in turn, checking the
 * intent it starts: purchase, settings, a share chooser, three social pages and the store page for
 * rating. Each assertion takes the next queued start, so the taps and the checks must stay in
 * step.
 */
package com.ixvetor.reocketvpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixvetor.reocketvpn.R;
import com.ixvetor.reocketvpn.host.Accounts;
import com.ixvetor.reocketvpn.host.Host;
import com.ixvetor.reocketvpn.ui.activity.main.MainActivity;
import com.ixvetor.reocketvpn.ui.activity.purchase.PurchaseActivity;
import com.ixvetor.reocketvpn.ui.activity.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import preferences.SharedPrefManager;

/** The drawer's entries. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.install();
        Accounts.signedIn();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void drawerEntriesOpenTheirTargets() throws Exception {
        MainActivity main = Host.launch();
        // Clears the queue first, so the first getNextStartedActivity call below sees only the VIP
        // tap.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the purchase offer shown at first start
        }
        main.findViewById(R.id.ivMenu).performClick();
        main.findViewById(R.id.ivBecomeVip).performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tvSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ivTellFriends).performClick();
        // Telling friends goes through a chooser, so only its action is checked, not the share
        // intent it wraps.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        main.findViewById(R.id.ivFaceBook).performClick();
        assertEquals("https://www.facebook.com/example.page/", shadowOf(app).getNextStartedActivity().getDataString());
        main.findViewById(R.id.ivTwitter).performClick();
        assertEquals("https://twitter.com/example_page", shadowOf(app).getNextStartedActivity().getDataString());
        main.findViewById(R.id.ivInstagram).performClick();
        assertEquals("https://www.instagram.com/example.page/", shadowOf(app).getNextStartedActivity().getDataString());

        // Rating opens the store entry for the app's own package and also saves the rated flag in
        // preferences.
        main.findViewById(R.id.tvRateUsDesc).performClick();
        assertEquals("market://details?id=com.ixvetor.reocketvpn", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(new SharedPrefManager(app).getRated());
        // A second launch reads that flag and hides the rate-us row.
        MainActivity next = Host.launch();
        assertEquals(View.GONE, next.findViewById(R.id.tvRateUs).getVisibility());
    }
}
