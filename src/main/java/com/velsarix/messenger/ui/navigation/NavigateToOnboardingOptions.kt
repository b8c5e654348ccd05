package com.velsarix.messenger.ui.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * Options for navigating from Login to Onboarding.
 * Used by NavigateToOnboarding callback.
 */
internal object NavigateToOnboardingOptions : (NavOptionsBuilder) -> Unit {
    /**
     * Removes Login and anything above it before Onboarding is pushed, so Back skips Login.
     */
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Screen.Login.route, OnboardingPopUpLoginInclusive)
    }
}
