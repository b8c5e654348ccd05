/*
 * Holds the label, placeholder and leading icon that ServerUrlSection passes into the slots of its
 * URL text field.
 */
package com.velsarix.messenger.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label of the server URL field.
 */
@Composable
internal fun ServerUrlLabel() {
    Text("Адрес сервера")
}

/**
 * Placeholder of the server URL field, shown while it is empty.
 */
@Composable
internal fun ServerUrlPlaceholder() {
    // Shown only as a hint, never as a value: the field stays empty and Save stays disabled until
    // the user types.
    Text("http://api.server.example")
}

/**
 * Leading icon of the server URL field; decorative, the label names the field.
 */
@Composable
internal fun ServerUrlIcon() {
    Icon(imageVector = Icons.Default.Dns, contentDescription = null)
}
