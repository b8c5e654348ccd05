package com.velsarix.messenger.data.database.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Entity representing a user in the database
 */
@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey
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
    @Ignore constructor() : this("", "", "", "", null, null, null, false, null, null, System.currentTimeMillis(), System.currentTimeMillis())
}
