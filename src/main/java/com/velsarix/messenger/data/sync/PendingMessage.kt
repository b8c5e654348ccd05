package com.velsarix.messenger.data.sync

import com.velsarix.messenger.domain.models.Message

/**
 * Pending сообщение для offline очереди
 */
internal data class PendingMessage(
    val message: Message,
    val retryCount: Int
)
