/*
 * Reads theme, notification and language flows from SettingsViewModel and sends every change back
 * through its setters. Each control therefore shows only what the flow emits, and moves once the
 * view model publishes the new value. The server part keeps its text and notice flag as local
 * state here and lends them to ServerUrlSection. It also gets a remembered
 * SettingsSaveAndReconnect built on the view model's serverDiscovery and this screen's coroutine
 * scope.
 */
package com.velsarix.messenger.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.velsarix.messenger.ui.viewmodels.SettingsViewModel
import com.velsarix.messenger.ui.components.BackTopBar

/**
 * Settings: the server URL with "save and reconnect", then dark theme, notifications and language,
 * each saved in DataStore as soon as it changes.
 */
@Composable
fun SettingsScreen(
    onNavigateBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // Compared with == true below, so a null value shows the switch as off.
    val isDarkTheme by viewModel.isDarkTheme.collectAsState()
    val notificationsEnabled by viewModel.notificationsEnabled.collectAsState()
    // A value other than "en" or "ru", null included, leaves both chips unselected.
    val language by viewModel.language.collectAsState()

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts blank on each entry and is not filled from the saved server, so Save stays disabled
    // until something is typed.
    val serverUrl = remember { mutableStateOf("") }
    // Only ever set to true here, so once shown the notice stays until the screen leaves
    // composition, even after the URL is edited again.
    val showSuccessMessage = remember { mutableStateOf(false) }
    // Keyed on viewModel and scope, so one instance lives as long as both stay the same.
    val onSaveAndReconnect = remember(viewModel, scope) {
        SettingsSaveAndReconnect(viewModel.serverDiscovery, scope)
    }

    Scaffold(
        topBar = { BackTopBar("Настройки", onNavigateBack) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text = "Сервер", style = MaterialTheme.typography.titleMedium)
            // Called inside the Column, which supplies the ColumnScope receiver the section needs.
            ServerUrlSection(serverUrl, context, onSaveAndReconnect, scope, showSuccessMessage)
            if (showSuccessMessage.value) {
                Text(
                    text = "Сервер сохранён, переподключение...",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            HorizontalDivider()
            // Dark theme and notifications share the row helper; each setter is handed the toggled
            // value.
            SettingsSwitchRow("Тёмная тема", isDarkTheme == true) { viewModel.setDarkTheme(it) }
            SettingsSwitchRow("Уведомления", notificationsEnabled == true) {
                viewModel.setNotificationsEnabled(it)
            }
            Text(text = "Язык", style = MaterialTheme.typography.titleMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Tapping the already selected chip calls setLanguage again with the same code.
                FilterChip(
                    selected = language == "en",
                    onClick = { viewModel.setLanguage("en") },
                    label = { Text("English") }
                )
                FilterChip(
                    selected = language == "ru",
                    onClick = { viewModel.setLanguage("ru") },
                    label = { Text("Русский") }
                )
            }
        }
    }
}

/**
 * The whole row toggles, so a tap on the title works like a tap on the switch.
 */
@Composable
private fun SettingsSwitchRow(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // toggleable hands onCheckedChange the opposite of checked, for example true when the switch
    // shows off.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = title, style = MaterialTheme.typography.bodyLarge)
        // No handler of its own, so the row's toggleable is the only input path and a tap is not
        // handled twice.
        Switch(checked = checked, onCheckedChange = null)
    }
}
