/*
 * Immutable snapshot of one chat's identity, display fields and online flag.
 */
package com.velsarix.messenger.ui.viewmodels

data class ChatInfo(
    val id: String,
    val name: String,
    val avatar: String?,
    val status: String,
    val isOnline: Boolean
)
