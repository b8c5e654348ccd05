package com.velsarix.messenger.ui.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * Options for navigating from Onboarding to ChatsList.
 * Used by NavigateToChatsListFromOnboarding callback.
 */
internal object NavigateToChatsListFromOnboardingOptions : (NavOptionsBuilder) -> Unit {
    /**
     * Pops Onboarding so Back from ChatsList cannot return to the onboarding flow.
     */
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Screen.Onboarding.route, OnboardingPopUpInclusive)
    }
}
