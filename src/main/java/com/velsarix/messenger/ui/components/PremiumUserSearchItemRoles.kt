/*
 * Passes the search result's role list straight to RoleBadgesRow, which does all the drawing; this
 * function only adapts a UserSearchData to that call.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.runtime.Composable
import com.velsarix.messenger.ui.viewmodels.UserSearchData

/**
 * The user's role badges beside the username; at most two are drawn, the rest as "+N".
 */
@Composable
internal fun PremiumUserSearchItemRoles(user: UserSearchData) {
    RoleBadgesRow(roles = user.roles)
}
