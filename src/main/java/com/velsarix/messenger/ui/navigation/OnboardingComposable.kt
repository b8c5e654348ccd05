/*
 * Renders the onboarding destination, whose single exit leads to the chats list.
 */
package com.velsarix.messenger.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.velsarix.messenger.ui.screens.auth.OnboardingScreen

internal class OnboardingComposable(private val navController: NavHostController) {
    @Composable
    fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // That callback pops Onboarding inclusively, so back from the chats list cannot return to
        // onboarding.
        OnboardingScreen(
            onNavigateToHome = NavigateToChatsListFromOnboarding(navController)
        )
    }
}
