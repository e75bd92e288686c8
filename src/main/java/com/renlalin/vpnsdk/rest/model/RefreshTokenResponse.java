/*
 * Token answer: short token, long token and last_product_change, each mapped from its snake_case
 * key.
 */
package com.renlalin.vpnsdk.rest.model;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenResponse {
    @SerializedName("short_token")
    public String shortToken;
    @SerializedName("long_token")
    public String longToken;
    @SerializedName("last_product_change")
    public long lastProductChange;
}
