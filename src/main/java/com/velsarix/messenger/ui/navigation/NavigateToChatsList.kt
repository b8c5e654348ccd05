package com.velsarix.messenger.ui.navigation

import androidx.navigation.NavHostController

/**
 * Callback to navigate from Login to ChatsList.
 * Replaces Login in back stack.
 */
internal class NavigateToChatsList(private val navController: NavHostController) : () -> Unit {
    /**
     * Opens ChatsList in place of Login, using the separate options object.
     */
    override fun invoke() {
        navController.navigate(Screen.ChatsList.route, NavigateToChatsListOptions)
    }
}
