/*
 * A click callback that negates the shared MutableState, so each call flips visibility and two
 * calls restore the starting value.
 */
package com.velsarix.messenger.ui.screens.auth

import androidx.compose.runtime.MutableState

/**
 * Click handler of PasswordVisibilityToggle: flips whether the password is drawn in clear text.
 */
internal class TogglePasswordVisibility(
    private val passwordVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        passwordVisible.value = !passwordVisible.value
    }
}
