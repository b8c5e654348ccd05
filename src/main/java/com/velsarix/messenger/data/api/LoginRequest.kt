/*
 * Request body that AuthRepository.login sends with the user's email and password.
 */
package com.velsarix.messenger.data.api

data class LoginRequest(
    val email: String,
    val password: String
)
