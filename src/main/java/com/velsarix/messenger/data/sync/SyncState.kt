/*
 * Sync progress states published by OptimisticMessageSender; only Error carries data, its message
 * text.
 */
package com.velsarix.messenger.data.sync

/**
 * Состояние синхронизации
 */
sealed class SyncState {
    object Idle : SyncState()
    object Syncing : SyncState()
    object Success : SyncState()
    data class Error(val message: String) : SyncState()
}
