/*
 * Chooses the eye icon and its accessibility label from one shared boolean. When the password is
 * visible it shows the crossed-out eye labelled to hide it; otherwise it shows the open eye
 * labelled to show it. Icon and label therefore describe the next action rather than the current
 * state.
 */
package com.velsarix.messenger.ui.screens.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Icon of PasswordVisibilityToggle: crossed-out eye while the password shows, open eye otherwise.
 */
@Composable
internal fun PasswordVisibilityIcon(passwordVisible: MutableState<Boolean>) {
    Icon(
        imageVector = if (passwordVisible.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
        contentDescription = if (passwordVisible.value) "Скрыть пароль" else "Показать пароль"
    )
}
