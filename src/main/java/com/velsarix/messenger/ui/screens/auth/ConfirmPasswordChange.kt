package com.velsarix.messenger.ui.screens.auth

import androidx.compose.runtime.MutableState

internal class ConfirmPasswordChange(
    private val confirmPassword: MutableState<String>,
) : (String) -> Unit {
    /**
     * Each edit of the confirm field is written through writeConfirmPassword.
     */
    override fun invoke(value: String) {
        writeConfirmPassword(confirmPassword, value)
    }
}
