/*
 * Keyboard action that clears focus and, if the form is valid, calls viewModel.register with the
 * current field values and NavigateToOnboarding as the success callback. Field text is read from
 * the MutableState objects on each invocation, but formValid is fixed when the instance is built.
 */
package com.velsarix.messenger.ui.screens.auth

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.velsarix.messenger.ui.viewmodels.AuthViewModel

internal class RegisterSubmitAction(
    private val focusManager: FocusManager,
    private val formValid: Boolean,
    private val viewModel: AuthViewModel,
    private val email: MutableState<String>,
    private val password: MutableState<String>,
    private val nickname: MutableState<String>,
    private val onNavigateToOnboarding: () -> Unit,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        // Focus is cleared even when the form is invalid.
        focusManager.clearFocus()
        // Since formValid is a captured Boolean, the action must be rebuilt for a change in
        // validity to take effect.
        if (!formValid) return
        viewModel.register(
            email = email.value,
            password = password.value,
            // A blank nickname is sent as null
            nickname = nickname.value.takeIf { it.isNotBlank() },
            onSuccess = NavigateToOnboarding(onNavigateToOnboarding)
        )
    }
}
