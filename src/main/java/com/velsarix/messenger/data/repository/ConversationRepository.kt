/*
 * Keeps a local database of conversations and their participants in step with the messenger
 * server, and reports every outcome as a Result instead of throwing. Read methods query the local
 * chat table first and then call the API with a bearer token taken from AuthRepository. A good
 * response is written into the chat and user tables. An HTTP failure, an unusable body or an
 * exception falls back to the rows read earlier, when there are any. Create, mark-read and delete
 * change local rows only after the server accepts the request, and the two flow methods stream the
 * chat table mapped to domain chats.
 */
package com.velsarix.messenger.data.repository

import android.util.Log
import com.velsarix.messenger.data.api.CreateConversationRequest
import com.velsarix.messenger.data.api.MessengerApi
import com.velsarix.messenger.data.database.KrumDatabase
import com.velsarix.messenger.data.database.toChat
import com.velsarix.messenger.data.database.toChatEntity
import com.velsarix.messenger.data.database.toUserEntity
import com.velsarix.messenger.domain.models.Chat
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Marked as a singleton for injection, so callers share one instance and the same DAOs.
 */
@Singleton
class ConversationRepository @Inject constructor(
    private val messengerApi: MessengerApi,
    private val authRepository: AuthRepository,
    private val database: KrumDatabase
) {
    private val TAG = "ConversationRepository"
    
    /**
     * Both DAOs are fetched once at construction and then reused by every method below.
     */
    private val chatDao = database.chatDao()
    private val userDao = database.userDao()
    
    /**
     * Performs no network call. The flow only reflects rows that other methods in this class have
     * written, and it maps each emitted entity list to a list of Chat.
     */
    fun getConversationsFlow(): Flow<List<Chat>> {
        return chatDao.getAllChats().map { entities ->
            entities.map { it.toChat() }
        }
    }
    
    suspend fun getConversations(): Result<List<Chat>> {
        return try {
            // The cache is read before the token check and the request, so it is ready as a
            // fallback. first() takes a single snapshot rather than observing the flow.
            val cachedChats = chatDao.getAllChats().first().map { it.toChat() }
            
            // A missing token returns failure even when cachedChats is not empty, because this
            // return happens before any fallback.
            val token = authRepository.getToken() ?: return Result.failure(Exception("Не авторизован"))
            
            val response = messengerApi.getConversations("Bearer $token")
            
            // For example, a 500 response with three cached chats returns success with those three
            // chats. With an empty cache it returns failure with the message "HTTP 500: " followed
            // by the status message.
            if (!response.isSuccessful) {
                if (cachedChats.isNotEmpty()) {
                    return Result.success(cachedChats)
                }
                return Result.failure(Exception("HTTP ${response.code()}: ${response.message()}"))
            }
            
            val apiResponse = response.body()
            
            // A null body, success set to false and null data are all handled the same way.
            if (apiResponse == null || !apiResponse.success || apiResponse.data == null) {
                if (cachedChats.isNotEmpty()) {
                    return Result.success(cachedChats)
                }
                return Result.failure(Exception(apiResponse?.error ?: "Ошибка загрузки чатов"))
            }
            
            val chats = apiResponse.data.conversations
            
            // This step only inserts rows and deletes none, so chats missing from the response
            // stay in the table.
            chatDao.insertChats(chats.map { it.toChatEntity() })
            
            // Participants are de-duplicated by id. For example, users A and B in one chat and
            // users B and C in another give A, B and C.
            val users = chats.flatMap { it.participants ?: emptyList() }.distinctBy { it.id }
            userDao.insertUsers(users.map { it.toUserEntity() })
            
            Log.d(TAG, "Conversations loaded: ${chats.size}")
            // Returns the server's list directly; the cache is not read again afterwards.
            Result.success(chats)
        } catch (e: Exception) {
            Log.e(TAG, "Get conversations error", e)
            // Reads the cache again after an exception. If that read also throws, the original
            // exception e is returned, not cacheError.
            try {
                val cachedChats = chatDao.getAllChats().first().map { it.toChat() }
                if (cachedChats.isNotEmpty()) {
                    Result.success(cachedChats)
                } else {
                    Result.failure(e)
                }
            } catch (cacheError: Exception) {
                Result.failure(e)
            }
        }
    }
    
    suspend fun getConversation(conversationId: String): Result<Chat> {
        return try {
            // A null result means the chat is not cached, and only a non-null cached chat can
            // serve as a fallback below.
            val cachedChat = chatDao.getChatById(conversationId)?.toChat()
            
            val token = authRepository.getToken() ?: return Result.failure(Exception("Не авторизован"))
            
            val response = messengerApi.getConversation("Bearer $token", conversationId)
            
            if (!response.isSuccessful) {
                if (cachedChat != null) {
                    return Result.success(cachedChat)
                }
                return Result.failure(Exception("HTTP ${response.code()}: ${response.message()}"))
            }
            
            val apiResponse = response.body()
            
            if (apiResponse == null || !apiResponse.success || apiResponse.data == null) {
                if (cachedChat != null) {
                    return Result.success(cachedChat)
                }
                return Result.failure(Exception(apiResponse?.error ?: "Ошибка загрузки чата"))
            }
            
            val chat = apiResponse.data.conversation
            
            // The single chat is stored before its participants, in the same order that
            // getConversations uses.
            chatDao.insertChat(chat.toChatEntity())
            
            // Unlike getConversations, there is no distinctBy here. Participants come from a
            // single chat, and a null participant list inserts nothing.
            val users = chat.participants ?: emptyList()
            userDao.insertUsers(users.map { it.toUserEntity() })
            
            Log.d(TAG, "Conversation loaded: ${chat.id}")
            Result.success(chat)
        } catch (e: Exception) {
            Log.e(TAG, "Get conversation error", e)
            try {
                val cachedChat = chatDao.getChatById(conversationId)?.toChat()
                if (cachedChat != null) {
                    Result.success(cachedChat)
                } else {
                    Result.failure(e)
                }
            } catch (cacheError: Exception) {
                Result.failure(e)
            }
        }
    }
    
    /**
     * Has no cache fallback. Every failure path returns failure because the conversation does not
     * exist yet.
     */
    suspend fun createConversation(
        participantIds: List<String>,
        title: String? = null
    ): Result<Chat> {
        return try {
            Log.d(TAG, "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━")
            Log.d(TAG, "🆕 CREATE CONVERSATION STARTED")
            Log.d(TAG, "👥 Participant IDs: $participantIds")
            
            val token = authRepository.getToken()
            Log.d(TAG, "🔑 Token exists: ${token != null}")
            
            if (token == null) {
                Log.e(TAG, "❌ No token available - user not authorized")
                return Result.failure(Exception("Не авторизован"))
            }
            
            val request = CreateConversationRequest(
                participantIds = participantIds,
                isGroup = participantIds.size > 1,
                name = title
            )
            
            Log.d(TAG, "📦 Request prepared: isGroup=${request.isGroup}, name=${request.name}")
            
            val response = messengerApi.createConversation("Bearer $token", request)
            
            Log.d(TAG, "📡 API Response code: ${response.code()}")
            Log.d(TAG, "📡 API Response message: ${response.message()}")
            
            if (!response.isSuccessful) {
                // The error body is read only for the log. The returned exception carries just the
                // status code and message.
                val errorBody = response.errorBody()?.string()
                Log.e(TAG, "❌ HTTP ${response.code()}: ${response.message()}")
                Log.e(TAG, "❌ Error body: $errorBody")
                Log.d(TAG, "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━")
                return Result.failure(Exception("HTTP ${response.code()}: ${response.message()}"))
            }
            
            val apiResponse = response.body()
            
            if (apiResponse == null || !apiResponse.success || apiResponse.data == null) {
                val errorMsg = apiResponse?.error ?: "Ошибка создания чата"
                Log.e(TAG, "❌ API Error: $errorMsg")
                Log.d(TAG, "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━")
                return Result.failure(Exception(errorMsg))
            }
            
            val chat = apiResponse.data.conversation
            
            // Storing the new chat lets collectors of the chat flows see it without a refresh.
            chatDao.insertChat(chat.toChatEntity())
            
            val users = chat.participants ?: emptyList()
            userDao.insertUsers(users.map { it.toUserEntity() })
            
            Log.d(TAG, "✅ Conversation created: ${chat.id}")
            Log.d(TAG, "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━")
            Result.success(chat)
        } catch (e: Exception) {
            Log.e(TAG, "Create conversation error", e)
            Result.failure(e)
        }
    }
    
    suspend fun markConversationAsRead(conversationId: String): Result<Unit> {
        return try {
            val token = authRepository.getToken() ?: return Result.failure(Exception("Не авторизован"))
            val response = messengerApi.markConversationAsRead("Bearer $token", conversationId)
            
            if (!response.isSuccessful) {
                return Result.failure(Exception("HTTP ${response.code()}: ${response.message()}"))
            }
            
            // The unread count is set to zero only after the server returns success. On failure or
            // exception the local count stays as it was.
            chatDao.updateUnreadCount(conversationId, 0)
            Log.d(TAG, "Conversation marked as read: $conversationId")
    
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "Mark conversation as read error", e)
            Result.failure(e)
        }
    }
    
    suspend fun deleteConversation(conversationId: String): Result<Unit> {
        return try {
            val token = authRepository.getToken() ?: return Result.failure(Exception("Не авторизован"))
            val response = messengerApi.deleteConversation("Bearer $token", conversationId)
            
            if (!response.isSuccessful) {
                return Result.failure(Exception("HTTP ${response.code()}: ${response.message()}"))
            }
            
            // The local row is removed only after the server accepts the delete. A failed response
            // leaves the cached chat in place.
            chatDao.deleteChatById(conversationId)
            
            Log.d(TAG, "Conversation deleted: $conversationId")
    
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "Delete conversation error", e)
            Result.failure(e)
        }
    }
    
    suspend fun searchConversations(query: String): Result<List<Chat>> {
        return try {
            // Local matches for the same query are read before the token check, to serve as a
            // fallback.
            val cachedChats = chatDao.searchChats(query).map { it.toChat() }
            
            val token = authRepository.getToken() ?: return Result.failure(Exception("Не авторизован"))
            val response = messengerApi.searchConversations("Bearer $token", query)
            
            // Unlike getConversations, a non-successful response returns success with the cached
            // matches even when that list is empty.
            if (!response.isSuccessful) {
                return Result.success(cachedChats)
            }
            
            val apiResponse = response.body()
            
            if (apiResponse == null || !apiResponse.success || apiResponse.data == null) {
                return Result.success(cachedChats)
            }
            
            val chats = apiResponse.data.conversations
            
            chatDao.insertChats(chats.map { it.toChatEntity() })
            
            // There is no de-duplication, so a user who belongs to several matching chats is
            // passed to insertUsers once per chat.
            val users = chats.flatMap { it.participants ?: emptyList() }
            userDao.insertUsers(users.map { it.toUserEntity() })
            
            Log.d(TAG, "Search conversations: ${chats.size} found")
            Result.success(chats)
        } catch (e: Exception) {
            Log.e(TAG, "Search conversations error", e)
            // An exception yields success with the cached matches, possibly none. Failure with e
            // comes only if the cache search throws as well.
            return try {
                val cachedChats = chatDao.searchChats(query).map { it.toChat() }
                Result.success(cachedChats)
            } catch (cacheError: Exception) {
                Result.failure(e)
            }
        }
    }
    
    /**
     * Uses the same query and mapping as getConversationsFlow, so both streams emit the same
     * lists.
     */
    fun getCachedConversationsFlow(): Flow<List<Chat>> {
        return chatDao.getAllChats().map { entities ->
            entities.map { it.toChat() }
        }
    }
    
    suspend fun clearConversationsCache(): Result<Unit> {
        return try {
            // Removes chat rows only. Users stored by the fetch methods remain in the user table.
            chatDao.deleteAllChats()
            
            // The inner catch covers only the log call and building the result. An exception from
            // deleteAllChats goes to the outer catch.
            try {
                Log.d(TAG, "Conversations cache cleared")
                Result.success(Unit)
            } catch (logError: Exception) {
                Log.e(TAG, "Clear conversations cache error", logError)
                Result.failure(logError)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Clear conversations cache error", e)
            Result.failure(e)
        }
    }
}
