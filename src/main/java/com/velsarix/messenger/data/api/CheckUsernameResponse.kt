/*
 * Reply to a username check: availability and an optional message.
 */
package com.velsarix.messenger.data.api

data class CheckUsernameResponse(
    val available: Boolean,
    val message: String? = null
)
