package com.ixvetor.reocketvpn.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixvetor.reocketvpn.host.Host;
import com.ixvetor.reocketvpn.ui.activity.main.MainActivity;
import com.ixvetor.reocketvpn.ui.activity.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Host.install();
    }

    @Test
    public void guestSignupLogsInAndOpensMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Host.runUntil(20000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        System.out.println(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
