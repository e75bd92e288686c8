/*
 * The adblock setting, returned as a string alongside the common result fields.
 */
package com.renlalin.vpnsdk.rest.model;

public class AdblockResponse extends CommonResponse {
    public String adblock;

    public String getAdblock() {
        return adblock;
    }
}
