/*
 * Renders the chats list destination, giving the screen four callbacks that all share one
 * NavHostController.
 */
package com.velsarix.messenger.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.velsarix.messenger.ui.screens.chats.ChatsListScreen

internal class ChatsListComposable(private val navController: NavHostController) {
    @Composable
    fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // None of these callbacks set pop-up options, so each target is pushed above this screen
        // and back returns here.
        ChatsListScreen(
            onNavigateToChat = NavigateToChat(navController),
            onNavigateToSearchUsers = NavigateToSearchUsers(navController),
            onNavigateToProfile = NavigateToProfile(navController),
            onNavigateToSettings = NavigateToSettings(navController)
        )
    }
}
