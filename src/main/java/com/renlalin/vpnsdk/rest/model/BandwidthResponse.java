/*
 * A single bandwidth figure; the endpoint returns a list of these.
 */
package com.renlalin.vpnsdk.rest.model;

public class BandwidthResponse {
    public long bandwidth;

    public long getBandwidth() {
        return bandwidth;
    }
}
