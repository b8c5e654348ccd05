/*
 * Pushes the chat destination for a given chat id onto the back stack.
 */
package com.velsarix.messenger.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToChat(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(chatId: String) {
        navController.navigate(Screen.Chat.createRoute(chatId))
    }
}
