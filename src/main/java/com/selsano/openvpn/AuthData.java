package com.selsano.openvpn;

/**
 * The VPN credentials that the management connection answers a password prompt with.
 */
public class AuthData {
    private final String userName;
    private final String password;

    public AuthData(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /** "USERNAME" or "PASSWORD"; anything else is null. */
    public String getAuth(String key) {
        switch (key) {
            case "USERNAME":
                return userName;
            case "PASSWORD":
                return password;
            default:
                return null;
        }
    }
}
