/*
 * Receives byte counts in and out plus the speed in each direction.
 */
package com.renlalin.vpnsdk.interfaces;

public interface BytesUpdatedListener {
    void updateByteCount(long bytesIn, long bytesOut, long speedIn, long speedOut);
}
