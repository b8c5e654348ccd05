/*
 * Collects email and password in local state and submits them to AuthViewModel.login together with
 * the callback that opens the chats list. Sign-in and the success decision are left to the view
 * model. The view model's loading and error flows drive the screen: loading disables the button
 * and replaces its label with a spinner, and a non-null error shows as red text. Two text buttons
 * lead to registration and profile setup without touching the form.
 */
package com.velsarix.messenger.ui.screens.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.velsarix.messenger.ui.viewmodels.AuthViewModel

/**
 * Login form: email and password go to AuthViewModel.login, which opens ChatsList on success. The
 * server's error shows under the fields.
 */
@Composable
fun LoginScreen(
    onNavigateToRegister: () -> Unit,
    onNavigateToOnboarding: () -> Unit,
    onNavigateToChatsList: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    // Plain remember keeps the typed text across recompositions only; it is not saved across
    // configuration changes or process death.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // collectAsState recomposes this screen on every emission, so the button and error text follow
    // the view model's state without further wiring.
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
            Text("Krum", style = MaterialTheme.typography.displaySmall)
            OutlinedTextField(
                value = email,
                onValueChange = { email = it },
                label = { Text("Email") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = { Text("Пароль") },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // The text shows only while the view model holds a non-null error. This screen never
            // clears it, so it stays until the view model replaces it.
            error?.let {
                Text(it, color = MaterialTheme.colorScheme.error)
            }
            // Email and password are sent exactly as typed, with no trimming or blank check here.
            // Disabling the button while loading prevents a second tap from starting a parallel
            // login.
            Button(
                onClick = { viewModel.login(email, password, onNavigateToChatsList) },
                enabled = !isLoading,
                modifier = Modifier.fillMaxWidth()
            ) {
                // While loading, the button shows a 20dp spinner in place of its label.
                if (isLoading) {
                    CircularProgressIndicator(strokeWidth = 2.dp, modifier = Modifier.size(20.dp))
                } else {
                    Text("Войти")
                }
            }
            TextButton(onClick = onNavigateToRegister) {
                Text("Регистрация")
            }
            TextButton(onClick = onNavigateToOnboarding) {
                Text("Настроить профиль")
            }
        }
    }
}
