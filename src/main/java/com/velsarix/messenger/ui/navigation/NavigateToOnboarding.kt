package com.velsarix.messenger.ui.navigation

import androidx.navigation.NavHostController

/**
 * Callback to navigate from Login to Onboarding.
 * Replaces Login in back stack.
 */
internal class NavigateToOnboarding(private val navController: NavHostController) : () -> Unit {
    /**
     * Each call pushes Onboarding; the options pop Login before the push.
     */
    override fun invoke() {
        navController.navigate(Screen.Onboarding.route, NavigateToOnboardingOptions)
    }
}
