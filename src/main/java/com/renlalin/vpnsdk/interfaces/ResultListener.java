/*
 * Signals bare success or failure, carrying no result data.
 */
package com.renlalin.vpnsdk.interfaces;

public interface ResultListener {
    void onSuccess();

    void onFailed();
}
