/*
 * A closed set of splash screen states: three are plain objects, and three carry a message or
 * server URL, so a when can cover every case.
 */
package com.velsarix.messenger.ui.screens.splash

/**
 * Splash Screen UI State
 */
sealed class SplashUiState {
    object Loading : SplashUiState()
    object NotAuthenticated : SplashUiState()
    object Authenticated : SplashUiState()
    data class SearchingServer(val message: String) : SplashUiState()
    data class ServerFound(val serverUrl: String) : SplashUiState()
    data class Error(val message: String) : SplashUiState()
}
