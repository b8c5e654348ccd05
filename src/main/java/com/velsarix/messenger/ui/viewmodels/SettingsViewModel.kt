/*
 * Exposes three stored preferences (theme, notifications, language) as StateFlows read from
 * DataStoreRepository, and writes changes back through matching setters that run in
 * viewModelScope. ServerDiscovery is only held as a public property for callers; nothing here
 * calls it.
 */
package com.velsarix.messenger.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velsarix.messenger.data.DataStoreRepository
import com.velsarix.messenger.data.network.ServerDiscovery

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val dataStoreRepository: DataStoreRepository,
    /**
     * The Settings screen's "Save and reconnect" writes the server URL through this and searches
     * again.
     */
    val serverDiscovery: ServerDiscovery
) : ViewModel() {

    /**
     * The value is null until the repository flow first emits, so the UI can tell "not loaded yet"
     * from false. WhileSubscribed(5000) keeps the upstream collected for five seconds after the
     * last collector leaves, so a brief gap such as a configuration change does not restart it.
     */
    val isDarkTheme: StateFlow<Boolean?> = dataStoreRepository.isDarkTheme()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )
        
    /**
     * Shares the same way as isDarkTheme, and is also null before the first value.
     */
    val notificationsEnabled: StateFlow<Boolean?> = dataStoreRepository.areNotificationsEnabled()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )
        
    val language: StateFlow<String?> = dataStoreRepository.getLanguage()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )

    /**
     * Returns at once, because the write runs in viewModelScope. The write is cancelled if the
     * ViewModel is cleared before it finishes.
     */
    fun setDarkTheme(isDarkTheme: Boolean) {
        viewModelScope.launch {
            dataStoreRepository.setDarkTheme(isDarkTheme)
        }
    }
    
    fun setNotificationsEnabled(enabled: Boolean) {
        viewModelScope.launch {
            dataStoreRepository.setNotificationsEnabled(enabled)
        }
    }
    
    fun setLanguage(language: String) {
        viewModelScope.launch {
            dataStoreRepository.setLanguage(language)
        }
    }
}
