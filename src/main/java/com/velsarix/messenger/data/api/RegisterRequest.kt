package com.velsarix.messenger.data.api

/**
 * nickname is optional; null leaves the username for the server to choose.
 */
data class RegisterRequest(
    val email: String,
    val password: String,
    val nickname: String? = null
)
