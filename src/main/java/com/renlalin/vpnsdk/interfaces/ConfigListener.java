/*
 * Receives a finished client config as a single string.
 */
package com.renlalin.vpnsdk.interfaces;

public interface ConfigListener {
    void onConfigReceived(String connectParams);
}
