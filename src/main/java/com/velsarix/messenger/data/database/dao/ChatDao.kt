/*
 * Room DAO for cached chats. The full list is a Flow that emits again on table changes; the other
 * calls are one-shot suspend calls. In searchChats, a % or _ in the query acts as a LIKE wildcard,
 * and a chat with a null name never matches.
 */
package com.velsarix.messenger.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velsarix.messenger.data.database.entities.ChatEntity
import kotlinx.coroutines.flow.Flow

/**
 * Access to the chats table. Inserts replace a row with the same id, so they work as upserts.
 */
@Dao
interface ChatDao {
    /**
     * Emits again whenever the chats table changes. Pinned chats come first, then the most
     * recent last message.
     */
    @Query("SELECT * FROM chats ORDER BY isPinned DESC, lastMessageTimestamp DESC")
    fun getAllChats(): Flow<List<ChatEntity>>

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM chats WHERE id = :chatId")
    suspend fun getChatById(chatId: String): ChatEntity?

    /**
     * Matches the query anywhere in the chat name, case-insensitively for ASCII letters.
     */
    @Query("SELECT * FROM chats WHERE name LIKE '%' || :query || '%' ORDER BY isPinned DESC, lastMessageTimestamp DESC")
    suspend fun searchChats(query: String): List<ChatEntity>

    /**
     * REPLACE deletes the old row and writes the new one whole, so a chat built with default
     * fields resets unreadCount, isPinned and isMuted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChat(chat: ChatEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChats(chats: List<ChatEntity>)

    /**
     * Changes only unreadCount; an unknown id updates no row and raises no error.
     */
    @Query("UPDATE chats SET unreadCount = :unreadCount WHERE id = :chatId")
    suspend fun updateUnreadCount(chatId: String, unreadCount: Int)

    @Query("DELETE FROM chats WHERE id = :chatId")
    suspend fun deleteChatById(chatId: String)

    @Query("DELETE FROM chats")
    suspend fun deleteAllChats()
}
