/*
 * Checks how MainActivity shows the signed-in account's plan. When the backend's product for that
 * account is made paid, the activity reports VIP, shows the crown, hides ads and the offer banner,
 * and sets the premium tag and email on the push and purchase SDKs. Otherwise the crown is gone,
 * ads and a rotating offer text show, and the premium tag is false. Each test signs in through
 * Accounts before launching.
 */
package com.ixvetor.reocketvpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixvetor.reocketvpn.R;
import com.ixvetor.reocketvpn.host.Accounts;
import com.ixvetor.reocketvpn.host.Host;
import com.ixvetor.reocketvpn.ui.activity.main.MainActivity;
import com.onesignal.OneSignal;
import com.revenuecat.purchases.Purchases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import preferences.SharedPrefManager;

/** The VIP state on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private String email;

    @Before
    public void setUp() throws Exception {
        Host.install();
        email = Accounts.signedIn();
    }

    @Test
    public void vipUsersSeeTheCrownAndNoAds() throws Exception {
        // The product map is changed in place on the backend's account record before launch, so
        // the plan fetched at start already carries the paid product type.
        Map<String, Object> product = Host.backend().account(email).product;
        product.put("name", "VIP monthly");
        product.put("product_type", "1");
        MainActivity main = Host.launch();
        assertTrue(Host.runUntil(5000, main::isVip));
        assertTrue(new SharedPrefManager(RuntimeEnvironment.getApplication()).isPremium());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivCrown).getVisibility());
        // The ad view is INVISIBLE while the offer banner is GONE; the assertions pin each exact
        // visibility value.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bvOfferMessage).getVisibility());
        assertEquals("true", OneSignal.User.INSTANCE.getTags().get("premium"));
        assertEquals(email, Purchases.getSharedInstance().getAttributes().get("email"));
        assertEquals(email, Purchases.getSharedInstance().getCustomerEmail());
    }

    @Test
    public void othersSeeRotatingOffersAndAds() throws Exception {
        MainActivity main = Host.launch();
        assertEquals(View.GONE, main.findViewById(R.id.ivCrown).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bvOfferMessage).getVisibility());
        assertEquals("false", OneSignal.User.INSTANCE.getTags().get("premium"));
        TextView offer = main.findViewById(R.id.tvOfferMessage);
        String first = offer.getText().toString();
        // Waits up to 15 seconds for the offer text to differ from the first one shown;
        // contentEquals compares against the live CharSequence on each poll.
        assertTrue(Host.runUntil(15000, () -> !first.contentEquals(offer.getText())));
        assertNotEquals(first, offer.getText().toString());
    }
}
