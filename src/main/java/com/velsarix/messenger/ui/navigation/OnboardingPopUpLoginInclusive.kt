package com.velsarix.messenger.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * Pop up inclusive to Login screen.
 */
internal object OnboardingPopUpLoginInclusive : (PopUpToBuilder) -> Unit {
    /**
     * Inclusive also removes the Login entry itself, not just the entries above it.
     */
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
