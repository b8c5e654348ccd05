package com.velsarix.messenger.ui.navigation

import androidx.navigation.NavHostController

/**
 * Callback to navigate back (pop back stack).
 */
internal class PopBackStack(private val navController: NavHostController) : () -> Unit {
    /**
     * Goes to whatever entry lies below the current one, not to a fixed screen.
     */
    override fun invoke() {
        navController.popBackStack()
    }
}
