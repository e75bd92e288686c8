/*
 * Gson fills lastUpdate from the JSON field "last_update".
 */
package com.renlalin.vpnsdk.rest.model;

import com.google.gson.annotations.SerializedName;

public class ServerListStatus {
    @SerializedName("last_update")
    public long lastUpdate;
}
