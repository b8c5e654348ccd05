package com.velsarix.messenger.data.database.entities

/**
 * Entity representing a user in the database
 */
data class UserEntity(
    val uid: String,
    val username: String,
    val email: String,
    val displayName: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val avatar: String? = null,
    val isOnline: Boolean = false,
    val lastSeen: Long? = null,
    val roles: String? = null,
    val createdAt: Long,
    val updatedAt: Long
) {
    // No-argument constructor
    constructor() : this("", "", "", "", null, null, null, false, null, null, System.currentTimeMillis(), System.currentTimeMillis())
}
