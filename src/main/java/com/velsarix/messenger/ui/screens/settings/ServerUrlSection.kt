/*
 * Draws the server address setting inside the Settings column, with all state held by the caller.
 * serverUrl carries the text and showSuccessMessage the notice flag, both as MutableState written
 * straight from here. Each keystroke writes serverUrl. The button reads it at click time, hands it
 * to onSaveAndReconnect and then raises showSuccessMessage, which SettingsScreen watches to show
 * its notice.
 */
package com.velsarix.messenger.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velsarix.messenger.ui.theme.GradientButton
import com.velsarix.messenger.ui.theme.GradientColors
import com.velsarix.messenger.ui.theme.KrumDimensions
import kotlinx.coroutines.CoroutineScope

/**
 * The server setting: the URL field, a hint and "Сохранить и переподключиться".
 */
@Composable
internal fun ColumnScope.ServerUrlSection(serverUrl: MutableState<String>, context: Context, onSaveAndReconnect: (String) -> Unit, scope: CoroutineScope, showSuccessMessage: MutableState<Boolean>) {
    // The ColumnScope receiver means it can only be called inside a Column; its own Column spaces
    // field, hint and button 16 dp apart.
    Column(modifier = Modifier, verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
        // Single-line, so the URL cannot contain line breaks typed in the field.
        OutlinedTextField(
            value = serverUrl.value,
            onValueChange = remember { {
                    // Remembered without keys, this lambda keeps writing to the first serverUrl it
                    // saw, so the caller must pass the same state object for the section's
                    // lifetime.
                    newValue ->
                    serverUrl.value = newValue
                } },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(KrumDimensions.Radius.xl),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = GradientColors.primaryStart, cursorColor = GradientColors.primaryStart),
            label = { ServerUrlLabel() },
            placeholder = { ServerUrlPlaceholder() },
            leadingIcon = { ServerUrlIcon() },
            singleLine = true,
        )
        // Icon and hint share a row 8 dp apart, with the icon centred on the hint's height.
        Row(modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon is decorative because the hint text beside it carries the meaning.
            Icon(imageVector = Icons.Default.Info, contentDescription = null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
            // The hint is advice only; nothing here checks the typed text for a port or a scheme.
            Text(text = "Используйте домен без порта (например: api.server.example)", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // Enabled only for non-blank input, so the callback never gets an empty or whitespace-only
        // string. The value is passed untrimmed, and the success flag is set as soon as the
        // callback returns.
        GradientButton(text = "Сохранить и переподключиться", onClick = { onSaveAndReconnect(serverUrl.value); showSuccessMessage.value = true }, modifier = Modifier.fillMaxWidth(), enabled = serverUrl.value.isNotBlank())
    }
}
