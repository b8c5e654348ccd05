package com.velsarix.messenger.data.api

import com.velsarix.messenger.domain.models.User

/**
 * Wraps a single User in a data class with one field.
 */
data class UserResponse(val user: User)
