/*
 * Holds three profile fields in local state and submits them to AuthViewModel.completeOnboarding,
 * which receives the callback that moves on to the home destination. Loading and error come from
 * the view model's flows: loading disables the button and shows a spinner in it, and an error
 * appears in red above it. Nothing is validated here, so every field may be left empty.
 */
package com.velsarix.messenger.ui.screens.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.velsarix.messenger.ui.viewmodels.AuthViewModel

/**
 * Profile setup after sign-up: display name, bio and avatar URL go to
 * AuthViewModel.completeOnboarding; blank fields are sent as null.
 */
@Composable
fun OnboardingScreen(
    onNavigateToHome: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    // All three fields start empty, and plain remember keeps them across recompositions only.
    var displayName by remember { mutableStateOf("") }
    var bio by remember { mutableStateOf("") }
    var avatarUrl by remember { mutableStateOf("") }
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()

    Scaffold { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Ваш профиль", style = MaterialTheme.typography.headlineMedium)
            OutlinedTextField(
                value = displayName,
                onValueChange = { displayName = it },
                label = { Text("Отображаемое имя") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // Without singleLine the bio field grows to several lines as its text gets longer.
            OutlinedTextField(
                value = bio,
                onValueChange = { bio = it },
                label = { Text("О себе") },
                modifier = Modifier.fillMaxWidth()
            )
            // The URL is taken as free text; this screen does not check its format.
            OutlinedTextField(
                value = avatarUrl,
                onValueChange = { avatarUrl = it },
                label = { Text("Ссылка на аватар") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            error?.let {
                Text(it, color = MaterialTheme.colorScheme.error)
            }
            // ifBlank turns empty or whitespace-only input into null, so "   " is sent as null
            // while " hi " is sent unchanged with its spaces. The button is disabled while
            // loading, so the same request is not started twice.
            Button(
                onClick = {
                    viewModel.completeOnboarding(
                        displayName = displayName.ifBlank { null },
                        bio = bio.ifBlank { null },
                        avatarUrl = avatarUrl.ifBlank { null },
                        onSuccess = onNavigateToHome
                    )
                },
                enabled = !isLoading,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The spinner replaces the label for as long as the request runs.
                if (isLoading) {
                    CircularProgressIndicator(strokeWidth = 2.dp, modifier = Modifier.size(20.dp))
                } else {
                    Text("Продолжить")
                }
            }
        }
    }
}
