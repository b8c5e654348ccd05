/*
 * Keeps the profile screen's state as a nullable profile, a loading flag and an optional error
 * text, each exposed read-only. Construction loads a fixed profile, and updateProfile then changes
 * only its name and bio in memory.
 */
package com.velsarix.messenger.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ProfileViewModel - управляет профилем пользователя
 */
@HiltViewModel
class ProfileViewModel @Inject constructor() : ViewModel() {
    
    /**
     * Null until loadProfile sets a value.
     */
    private val _profile = MutableStateFlow<UserProfile?>(null)
    val profile: StateFlow<UserProfile?> = _profile.asStateFlow()
    
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    
    init {
        loadProfile()
    }
    
    fun loadProfile() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // Тестовые данные
                _profile.value = UserProfile(
                    id = "1",
                    name = "John Doe",
                    username = "@johndoe",
                    avatar = null,
                    bio = "Hello, I'm using Krum Messenger!",
                    email = "john@example.com",
                    phone = "+1234567890"
                )
            } catch (e: Exception) {
                _error.value = "Ошибка загрузки профиля: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }
    
    fun updateProfile(name: String, bio: String) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // If no profile is loaded, the safe call leaves the value null and the new name
                // and bio are dropped; otherwise copy keeps every other field, such as id and
                // email.
                _profile.value = _profile.value?.copy(name = name, bio = bio)
            } catch (e: Exception) {
                _error.value = "Ошибка обновления профиля: ${e.message}"
            } finally {
                // Lowering the flag in finally brings isLoading back to false even when the update
                // throws.
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Nothing else resets the error after a failed load or update, so the screen must call this to
     * dismiss it.
     */
    fun clearError() {
        _error.value = null
    }
}
