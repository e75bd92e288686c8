/*
 * One server entry from the list endpoints. Most fields map from snake_case keys through
 * SerializedName, while country and wg_public match their JSON keys directly.
 */
package com.renlalin.vpnsdk.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerInfo {
    @SerializedName("server_ip")
    public String serverIP;
    @SerializedName("server_name")
    public String serverName;
    public String country;
    /**
     * The TCP ports arrive as a list of strings, not numbers.
     */
    @SerializedName("tcp_ports")
    public List<String> tcpPorts;
    public String wg_public;
    @SerializedName("host_name")
    public String hostName;
}
