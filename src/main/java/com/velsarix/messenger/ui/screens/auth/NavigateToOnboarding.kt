/*
 * Wraps a navigation callback in a function object that calls it.
 */
package com.velsarix.messenger.ui.screens.auth

internal class NavigateToOnboarding(
    private val onNavigateToOnboarding: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onNavigateToOnboarding()
    }
}
