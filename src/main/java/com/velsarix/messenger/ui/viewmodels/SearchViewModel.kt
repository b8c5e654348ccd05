/*
 * Holds user-search state for the UI as four read-only StateFlows, each backed by a private
 * mutable one: the current query, the matching results, a loading flag and an error message.
 * search records the query first. For blank input it clears the results; otherwise it launches a
 * coroutine in viewModelScope that filters a fixed list of three users by name or username and
 * publishes the matches. searchUsers forwards to search. clearSearch resets the query and results,
 * and clearError resets only the error.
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
 * ViewModel для поиска пользователей.
 */
@HiltViewModel
class SearchViewModel @Inject constructor() : ViewModel() {
    
    private val _searchResults = MutableStateFlow<List<UserSearchData>>(emptyList())
    /**
     * Each public flow is a read-only view of the private flow above it, so only this class can
     * change the values.
     */
    val searchResults: StateFlow<List<UserSearchData>> = _searchResults.asStateFlow()
    
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()
    
    /**
     * Выполнить поиск пользователей.
     */
    fun search(query: String) {
        // The query is stored before the blank check, so whitespace-only input such as "  " still
        // shows as the current query while the results are emptied.
        _searchQuery.value = query
        
        // Blank input returns at once without touching isLoading or error, so an earlier error
        // message stays until clearError is called.
        if (query.isBlank()) {
            _searchResults.value = emptyList()
            return
        }
        
        // Work runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // Simulated search results
                val mockResults = listOf(
                    UserSearchData(
                        id = "1",
                        name = "John Doe",
                        displayName = "John Doe",
                        username = "@johndoe",
                        avatar = null,
                        bio = "Developer",
                        isOnline = true
                    ),
                    UserSearchData(
                        id = "2",
                        name = "Jane Smith",
                        displayName = "Jane Smith",
                        username = "@janesmith",
                        avatar = null,
                        bio = "Designer",
                        isOnline = false
                    ),
                    UserSearchData(
                        id = "3",
                        name = "Bob Johnson",
                        displayName = "Bob Johnson",
                        username = "@bobjohnson",
                        avatar = null,
                        bio = "Manager",
                        isOnline = true
                    )
                )
                
                // Matching is a case-insensitive substring test on name or username. For example,
                // "jo" matches ids 1 and 3 ("John…", "…Johnson"), and "@" matches all three
                // through their usernames.
                _searchResults.value = mockResults.filter { 
                    it.name.contains(query, ignoreCase = true) ||
                    it.username.contains(query, ignoreCase = true)
                }
            } catch (e: Exception) {
                // e.message may be null, and a string template then prints it as "null".
                _error.value = "Ошибка поиска: ${e.message}"
            } finally {
                // The finally block resets isLoading whether the filtering succeeded or threw.
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Поиск пользователей по запросу (alias для search).
     */
    fun searchUsers(query: String) {
        search(query)
    }
    
    /**
     * Очистить результаты поиска.
     */
    fun clearSearch() {
        // isLoading and error are left as they are.
        _searchQuery.value = ""
        _searchResults.value = emptyList()
    }
    
    /**
     * Очистить ошибку.
     */
    fun clearError() {
        _error.value = null
    }
}
