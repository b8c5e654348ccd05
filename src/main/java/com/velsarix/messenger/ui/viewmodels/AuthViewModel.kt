/*
 * Holds the app's sign-in state for the UI and updates it through repository calls. Each action
 * starts a coroutine in viewModelScope and returns before that work finishes, so callers see the
 * outcome through the four StateFlows or through the onSuccess callback. Login and registration
 * set the current user and the authenticated flag from the response, onboarding only replaces the
 * user, and logout clears both. The loading flag covers each login, registration and onboarding
 * call, and the error is cleared when each of those calls starts. Creating the ViewModel runs the
 * stored-token check once.
 */
package com.velsarix.messenger.ui.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velsarix.messenger.data.repository.AuthRepository
import com.velsarix.messenger.domain.models.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {
    
    /**
     * The tag that every Log call in this class uses.
     */
    private val TAG = "AuthViewModel"
    
    /**
     * Becomes true only when a stored token leads to a loaded profile or when a login or
     * registration returns a response; every other path sets it false.
     */
    private val _isAuthenticated = MutableStateFlow(false)
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()
    
    /**
     * Null until a check, login, registration or onboarding supplies a user, and set back to null
     * by logout.
     */
    private val _currentUser = MutableStateFlow<User?>(null)
    val currentUser: StateFlow<User?> = _currentUser.asStateFlow()
    
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    /**
     * Holds the last failure message, with null meaning no error; clearError also resets it.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    
    init {
        // Runs on every construction, and the Boolean it returns is ignored here.
        checkAuthentication()
    }
    
    /**
     * Проверка авторизации при запуске
     */
    fun checkAuthentication(): Boolean {
        viewModelScope.launch {
            try {
                val token = authRepository.getToken()
                // A token alone does not authenticate: the profile must also load, and a null
                // profile or any exception leaves the flag false.
                if (token != null) {
                    // Проверяем валидность токена
                    val user = authRepository.getProfile()
                    if (user != null) {
                        _currentUser.value = user
                        _isAuthenticated.value = true
                        Log.d(TAG, "User authenticated: ${user.email}")
                    } else {
                        _isAuthenticated.value = false
                    }
                } else {
                    _isAuthenticated.value = false
                }
            } catch (e: Exception) {
                Log.e(TAG, "Auth check error", e)
                _isAuthenticated.value = false
            }
        }
        // This value is read as soon as launch returns, which can be before the check launched
        // above has finished.
        return _isAuthenticated.value
    }
    
    /**
     * Вход пользователя
     */
    fun login(email: String, password: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _error.value = null
                
                val result = authRepository.login(email, password)
                
                // If the result succeeds but holds null, nothing changes and onSuccess is not
                // called; only the loading flag is reset.
                if (result.isSuccess) {
                    val authResponse = result.getOrNull()
                    if (authResponse != null) {
                        _currentUser.value = authResponse.user
                        _isAuthenticated.value = true
                        Log.d(TAG, "Login successful: ${authResponse.user.email}")
                        // The state is updated before the callback, so a callback that navigates
                        // already sees isAuthenticated as true.
                        onSuccess()
                    }
                } else {
                    val exception = result.exceptionOrNull()
                    // A fixed fallback message is used when the failure carries no message of its
                    // own.
                    _error.value = exception?.message ?: "Ошибка входа"
                    Log.e(TAG, "Login error", exception)
                }
            } catch (e: Exception) {
                // This catches exceptions the repository throws directly, as opposed to failures
                // it returns inside the Result.
                _error.value = e.message ?: "Неизвестная ошибка"
                Log.e(TAG, "Login exception", e)
            } finally {
                // Resets loading on every path, including thrown exceptions.
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Регистрация нового пользователя
     */
    fun register(email: String, password: String, nickname: String?, onSuccess: () -> Unit) {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _error.value = null
                
                // The nickname is passed through unchanged, even when it is null.
                val result = authRepository.register(email, password, nickname)
                
                // Handled the same way as login: a successful result holding null leaves state
                // untouched and skips onSuccess.
                if (result.isSuccess) {
                    val authResponse = result.getOrNull()
                    if (authResponse != null) {
                        _currentUser.value = authResponse.user
                        _isAuthenticated.value = true
                        Log.d(TAG, "Registration successful: ${authResponse.user.email}")
                        onSuccess()
                    }
                } else {
                    val exception = result.exceptionOrNull()
                    _error.value = exception?.message ?: "Ошибка регистрации"
                    Log.e(TAG, "Registration error", exception)
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "Неизвестная ошибка"
                Log.e(TAG, "Registration exception", e)
            } finally {
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Завершение онбординга (установка профиля)
     */
    fun completeOnboarding(displayName: String?, bio: String?, avatarUrl: String?, onSuccess: () -> Unit) {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _error.value = null
                
                // Any null arguments are passed to the repository as they are.
                val result = authRepository.updateProfile(displayName, bio, avatarUrl)
                
                if (result.isSuccess) {
                    val user = result.getOrNull()
                    if (user != null) {
                        // Only the user is replaced; the authenticated flag keeps whatever value
                        // it already had.
                        _currentUser.value = user
                        Log.d(TAG, "Onboarding complete: ${user.email}")
                        onSuccess()
                    }
                } else {
                    val exception = result.exceptionOrNull()
                    _error.value = exception?.message ?: "Ошибка обновления профиля"
                    Log.e(TAG, "Onboarding error", exception)
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "Неизвестная ошибка"
                Log.e(TAG, "Onboarding exception", e)
            } finally {
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Выход пользователя
     */
    fun logout(onSuccess: () -> Unit) {
        // onSuccess runs whether or not the repository call throws, so the caller gets its
        // callback and local state ends signed out; if the ViewModel is cleared first, neither
        // happens.
        viewModelScope.launch {
            try {
                authRepository.logout()
                _currentUser.value = null
                _isAuthenticated.value = false
                Log.d(TAG, "Logout successful")
                onSuccess()
            } catch (e: CancellationException) {
                // Rethrowing keeps cancellation out of the general handler below, which would
                // otherwise clear the state and call onSuccess.
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Logout error", e)
                // Все равно сбрасываем состояние
                _currentUser.value = null
                _isAuthenticated.value = false
                onSuccess()
            }
        }
    }
    
    /**
     * Очистить ошибку
     */
    fun clearError() {
        // Only the error is reset; the loading and authentication state are left as they are.
        _error.value = null
    }
}
