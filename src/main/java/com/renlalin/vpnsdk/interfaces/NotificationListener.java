package com.renlalin.vpnsdk.interfaces;

/**
 * Held by SDKCore for notifications; nothing is sent through it yet.
 */
public interface NotificationListener {
}
