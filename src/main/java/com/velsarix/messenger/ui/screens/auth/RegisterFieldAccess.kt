package com.velsarix.messenger.ui.screens.auth

import androidx.compose.runtime.MutableState

/**
 * Reads and writes of the register form's field states, as RegisterSubmitAction and
 * ConfirmPasswordChange use them. Reads take the value current at the call.
 */
internal fun readEmail(email: MutableState<String>): String = email.value

internal fun readPassword(password: MutableState<String>): String = password.value

internal fun readNickname(nickname: MutableState<String>): String = nickname.value

internal fun writeConfirmPassword(confirmPassword: MutableState<String>, value: String) {
    confirmPassword.value = value
}
