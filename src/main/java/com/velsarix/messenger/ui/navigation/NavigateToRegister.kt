/*
 * Wraps a nav controller in a callback that pushes the register route on top of the current stack
 * without popping anything.
 */
package com.velsarix.messenger.ui.navigation

import androidx.navigation.NavHostController

/**
 * Callback to navigate from Login to Register.
 * Plain push, so Register's back pops to Login.
 */
internal class NavigateToRegister(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Register.route)
    }
}
