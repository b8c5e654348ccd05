/*
 * Describes a server by URL, whether it is local, and its project name, version and features.
 */
package com.velsarix.messenger.data.network

data class ServerInfo(
    val url: String,
    val isLocal: Boolean,
    val projectName: String,
    val version: String,
    val features: List<String>
)
