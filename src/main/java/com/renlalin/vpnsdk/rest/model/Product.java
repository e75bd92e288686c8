package com.renlalin.vpnsdk.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * A plan of the account. productType "1" is a paid plan; the VPN credentials belong to it.
 */
public class Product {
    public long id;
    public String name;
    public String status;
    @SerializedName("product_type")
    public String productType;
    @SerializedName("next_due_date")
    public String nextDueDate;
    @SerializedName("expired_ts")
    public long expiredTs;
    @SerializedName("vpn_username")
    public String vpnUserName;
    @SerializedName("vpn_password")
    public String vpnUserPassword;
}
