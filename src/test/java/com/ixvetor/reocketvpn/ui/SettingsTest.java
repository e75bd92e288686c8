/*
 * Covers the settings screen and the screens it reaches, running under an English locale. It
 * checks that each settings row starts its screen and that share wraps a store link in a chooser.
 * It checks that about, privacy and contact show their text in English, with contact also in
 * Arabic. It also checks that picking a language saves it and restarts the screen, and that Back
 * then depends on the login state.
 */
package com.ixvetor.reocketvpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetor.reocketvpn.R;
import com.ixvetor.reocketvpn.host.Host;
import com.ixvetor.reocketvpn.ui.activity.about.AboutActivity;
import com.ixvetor.reocketvpn.ui.activity.contact.ContactUsActivity;
import com.ixvetor.reocketvpn.ui.activity.language.LanguagesActivity;
import com.ixvetor.reocketvpn.ui.activity.main.MainActivity;
import com.ixvetor.reocketvpn.ui.activity.privacy.PrivacyActivity;
import com.ixvetor.reocketvpn.ui.activity.settings.SettingsActivity;
import com.ixvetor.reocketvpn.ui.activity.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import localization.LocaleHelper;
import preferences.SharedPrefManager;

/** Settings and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.install();
        app = RuntimeEnvironment.getApplication();
        // Pins English so the text assertions match. No account is signed in here, which the last
        // test relies on when its first Back goes to the splash screen.
        LocaleHelper.setLocale(app, Locale.ENGLISH);
    }

    private String nextStarted() {
        // Takes and removes the next queued start, so each call sees the next activity in order.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static View row(RecyclerView list, int position) {
        // 8000 pixels of height let the list bind rows down to position 6; without a layout no
        // view holders exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void settingsOpenEachScreenAndShare() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[] rows = {R.id.tvChangeLanguage, R.id.tvAboutUs, R.id.tvContactUs, R.id.tvPrivacyPolicy};
        Class<?>[] screens = {LanguagesActivity.class, AboutActivity.class, ContactUsActivity.class, PrivacyActivity.class};
        // rows and screens pair up by index, so the two arrays must keep the same length and
        // order.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
        settings.findViewById(R.id.tvShare).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, whose text holds the app's store listing link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.ixvetor.reocketvpn"));
    }

    @Test
    public void aboutPrivacyAndContactInEnglishAndArabic() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tvAbout)).getText().toString().contains("Rocket VPN - Free VPN Proxy"));
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertTrue(((TextView) privacy.findViewById(R.id.tvPrivacy)).getText().toString().contains("Privacy Policy"));
        ContactUsActivity english = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertTrue(((TextView) english.findViewById(R.id.tvContactUs)).getText().toString().contains("Contact Us"));
        // A new contact screen is built after the switch so that it loads the Arabic text asserted
        // below.
        LocaleHelper.setLocale(app, new Locale("ar"));
        ContactUsActivity arabic = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertTrue(((TextView) arabic.findViewById(R.id.tvContactUs)).getText().toString().contains("\u0627\u062a\u0635\u0644 \u0628\u0646\u0627"));
    }

    @Test
    public void pickingALanguageSavesItAndRestartsTheScreen() {
        LanguagesActivity languages = Robolectric.buildActivity(LanguagesActivity.class).setup().get();
        RecyclerView list = languages.findViewById(R.id.rvLanguages);
        // There are twenty-eight languages. With English set, row 0 carries the check mark and row
        // 6 is Deutsch, unchecked.
        assertEquals(28, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.GONE, row(list, 6).findViewById(R.id.checkbox).getVisibility());
        assertEquals("Deutsch", ((TextView) row(list, 6).findViewById(R.id.tvLanguageName)).getText().toString());
        row(list, 6).performClick();
        // The choice is saved as its language code under this preference file and key, and it also
        // becomes the JVM's default locale.
        assertEquals("de", app.getSharedPreferences("NORTHGHOST_SHAREDPREFS", 0).getString("pref_current_language", null));
        assertEquals("de", Locale.getDefault().getLanguage());
        Intent restart = shadowOf(app).getNextStartedActivity();
        // The restart intent carries sync set to true, and the old screen finishes.
        assertTrue(restart.getBooleanExtra("sync", false));
        assertTrue(languages.isFinishing());

        // Back after the restart opens the main screen when logged in, else the splash
        LanguagesActivity restarted = Robolectric.buildActivity(LanguagesActivity.class, restart).setup().get();
        // Built from the restart intent, the new screen shows the German row checked.
        RecyclerView again = restarted.findViewById(R.id.rvLanguages);
        assertEquals(View.VISIBLE, row(again, 6).findViewById(R.id.checkbox).getVisibility());
        restarted.onBackPressed();
        assertEquals(SplashActivity.class.getName(), nextStarted());
        // Marking the user as logged in makes the next Back, from a screen built from the same
        // intent, open the main screen.
        new SharedPrefManager(app).setLoggedIn(true);
        LanguagesActivity loggedIn = Robolectric.buildActivity(LanguagesActivity.class, restart).setup().get();
        loggedIn.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted());
    }
}
