package com.velsarix.messenger.data.api

import com.velsarix.messenger.domain.models.User

/**
 * Carries a list of users, as a user search returns them.
 */
data class UsersResponse(val users: List<User>)
