package com.velsarix.messenger.data

import com.velsarix.messenger.model.Message
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repositório de mensagens - Gerencia operações relacionadas a mensagens
 */
@Singleton
class MessageRepository @Inject constructor() {
    // Mensagens mantidas apenas em memória
    private val messages = mutableListOf<Message>()

    /**
     * This returns every stored message whatever the chatId. It is the same list that
     * insertMessage grows.
     */
    suspend fun getMessages(chatId: Int): List<Message> = messages

    suspend fun insertMessage(message: Message) {
        messages.add(message)
    }
}
