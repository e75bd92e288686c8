package com.ixvetor.reocketvpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixvetor.reocketvpn.R;
import com.ixvetor.reocketvpn.host.Accounts;
import com.ixvetor.reocketvpn.host.Host;
import com.ixvetor.reocketvpn.ui.activity.main.MainActivity;
import com.renlalin.vpnsdk.VPNSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainConnectTest {
    @Before
    public void setUp() throws Exception {
        Host.install();
        Accounts.signedIn();
    }

    @Test
    public void connectThenDisconnect() throws Exception {
        MainActivity main = Host.launch();
        TextView connect = main.findViewById(R.id.tvConnect);
        connect.performClick();
        assertTrue(Host.runUntil(30000, () -> "Disconnect".contentEquals(connect.getText())));
        assertTrue(VPNSDK.isVpnActive());
        TextView server = main.findViewById(R.id.tvCountryName);
        assertTrue(server.getText().length() > 0);
        connect.performClick();
        assertTrue(Host.runUntil(20000, () -> !VPNSDK.isVpnActive()));
        assertEquals("Connect", connect.getText().toString());
    }
}
