/*
 * Delivers a bandwidth figure as a long, or a bare failure.
 */
package com.renlalin.vpnsdk.interfaces;

public interface BandwidthListener {
    void onSuccess(long bandwidth);

    void onFailed();
}
