/*
 * Receives the adblock setting as a string, or a failure message.
 */
package com.renlalin.vpnsdk.interfaces;

public interface AdblockListener {
    void onSuccess(String adblock);

    void onFailed(String message);
}
