package com.velsarix.messenger.ui.screens.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.velsarix.messenger.ui.components.ToastManager
import com.velsarix.messenger.ui.components.rememberToastState
import com.velsarix.messenger.ui.components.showConnecting
import com.velsarix.messenger.ui.components.showError
import com.velsarix.messenger.ui.components.showSuccess
import com.velsarix.messenger.ui.viewmodels.SplashViewModel
import kotlinx.coroutines.delay

/**
 * Auto-connect screen that reports connection progress with toast notifications.
 * 
 * States:
 * - Loading: shows a small progress indicator
 * - SearchingServer: shows a connecting toast with the state's message
 * - ServerFound: shows a success toast with the server URL
 * - Authenticated: shows a success toast, then navigates to chats
 * - NotAuthenticated: shows a success toast, then navigates to login
 * - Error: shows an error toast with the state's message
 */
@Composable
fun AutoConnectScreen(
    viewModel: SplashViewModel = hiltViewModel(),
    onNavigateToLogin: () -> Unit,
    onNavigateToChats: () -> Unit,
    onNavigateToSettings: () -> Unit = {}
) {
    // Each new emission recomposes the screen and restarts the effect below.
    val uiState by viewModel.uiState.collectAsState()
    
    // Toast state
    val toastState = rememberToastState()
    
    // Handle navigation state changes
    LaunchedEffect(uiState) {
        // Keyed on uiState, so every new state cancels the running block and starts another; a
        // state change during the delay stops the pending navigation.
        when (val state = uiState) {
            is SplashUiState.Loading -> {
                // Still loading
            }
            is SplashUiState.SearchingServer -> {
                // Show toast while searching
                toastState.showConnecting(state.message)
            }
            is SplashUiState.ServerFound -> {
                // Show success toast
                toastState.showSuccess("Сервер найден: ${state.serverUrl}")
            }
            is SplashUiState.Authenticated -> {
                toastState.showSuccess("Успешно подключено!")
                // Holds navigation for 1.5 s so the success toast can be seen before the screen is
                // left.
                delay(1500)
                onNavigateToChats()
            }
            is SplashUiState.NotAuthenticated -> {
                toastState.showSuccess("Подключение установлено")
                // The same 1.5 s pause as the authenticated branch, here before moving to login.
                delay(1500)
                onNavigateToLogin()
            }
            is SplashUiState.Error -> {
                // Error navigates nowhere; the screen stays until the view model emits another
                // state.
                toastState.showError(state.message)
            }
        }
    }
    
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
        contentAlignment = Alignment.Center
    ) {
        // Toast notifications
        ToastManager(
            toastState = toastState.value,
            modifier = Modifier.fillMaxSize()
        )
        
        // Small loading indicator while loading
        if (uiState is SplashUiState.Loading) {
            // Only shown for Loading; every other state is reported through toasts alone.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 2.dp
            )
        }
    }
}
