/*
 * Contract for suspending user lookups: query search may throw IOException, while lookup by ID
 * returns a nullable User.
 */
package com.velsarix.messenger.domain.repositories

import com.velsarix.messenger.domain.models.User
import java.io.IOException

interface UserRepository {
    @Throws(IOException::class)
    suspend fun searchUsers(query: String): List<User>
    suspend fun getUserById(userId: String): User?
}
