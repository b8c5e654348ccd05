/*
 * Wraps a nav controller in a callback that pushes the login route after popping everything up to
 * and including the graph's own id, which leaves login alone on the stack.
 */
package com.velsarix.messenger.ui.navigation

import androidx.navigation.NavHostController

/**
 * Callback to navigate to Login after logout.
 * Clears the whole back stack, so Back from Login leaves the app.
 */
internal class NavigateToLogin(private val navController: NavHostController) : () -> Unit {
    /**
     * Pops up to the graph itself, inclusive, before Login is pushed.
     */
    override fun invoke() {
        navController.navigate(Screen.Login.route) {
            popUpTo(navController.graph.id) { inclusive = true }
        }
    }
}
