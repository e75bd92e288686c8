package com.ixvetor.reocketvpn.host;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import backend.VpnBackend;
import preferences.SharedPrefManager;

/** A signed-up user, as the splash screen leaves one: on the backend and in the preferences. */
public final class Accounts {
    private Accounts() {
    }

    public static String signedIn() throws Exception {
        String email = "vpn" + UUID.randomUUID() + "guest_v1@clients.example";
        Host.backend().addAccount(email, "secret", VpnBackend.freeProduct(email));
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefManager prefs = new SharedPrefManager(app);
        prefs.setEmail(email);
        prefs.setPassword("secret");
        prefs.setLoggedIn(true);
        return email;
    }
}
