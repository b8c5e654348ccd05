/*
 * Holds one user's search-result data; bio and roles may be null.
 */
package com.velsarix.messenger.ui.viewmodels

import com.velsarix.messenger.domain.models.Role

data class UserSearchData(
    val id: String,
    val name: String,
    val displayName: String = name,
    val username: String,
    val avatar: String?,
    val avatarUrl: String? = avatar,
    val bio: String? = null,
    val isOnline: Boolean = false,
    val roles: List<Role>? = null
)
