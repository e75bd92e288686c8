/*
 * Reports whether adding a client worked, or gives a failure message.
 */
package com.renlalin.vpnsdk.interfaces;

public interface AddClientListener {
    void onSuccess();

    void onFailed(String message);
}
