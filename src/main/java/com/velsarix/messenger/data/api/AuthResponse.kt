/*
 * Login or registration result: user, session token, optional refresh token.
 */
package com.velsarix.messenger.data.api

import com.velsarix.messenger.domain.models.User

data class AuthResponse(
    val user: User,
    val token: String,
    val refreshToken: String? = null
)
