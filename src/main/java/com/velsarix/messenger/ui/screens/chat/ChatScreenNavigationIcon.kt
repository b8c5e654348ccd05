/*
 * Supplies a back-arrow icon button, tinted from KrumColors.Chat.inputBar, that calls
 * onNavigateBack when tapped.
 */
package com.velsarix.messenger.ui.screens.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

import com.velsarix.messenger.ui.theme.KrumColors

@Composable
fun ChatScreenNavigationIcon(onNavigateBack: () -> Unit) {
    // The caller's lambda is passed straight through, so this button adds no navigation logic of
    // its own.
    IconButton(onClick = onNavigateBack) {
        Icon(Icons.Default.ArrowBack, contentDescription = "Назад", tint = KrumColors.Chat.inputBar)
    }
}
