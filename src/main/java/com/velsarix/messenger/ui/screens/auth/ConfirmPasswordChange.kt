package com.velsarix.messenger.ui.screens.auth

import androidx.compose.runtime.MutableState

internal class ConfirmPasswordChange(
    private val confirmPassword: MutableState<String>,
) : (String) -> Unit {
    /**
     * Each edit of the confirm field is written into its state.
     */
    override fun invoke(value: String) {
        confirmPassword.value = value
    }
}
