package com.velsarix.messenger.ui.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * Options for navigating from Login to ChatsList.
 * Used by NavigateToChatsList callback.
 */
internal object NavigateToChatsListOptions : (NavOptionsBuilder) -> Unit {
    /**
     * Clears Login so Back from ChatsList cannot return to the login form.
     */
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Screen.Login.route, ChatsListPopUpLoginInclusive)
    }
}
