/*
 * Composable icon button whose content is PasswordVisibilityIcon for the passwordVisible state,
 * with that same state handed to TogglePasswordVisibility as the click handler.
 */
package com.velsarix.messenger.ui.screens.auth

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class PasswordVisibilityToggle(
    private val passwordVisible: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The handler is remembered so one instance is kept across recompositions.
        IconButton(
            onClick = remember { TogglePasswordVisibility(passwordVisible) }
        ) {
            PasswordVisibilityIcon(passwordVisible)
        }
    }
}
