/*
 * Delivers the server list, or a bare failure with no details.
 */
package com.renlalin.vpnsdk.interfaces;

import com.renlalin.vpnsdk.rest.model.ServerInfo;

import java.util.List;

public interface ServerListListener {
    void onSuccess(List<ServerInfo> servers);

    void onFailed();
}
