package com.velsarix.messenger.ui.navigation

import androidx.navigation.NavHostController

/**
 * Callback to navigate to Onboarding from Register screen.
 * Replaces Register in back stack.
 */
internal class NavigateToOnboardingFromRegister(private val navController: NavHostController) : () -> Unit {
    /**
     * Replaces Register with Onboarding; entries below Register stay on the back stack.
     */
    override fun invoke() {
        navController.navigate(Screen.Onboarding.route, NavigateToOnboardingFromRegisterOptions)
    }
}
