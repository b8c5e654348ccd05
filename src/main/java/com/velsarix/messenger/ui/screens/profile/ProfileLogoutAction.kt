/*
 * Packages logout as a plain function value, handing login navigation to the view model's logout
 * as its callback.
 */
package com.velsarix.messenger.ui.screens.profile

import com.velsarix.messenger.ui.viewmodels.AuthViewModel

class ProfileLogoutAction(
    private val viewModel: AuthViewModel,
    private val onNavigateToLogin: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.logout { onNavigateToLogin() }
    }
}
