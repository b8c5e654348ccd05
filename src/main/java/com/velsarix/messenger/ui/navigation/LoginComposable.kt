/*
 * Renders the login destination and wires its screen's navigation callbacks to one shared
 * NavHostController.
 */
package com.velsarix.messenger.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.velsarix.messenger.ui.screens.auth.LoginScreen

internal class LoginComposable(private val navController: NavHostController) {
    @Composable
    fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The onboarding and chats list callbacks pop Login inclusively, so back from either
        // target never shows Login again.
        LoginScreen(
            onNavigateToRegister = NavigateToRegister(navController),
            onNavigateToOnboarding = NavigateToOnboarding(navController),
            onNavigateToChatsList = NavigateToChatsList(navController)
        )
    }
}
