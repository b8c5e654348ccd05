/*
 * Shows an outgoing message at once, then does its sending in the background and publishes
 * progress through syncState. sendMessageOptimistically builds a Message in SENDING status and
 * hands it to the caller's callback synchronously. It then launches a coroutine on this
 * singleton's IO scope, which sets Syncing and then Success; if an exception is caught, it queues
 * the message and sets Error instead. The offline queue is shared by those coroutines and
 * syncOfflineMessages, so every access locks on the list itself. syncState is one flow for all
 * sends, so it holds only the latest state written by any of them.
 */
package com.velsarix.messenger.data.sync

import android.util.Log
import com.velsarix.messenger.domain.models.Message
import com.velsarix.messenger.domain.models.MessageStatus
import com.velsarix.messenger.domain.models.MessageType
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * OptimisticUI для отправки сообщений
 * Мгновенно показывает сообщение, отправляет в фоне
 */
@Singleton
class OptimisticMessageSender @Inject constructor() {
    /**
     * SupervisorJob stops one failed coroutine from cancelling the scope and the other sends, and
     * Dispatchers.IO keeps the work off the caller's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    
    // Очередь сообщений, ожидающих отправки
    private val offlineQueue = mutableListOf<PendingMessage>()
    
    // Состояние синхронизации
    private val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)
    /**
     * Observers get a read-only view that replays only the latest value, starting at Idle, and
     * only this class assigns states.
     */
    val syncState: StateFlow<SyncState> = _syncState.asStateFlow()
    
    companion object {
        private const val TAG = "OptimisticSender"
        // In syncOfflineMessages, retryCount 0, 1 and 2 are logged as attempts 1 to 3, and any
        // entry at 3 or more is logged as exhausted.
        private const val MAX_RETRY_ATTEMPTS = 3
    }
    
    /**
     * Отправка сообщения с Optimistic UI
     * 
     * Шаги:
     * 1. Создаем сообщение со статусом SENDING
     * 2. Немедленно передаем его в onMessageCreated
     * 3. Пытаемся отправить в фоне
     * 4. При успехе - состояние Success
     * 5. При ошибке - добавляем в offline queue, состояние Error
     */
    fun sendMessageOptimistically(
        conversationId: String,
        content: String,
        type: MessageType = MessageType.TEXT,
        replyToId: String? = null,
        onMessageCreated: (Message) -> Unit
    ) {
        // 1. Создаем optimistic message
        val tempId = "temp_${UUID.randomUUID()}"
        // id and localId both carry tempId, a fresh random UUID with a "temp_" prefix, so no two
        // optimistic messages share an id.
        val optimisticMessage = Message(
            id = tempId,
            chatId = conversationId,
            senderId = "current_user",
            content = content,
            type = type,
            timestamp = System.currentTimeMillis(),
            status = MessageStatus.SENDING,
            isRead = false,
            replyToId = replyToId,
            isEdited = false,
            localId = tempId
        )
        
        // 2. КОЛБЭК: немедленно обновляем UI
        onMessageCreated(optimisticMessage)
        
        // By here the callback has already returned on the caller's thread, and the background
        // coroutine has not started yet.
        Log.d(TAG, "💎 Optimistic message created: $tempId")
        
        // 3. Отправляем в фоне
        scope.launch {
            try {
                _syncState.value = SyncState.Syncing
                
                // Симуляция отправки
                delay(500)
                
                // 4. УСПЕХ
                Log.d(TAG, "✅ Message sent successfully")
                _syncState.value = SyncState.Success
                
            } catch (e: Exception) {
                // 5. ОШИБКА: добавляем в очередь offline
                Log.e(TAG, "❌ Failed to send message", e)
                // A newly queued entry starts with retryCount 0.
                addToOfflineQueue(PendingMessage(optimisticMessage, retryCount = 0))
                // A null exception message becomes "Unknown error", so Error always carries text.
                _syncState.value = SyncState.Error(e.message ?: "Unknown error")
            }
        }
    }
    
    /**
     * Добавляет сообщение в очередь для повторной отправки
     */
    private fun addToOfflineQueue(pendingMessage: PendingMessage) {
        // Locks the same object as syncOfflineMessages, so a concurrent drain and add cannot
        // interleave on the list.
        synchronized(offlineQueue) {
            offlineQueue.add(pendingMessage)
            Log.d(TAG, "📥 Added to offline queue. Queue size: ${offlineQueue.size}")
        }
    }
    
    /**
     * Синхронизация offline очереди
     */
    fun syncOfflineMessages() {
        scope.launch {
            synchronized(offlineQueue) {
                // The copy and the clear happen under one lock, so a message added concurrently
                // goes either into this batch or into the queue for the next call.
                val messagesToSend = offlineQueue.toList()
                offlineQueue.clear()
                
                Log.d(TAG, "🔄 Syncing ${messagesToSend.size} offline messages")
                
                // Each entry is only logged here, and nothing is added back to the queue.
                messagesToSend.forEach { pendingMessage ->
                    if (pendingMessage.retryCount < MAX_RETRY_ATTEMPTS) {
                        Log.d(TAG, "Retry attempt ${pendingMessage.retryCount + 1}")
                    } else {
                        Log.e(TAG, "❌ Max retries exceeded for message ${pendingMessage.message.id}")
                    }
                }
            }
        }
    }
}
