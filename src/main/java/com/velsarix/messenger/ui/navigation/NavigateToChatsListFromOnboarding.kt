package com.velsarix.messenger.ui.navigation

import androidx.navigation.NavHostController

/**
 * Callback to navigate from Onboarding to ChatsList.
 * Removes Onboarding from back stack.
 */
internal class NavigateToChatsListFromOnboarding(private val navController: NavHostController) : () -> Unit {
    /**
     * Pushes ChatsList after Onboarding and anything above it have been removed.
     */
    override fun invoke() {
        navController.navigate(Screen.ChatsList.route, NavigateToChatsListFromOnboardingOptions)
    }
}
