/*
 * Reports whether a user is online, with an optional last-seen value that defaults to null.
 */
package com.velsarix.messenger.data.socket

data class PresenceEvent(
    val userId: String,
    val isOnline: Boolean,
    val lastSeen: Long? = null
)
