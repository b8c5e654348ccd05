package com.velsarix.messenger.ui.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * Options for navigating from Register to Onboarding.
 * Used by NavigateToOnboardingFromRegister callback.
 */
internal object NavigateToOnboardingFromRegisterOptions : (NavOptionsBuilder) -> Unit {
    /**
     * Drops Register before Onboarding is shown, so Back cannot reopen the registration form.
     */
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Screen.Register.route, RegisterPopUpInclusive)
    }
}
