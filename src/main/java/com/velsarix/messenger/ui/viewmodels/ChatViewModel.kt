/*
 * Holds one chat screen's message list and status flags as read-only StateFlows, each backed by a
 * private MutableStateFlow written only inside this class. loadMessages fills the list,
 * sendMessage appends to it, and addReaction and deleteMessage rewrite it. Each of these launches
 * in viewModelScope and assigns a whole new list, so collectors get a fresh value instead of a
 * mutated one. A caught exception becomes a text in error, which stays set until clearError puts
 * null back.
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

@HiltViewModel
class ChatViewModel @Inject constructor() : ViewModel() {
    
    private val _messages = MutableStateFlow<List<MessageData>>(emptyList())
    val messages: StateFlow<List<MessageData>> = _messages.asStateFlow()
    
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    
    private val _partnerTyping = MutableStateFlow(false)
    val partnerTyping: StateFlow<Boolean> = _partnerTyping.asStateFlow()
    
    private val _isOtherUserTyping = MutableStateFlow(false)
    val isOtherUserTyping: StateFlow<Boolean> = _isOtherUserTyping.asStateFlow()
    
    private val _chatInfo = MutableStateFlow<ChatInfo?>(null)
    val chatInfo: StateFlow<ChatInfo?> = _chatInfo.asStateFlow()
    
    fun loadMessages(chatId: String) {
        viewModelScope.launch {
            // Set before the work and reset in finally, so isLoading returns to false whether the
            // assignment succeeds or throws.
            _isLoading.value = true
            try {
                // Mock data for demonstration
                val mockMessages = listOf(
                    MessageData(
                        id = 1,
                        text = "Привет!",
                        timestamp = System.currentTimeMillis() - 3600000,
                        isOwn = false,
                        authorName = "John"
                    ),
                    MessageData(
                        id = 2,
                        text = "Как дела?",
                        timestamp = System.currentTimeMillis() - 3500000,
                        isOwn = true,
                        authorName = "Я"
                    ),
                    MessageData(
                        id = 3,
                        text = "Отлично, спасибо!",
                        timestamp = System.currentTimeMillis() - 3400000,
                        isOwn = false,
                        authorName = "John"
                    )
                )
                // This replaces the current list rather than merging into it, so calling
                // loadMessages again discards messages sent and reactions added since.
                _messages.value = mockMessages
            } catch (e: Exception) {
                _error.value = "Ошибка загрузки сообщений: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }
    
    /**
     * The new id is one more than the largest id in the list, or 1 when it is empty: with ids 1, 2
     * and 3 the message gets 4, and if 4 is then deleted the next send reuses 4.
     */
    fun sendMessage(text: String, replyTo: MessageData? = null) {
        viewModelScope.launch {
            try {
                // Mock send message
                val newMessage = MessageData(
                    id = (_messages.value.maxOfOrNull { it.id } ?: 0) + 1,
                    text = text,
                    timestamp = System.currentTimeMillis(),
                    isOwn = true,
                    authorName = "Я",
                    status = MessageStatus.SENDING,
                    replyTo = replyTo
                )
                
                // Building a new list with plus is what makes the StateFlow emit; adding to the
                // same list instance would not count as a new value.
                _messages.value = _messages.value + newMessage
            } catch (e: Exception) {
                _error.value = "Ошибка отправки: ${e.message}"
            }
        }
    }
    
    /**
     * Only the message whose id matches changes. If that emoji already has a reaction with count
     * 2, the count becomes 3 and the reaction is marked as the user's own. An emoji not present
     * yet is appended with count 1.
     */
    fun addReaction(messageId: Int, emoji: String) {
        viewModelScope.launch {
            try {
                _messages.value = _messages.value.map { message ->
                    if (message.id == messageId) {
                        val existingReaction = message.reactions.find { it.emoji == emoji }
                        val updatedReactions = if (existingReaction != null) {
                            // The reaction's position in the list is kept; only its fields are
                            // copied.
                            message.reactions.map { reaction ->
                                if (reaction.emoji == emoji) {
                                    // Repeating an emoji only raises its count, and nothing here
                                    // lowers it.
                                    reaction.copy(count = reaction.count + 1, isOwnReaction = true)
                                } else reaction
                            }
                        } else {
                            message.reactions + Reaction(emoji, 1, true)
                        }
                        message.copy(reactions = updatedReactions)
                    } else message
                }
            } catch (e: Exception) {
                _error.value = "Ошибка добавления реакции: ${e.message}"
            }
        }
    }
    
    /**
     * Every message with that id is removed; an id that is not in the list leaves the contents
     * unchanged.
     */
    fun deleteMessage(messageId: Int) {
        viewModelScope.launch {
            try {
                _messages.value = _messages.value.filter { it.id != messageId }
            } catch (e: Exception) {
                _error.value = "Ошибка удаления: ${e.message}"
            }
        }
    }
    
    /**
     * This runs synchronously with no coroutine, so error is null as soon as the call returns.
     */
    fun clearError() {
        _error.value = null
    }
}
