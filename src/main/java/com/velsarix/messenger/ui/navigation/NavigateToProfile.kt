/*
 * Pushes the profile destination on top of the caller, with no pop-up options.
 */
package com.velsarix.messenger.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToProfile(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Profile.route)
    }
}
