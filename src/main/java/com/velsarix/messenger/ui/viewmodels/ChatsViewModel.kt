/*
 * Holds the chat list screen's state in three read-only StateFlows, each backed by a private
 * mutable flow: the chat list, a loading flag and an optional error text. Construction starts a
 * load at once, which fills the list with three fixed chats whose last-message times fall one to
 * three hours before the call. Deleting and pinning each swap in a whole new list instead of
 * changing the old one, so collectors get a new value each time. Every action runs in
 * viewModelScope and is cancelled when the ViewModel is cleared.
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
 * ChatsViewModel - управляет списком чатов
 */
@HiltViewModel
class ChatsViewModel @Inject constructor() : ViewModel() {
    
    /**
     * Exposed only through chats via asStateFlow, so outside code can read and collect the list
     * but cannot assign to it.
     */
    private val _chats = MutableStateFlow<List<ChatItemData>>(emptyList())
    val chats: StateFlow<List<ChatItemData>> = _chats.asStateFlow()
    
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    /**
     * Null means there is no error to show; once set, it stays until clearError runs, because no
     * load or action resets it.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    
    init {
        loadChats()
    }
    
    fun loadChats() {
        viewModelScope.launch {
            // The flag goes up before the work and comes down in finally, so it returns to false
            // whether the list was set or an exception was caught.
            _isLoading.value = true
            try {
                // Тестовые данные
                val mockChats = listOf(
                    ChatItemData(
                        id = "1",
                        name = "John Doe",
                        avatar = null,
                        avatarUrl = null,
                        lastMessage = "Привет! Как дела?",
                        lastMessageType = "text",
                        lastMessageTime = System.currentTimeMillis() - 3600000, // 1 час назад
                        unreadCount = 2,
                        isOnline = true
                    ),
                    ChatItemData(
                        id = "2",
                        name = "Jane Smith",
                        avatar = null,
                        avatarUrl = null,
                        lastMessage = "Спасибо за помощь!",
                        lastMessageType = "text",
                        lastMessageTime = System.currentTimeMillis() - 7200000, // 2 часа назад
                        unreadCount = 0,
                        isOnline = false
                    ),
                    ChatItemData(
                        id = "3",
                        name = "Team Chat",
                        avatar = null,
                        avatarUrl = null,
                        lastMessage = "Всем привет!",
                        lastMessageType = "text",
                        lastMessageTime = System.currentTimeMillis() - 10800000, // 3 часа назад
                        unreadCount = 5,
                        isOnline = false,
                        isPinned = true
                    )
                )
                
                // Replaces any earlier list outright, so calling loadChats again undoes deletions
                // and pin changes made since.
                _chats.value = mockChats
            } catch (e: Exception) {
                _error.value = "Ошибка загрузки чатов: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }
    
    fun deleteChat(chatId: String) {
        viewModelScope.launch {
            try {
                // Keeps every chat whose id differs from chatId, so an unknown id leaves the
                // contents as they were, and every chat sharing that id is removed.
                _chats.value = _chats.value.filter { it.id != chatId }
            } catch (e: Exception) {
                _error.value = "Ошибка удаления чата: ${e.message}"
            }
        }
    }
    
    fun pinChat(chatId: String) {
        viewModelScope.launch {
            try {
                // Flips isPinned on each chat whose id matches, so a second call reverses the
                // first: a chat with isPinned true becomes false, and all other chats pass through
                // unchanged.
                _chats.value = _chats.value.map { chat ->
                    if (chat.id == chatId) {
                        chat.copy(isPinned = !chat.isPinned)
                    } else {
                        chat
                    }
                }
            } catch (e: Exception) {
                _error.value = "Ошибка закрепления чата: ${e.message}"
            }
        }
    }
    
    fun clearError() {
        _error.value = null
    }
}
