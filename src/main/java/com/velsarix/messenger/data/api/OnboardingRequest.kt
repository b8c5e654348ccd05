package com.velsarix.messenger.data.api

/**
 * Every field is optional; a null field is left unchanged by the server.
 */
data class OnboardingRequest(
    val displayName: String? = null,
    val bio: String? = null,
    val avatarUrl: String? = null
)
