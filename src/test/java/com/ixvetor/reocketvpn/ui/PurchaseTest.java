/*
 * Tests the purchase screen against two stores. Under the default store, subscribe fails and
 * restore finds nothing. PaidStore, installed as the shared Purchases instance, has callbacks that
 * succeed at once. The outcomes are read from the dialogs, toasts and preferences the screen
 * leaves behind.
 */
package com.ixvetor.reocketvpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixvetor.reocketvpn.R;
import com.ixvetor.reocketvpn.host.Accounts;
import com.ixvetor.reocketvpn.host.Host;
import com.ixvetor.reocketvpn.ui.activity.main.MainActivity;
import com.ixvetor.reocketvpn.ui.activity.purchase.PurchaseActivity;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.PurchasesError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import preferences.SharedPrefManager;

/** The purchase screen, unpaid and (set by this test alone) paid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /** A store that answers paid: only this test uses it. */
    static class PaidStore extends Purchases {
        /**
         * Builds the base store from the running application's configuration.
         */
        PaidStore() {
            super(new PurchasesConfiguration.Builder(RuntimeEnvironment.getApplication(), "test").build());
        }

        @Override
        public void purchaseWith(Activity activity, String productId, Function1<? super PurchasesError, Unit> onError, Function1<? super CustomerInfo, Unit> onSuccess) {
            // Calls onSuccess synchronously with the chosen product as the only entitlement. The
            // screen's reaction is therefore complete before performClick returns, and the test
            // can assert right after the tap.
            onSuccess.invoke(new CustomerInfo(Set.of(productId)));
        }

        @Override
        public void restorePurchasesWith(Function1<? super PurchasesError, Unit> onError, Function1<? super CustomerInfo, Unit> onSuccess) {
            // Restore answers with vip_year, so it succeeds whatever was bought.
            onSuccess.invoke(new CustomerInfo(Set.of("vip_year")));
        }
    }

    private SharedPrefManager prefs;

    @Before
    public void setUp() throws Exception {
        Host.install();
        Accounts.signedIn();
        prefs = new SharedPrefManager(RuntimeEnvironment.getApplication());
        // Turns the trial offer on, which open() expects to find shown as the visible free-trial
        // label.
        prefs.setTryForFree("true");
    }

    private PurchaseActivity open() {
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        assertEquals("6 months", ((TextView) purchase.findViewById(R.id.tvProductName2)).getText().toString());
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.tvFreeTrial).getVisibility());
        return purchase;
    }

    @Test
    public void unpaidSubscribeFailsAndRestoreFindsNothing() {
        PurchaseActivity purchase = open();
        // cons3 picks a plan before subscribing; the paid test subscribes with the default
        // selection.
        purchase.findViewById(R.id.cons3).performClick();
        purchase.findViewById(R.id.btnSubscribe).performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        // The failure dialog offers the free trial, with its link visible.
        assertNotNull(error.findViewById(R.id.tvTryForFree));
        assertEquals(View.VISIBLE, error.findViewById(R.id.tvTryForFree).getVisibility());
        error.findViewById(R.id.btnCancel).performClick();
        purchase.findViewById(R.id.btnRestore).performClick();
        // Restoring with nothing bought shows only a toast and leaves premium off.
        assertEquals("No purchase to restore", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isPremium());
        purchase.findViewById(R.id.btnClose).performClick();
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void paidSubscribeAndRestoreMakeTheUserVip() {
        // Installed before the screen opens, so its subscribe and restore use the paid store.
        Purchases.setSharedInstance(new PaidStore());
        PurchaseActivity purchase = open();
        purchase.findViewById(R.id.btnSubscribe).performClick();
        assertTrue(prefs.isPremium());
        // A purchase also sets the main screen's server-sync flag.
        assertTrue(MainActivity.Companion.getSyncServers());
        assertTrue(purchase.isPremium());
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("Your subscription is active", ((TextView) success.findViewById(R.id.tvDescription)).getText().toString());
        success.findViewById(R.id.btnContinue).performClick();
        assertTrue(purchase.isFinishing());

        // A second screen checks that restore also leads to a success dialog.
        PurchaseActivity again = open();
        again.findViewById(R.id.btnRestore).performClick();
        assertEquals("Your purchase has been restored", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDescription)).getText().toString());
    }
}
