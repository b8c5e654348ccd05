/*
 * Holds one user's profile; bio, email and phone default to empty strings.
 */
package com.velsarix.messenger.ui.viewmodels

data class UserProfile(
    val id: String,
    val name: String,
    val username: String,
    val avatar: String?,
    val bio: String = "",
    val email: String = "",
    val phone: String = ""
)
