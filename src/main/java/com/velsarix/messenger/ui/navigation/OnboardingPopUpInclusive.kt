package com.velsarix.messenger.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * Pop up inclusive to Onboarding screen.
 */
internal object OnboardingPopUpInclusive : (PopUpToBuilder) -> Unit {
    /**
     * Inclusive removes the Onboarding entry too, not only the entries above it.
     */
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
