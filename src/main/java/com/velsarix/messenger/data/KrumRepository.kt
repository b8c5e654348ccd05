/*
 * Groups the message and data-store repositories behind one singleton. Sending hands the message
 * to the message repository, and a missing UID becomes an empty string.
 */
package com.velsarix.messenger.data

import com.velsarix.messenger.model.Message
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repositório Krum - Gerencia operações principais do app
 */
@Singleton
class KrumRepository @Inject constructor(
    private val messageRepository: MessageRepository,
    private val dataStoreRepository: DataStoreRepository
) {
    suspend fun sendMessage(chatId: String, message: Message) {
        messageRepository.insertMessage(message)
    }

    suspend fun getUID(): String = dataStoreRepository.getUID() ?: ""
}
