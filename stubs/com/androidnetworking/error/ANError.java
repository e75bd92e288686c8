// Stand-in for Fast Android Networking's error (see AndroidNetworking): a failed exchange.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(cause);
    }
}
