/*
 * Drives choosing a server from end to end. The main screen's server row starts
 * ChooseCountryActivity for a result, and the test builds that activity from the same request. It
 * waits for the list, checks the free and locked rows, reloads, picks a row and feeds the result
 * back to the main screen, which then connects. It ends by checking that choosing is refused while
 * connected, and then disconnects.
 */
package com.ixvetor.reocketvpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetor.reocketvpn.R;
import com.ixvetor.reocketvpn.host.Accounts;
import com.ixvetor.reocketvpn.host.Host;
import com.ixvetor.reocketvpn.ui.activity.country.ChooseCountryActivity;
import com.ixvetor.reocketvpn.ui.activity.main.MainActivity;
import com.ixvetor.reocketvpn.ui.activity.purchase.PurchaseActivity;
import com.renlalin.vpnsdk.VPNSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing a server. */
@RunWith(RobolectricTestRunner.class)
public class ChooseServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.install();
        Accounts.signedIn();
        app = RuntimeEnvironment.getApplication();
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out the list gives it a size; without that no view holders are
        // bound. 4000 pixels of height leave room for the rows up to position 4.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void freeRowSwitchesTheMainScreenLockedRowOpensPurchase() throws Exception {
        MainActivity main = Host.launch();
        main.findViewById(R.id.lnServer).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        ChooseCountryActivity countries = Robolectric.buildActivity(ChooseCountryActivity.class, request).setup().get();
        RecyclerView list = countries.findViewById(R.id.rvCountries);
        assertTrue(Host.runUntil(10000, () -> list.getAdapter().getItemCount() == 5));
        assertEquals(View.GONE, countries.findViewById(R.id.progress).getVisibility());
        assertEquals("Frankfurt", ((TextView) row(list, 0).findViewById(R.id.tvCountryName)).getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ivPremium).getVisibility());
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.ivPremium).getVisibility());

        // A tap on a locked row opens the purchase screen instead of returning a choice.
        row(list, 4).performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        countries.findViewById(R.id.btnTryAgain).performClick();
        assertTrue(Host.runUntil(10000, () -> list.getAdapter().getItemCount() == 10));

        row(list, 1).performClick();
        assertTrue(countries.isFinishing());
        Intent result = shadowOf(countries).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(countries).getResultCode());
        assertEquals("127.0.1.2", result.getStringExtra("serverIP"));
        // The result has to be handed to the main screen here because the two activities were
        // built separately. The main screen then shows the new name and connects without another
        // tap.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("Amsterdam", ((TextView) main.findViewById(R.id.tvCountryName)).getText().toString());
        assertTrue(Host.runUntil(30000, () -> "Disconnect".contentEquals(((TextView) main.findViewById(R.id.tvConnect)).getText())));

        // refused while connected
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // earlier starts
        }
        // Nothing is queued at this point, so a null here shows that the tap started no chooser
        // while connected.
        main.findViewById(R.id.lnServer).performClick();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        main.findViewById(R.id.tvConnect).performClick();
        // Waits for the tunnel to go down before the test ends.
        Host.runUntil(20000, () -> !VPNSDK.isVpnActive());
    }
}
