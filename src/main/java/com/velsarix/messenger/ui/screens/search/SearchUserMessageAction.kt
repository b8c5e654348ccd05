/*
 * The search screen remembers one per result row, keyed on the user and the callback, and hands it
 * to that row as its message click.
 */
package com.velsarix.messenger.ui.screens.search

import com.velsarix.messenger.ui.viewmodels.UserSearchData

/**
 * Opens the chat with the found user; the user's id is the chat id.
 */
internal class SearchUserMessageAction(
    private val onNavigateToChat: (String) -> Unit,
    private val user: UserSearchData,
) : () -> Unit {
    override fun invoke() {
        onNavigateToChat(user.id)
    }
}
