/*
 * Sends pushes straight into OneSignal's deliver and click entry points and checks what the app
 * does with them. Pushes are built from lenient JSON data. Delivery should pick the title and
 * message for the saved locale, set the default small icon, and drop pushes by version or, for
 * premium users, by offer type. Clicks should start the screen or link that the data's type names.
 */
package com.ixvetor.reocketvpn.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.ixvetor.reocketvpn.R;
import com.ixvetor.reocketvpn.ui.activity.purchase.PurchaseActivity;
import com.ixvetor.reocketvpn.ui.activity.splash.SplashActivity;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import localization.LocaleHelper;
import preferences.SharedPrefManager;

/** Pushes received (the manifest's extension) and clicked (MainApplication's listener). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // English is saved first, so the plain title and message keys are expected until the test
        // switches to Arabic.
        LocaleHelper.setLocale(app, Locale.ENGLISH);
    }

    private static com.onesignal.notifications.Notification push(String data) throws Exception {
        // Only the data varies; null data builds a push without additional data.
        return new com.onesignal.notifications.Notification("Default", "Default body", data == null ? null : new JSONObject(data), null, "1");
    }

    /**
     * Left open so each case appends its own fields and the closing brace; org.json accepts the
     * unquoted keys and single quotes.
     */
    private static final String DATA = "{title:'Hello', message:'Fast servers', title_ar:'\u0645\u0631\u062d\u0628\u0627', message_ar:'\u0633\u0631\u064a\u0639'";

    @Test
    public void receivedPushesAreLocalizedAndFiltered() throws Exception {
        Notification shown = OneSignal.Notifications.INSTANCE.deliver(push(DATA + "}"));
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fast servers", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_stat_onesignal_default, shown.getSmallIcon().getResId());

        LocaleHelper.setLocale(app, new Locale("ar"));
        // With Arabic saved, the title_ar value replaces title.
        assertEquals("\u0645\u0631\u062d\u0628\u0627", OneSignal.Notifications.INSTANCE.deliver(push(DATA + "}")).extras.getString(Notification.EXTRA_TITLE));

        // data without the texts keeps the defaults and still gets the icon
        Notification plain = OneSignal.Notifications.INSTANCE.deliver(push("{type: 1}"));
        assertEquals("Default", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.ic_stat_onesignal_default, plain.getSmallIcon().getResId());

        // pushes for versions up to this build, and offers for premium users, are not shown
        assertNull(OneSignal.Notifications.INSTANCE.deliver(push(DATA + ", version: 2029}")));
        // 2029 is dropped and 2030 shown, so this build's cut-off lies between them; the Arabic
        // locale is still in force.
        assertEquals("\u0645\u0631\u062d\u0628\u0627", OneSignal.Notifications.INSTANCE.deliver(push(DATA + ", version: 2030}")).extras.getString(Notification.EXTRA_TITLE));
        // Premium is set after the version checks, so those checks ran as a free user.
        new SharedPrefManager(app).setPremium(true);
        assertNull(OneSignal.Notifications.INSTANCE.deliver(push(DATA + ", type: 2}")));
    }

    private Intent click(String data) throws Exception {
        OneSignal.Notifications.INSTANCE.click(push(data));
        // The shadow returns the intent of the next activity started on the application, or null
        // if none was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void clicksOpenWhatTheTypeSays() throws Exception {
        assertEquals(SplashActivity.class.getName(), click("{type: 1}").getComponent().getClassName());
        Intent offer = click("{type: 2}");
        assertEquals(PurchaseActivity.class.getName(), offer.getComponent().getClassName());
        // Started from outside an activity, so the intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, offer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("market://details?id=com.ixvetor.reocketvpn", click("{type: 3}").getDataString());
        assertEquals("https://example.com/offer", click("{type: 4, url: 'https://example.com/offer'}").getDataString());
        // A non-numeric type, and type 4 without a url, fall back to the splash screen.
        assertEquals(SplashActivity.class.getName(), click("{type: 'x'}").getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), click("{type: 4}").getComponent().getClassName());
        assertNull(click(null));
    }
}
