/*
 * Renders the register destination with a back callback and a forward path to onboarding.
 */
package com.velsarix.messenger.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.velsarix.messenger.ui.screens.auth.RegisterScreenV3

internal class RegisterComposable(private val navController: NavHostController) {
    @Composable
    fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back simply pops this entry; going to onboarding pops Register inclusively, so it leaves
        // the stack too.
        RegisterScreenV3(
            onNavigateBack = PopBackStack(navController),
            onNavigateToOnboarding = NavigateToOnboardingFromRegister(navController)
        )
    }
}
