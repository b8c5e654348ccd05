/*
 * Drives the splash screen by walking one coroutine through SplashUiState values and exposing the
 * latest one as uiState. Construction starts the sequence at once: show a searching status, ask
 * ServerDiscovery for a server, show ServerFound, then read the stored token from AuthRepository
 * and settle on Authenticated or NotAuthenticated. A null server, or any exception other than
 * cancellation, ends in Error with a message instead. retryServerSearch reruns the same sequence.
 * enableDemoMode replaces it with a short timed path to NotAuthenticated. Both first cancel the
 * job held in initializationJob.
 */
package com.velsarix.messenger.ui.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velsarix.messenger.data.network.ServerDiscovery
import com.velsarix.messenger.data.repository.AuthRepository
import com.velsarix.messenger.ui.screens.splash.SplashUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel для SplashScreen.
 * Управляет инициализацией приложения и определяет следующий экран.
 */
@HiltViewModel
class SplashViewModel @Inject constructor(
    private val serverDiscovery: ServerDiscovery,
    private val authRepository: AuthRepository
) : ViewModel() {
    
    private val TAG = "SplashViewModel"
    /**
     * The state is Loading until the launched coroutine writes its first status.
     */
    private val _uiState = MutableStateFlow<SplashUiState>(SplashUiState.Loading)
    val uiState: StateFlow<SplashUiState> = _uiState.asStateFlow()
    
    // DEMO MODE: Пропускаем серверную проверку
    private var DEMO_MODE = false

    /**
     * The sequence now running; a new one (retry or demo mode) cancels it, so only one writes state.
     */
    private var initializationJob: Job? = null
    
    init {
        // Runs when Hilt creates the ViewModel, so the screen needs no call to start the check.
        startInitialization()
    }
    
    /**
     * Начать инициализацию: найти сервер, проверить авторизацию.
     */
    private fun startInitialization() {
        initializationJob?.cancel()
        initializationJob = viewModelScope.launch {
            try {
                // DEMO MODE: Пропускаем серверную проверку
                if (DEMO_MODE) {
                    Log.d(TAG, "⚠️ DEMO MODE - Skipping server check")
                    _uiState.value = SplashUiState.SearchingServer("DEMO режим")
                    delay(1000)
                    _uiState.value = SplashUiState.NotAuthenticated
                    return@launch
                }
                
                // Шаг 1: Поиск сервера
                _uiState.value = SplashUiState.SearchingServer("Поиск сервера...")
                // The delays around discovery pace the visible status steps. As suspension points,
                // they also let a cancelled run stop between steps.
                delay(500)
                
                // findServer is awaited inside the try, so any exception it throws reaches the
                // generic catch below and becomes an Error state.
                val serverInfo = serverDiscovery.findServer()
                
                if (serverInfo == null) {
                    // Сервер не найден
                    _uiState.value = SplashUiState.Error(
                        "Сервер не найден.\n" +
                        "Проверьте подключение к сети.\n\n" +
                        "Попытка подключения к:\n" +
                        "• VDS: 203.0.113.10:5000\n" +
                        "• VM: 192.168.3.43:5000"
                    )
                    // Returning leaves the Error state on screen; the sequence starts again only
                    // through retryServerSearch.
                    return@launch
                }
                
                // Сервер найден
                Log.d(TAG, "Server found: ${serverInfo.url}")
                _uiState.value = SplashUiState.ServerFound(serverInfo.url)
                delay(500)
                
                // Шаг 2: Проверка авторизации
                _uiState.value = SplashUiState.SearchingServer("Проверка авторизации...")
                delay(300)
                
                // Only the token's presence is checked. A null or empty token counts as signed out
                // and any non-empty string as signed in, with no server validation.
                val isAuthenticated = !authRepository.getToken().isNullOrEmpty()
                
                _uiState.value = if (isAuthenticated) {
                    SplashUiState.Authenticated
                } else {
                    SplashUiState.NotAuthenticated
                }
                
            } catch (e: CancellationException) {
                // CancellationException is rethrown before the broad catch. A run cancelled by a
                // retry, by demo mode or by the scope ending therefore stops quietly instead of
                // writing an Error over the newer run.
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Initialization error", e)
                _uiState.value = SplashUiState.Error(
                    "Ошибка инициализации:\n${e.message}"
                )
            }
        }
    }
    
    /**
     * Повторить поиск сервера после ошибки.
     */
    fun retryServerSearch() {
        // Reuses startInitialization, which cancels any current run first, so repeated taps
        // restart the sequence instead of stacking runs.
        startInitialization()
    }
    
    /**
     * Пропустить поиск сервера и перейти в демо режим.
     */
    fun enableDemoMode() {
        // Cancels the discovery run so its later writes cannot replace the demo states. The new
        // job is stored so that a later retry can cancel it in turn.
        initializationJob?.cancel()
        initializationJob = viewModelScope.launch {
            _uiState.value = SplashUiState.SearchingServer("Запуск DEMO режима...")
            delay(500)
            // Demo mode always ends on NotAuthenticated; no token is read.
            _uiState.value = SplashUiState.NotAuthenticated
        }
    }
}
