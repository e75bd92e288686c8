package model

import com.renlalin.vpnsdk.rest.model.ServerInfo

/** A row of the server list; isPremium marks a server of the premium list. */
data class Country(val serverInfo: ServerInfo, val isPremium: Boolean)
