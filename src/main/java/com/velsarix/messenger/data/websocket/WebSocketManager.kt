/*
 * Keeps one Socket.IO connection to the chat server and turns its events into StateFlows for
 * connection state, online users, incoming new, edited and deleted messages, typing status and
 * read receipts. connect() reads a token from AuthRepository, builds a fresh socket with the
 * library's own reconnection turned off, attaches the listeners and connects. The connect listener
 * then starts a heartbeat and announces the user id. Drops and connection errors feed
 * scheduleReconnection(), which retries connect() with a doubling delay for a bounded number of
 * attempts. Outgoing actions are plain emits on the current socket and send nothing while there is
 * none, and disconnect() cancels the tracked jobs, closes the socket and empties the message,
 * presence, typing and receipt flows.
 */
package com.velsarix.messenger.data.websocket

import android.util.Log
import com.velsarix.messenger.data.repository.AuthRepository
import com.velsarix.messenger.domain.models.MessageStatus
import com.velsarix.messenger.domain.models.MessageType
import com.velsarix.messenger.domain.models.Message as DomainMessage
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.io.File
import java.net.URI
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Scoped as a singleton, so every class that injects it shares the same socket, jobs and flows.
 */
@Singleton
class WebSocketManager @Inject constructor(
    private val authRepository: AuthRepository
) {
    /**
     * Replaced on each connect() and set to null by disconnect(). Every emit goes through a safe
     * call, so a call made while it is null is dropped silently.
     */
    private var socket: Socket? = null
    /**
     * SupervisorJob keeps a failing heartbeat, typing or reconnection coroutine from cancelling
     * its siblings. disconnect() cancels the tracked jobs but not this scope, so later connect()
     * calls can still launch into it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    
    /**
     * Set true by the connect listeners and false on a drop, on a connection error and in
     * disconnect(). The heartbeat loop and sendTypingIndicator use it as their run condition.
     */
    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()
    
    /**
     * Holds the ids added by user:online and removed by user:offline. It is emptied whenever the
     * socket drops or disconnect() runs.
     */
    private val _onlineUsers = MutableStateFlow<Set<String>>(emptySet())
    val onlineUsers: StateFlow<Set<String>> = _onlineUsers.asStateFlow()
    
    /**
     * Grows by one entry per message:new event and is cleared only by disconnect(). Collectors
     * therefore receive the whole accumulated list each time, not just the latest message.
     */
    private val _newMessages = MutableStateFlow<List<DomainMessage>>(emptyList())
    val newMessages: StateFlow<List<DomainMessage>> = _newMessages.asStateFlow()
    
    /**
     * Built from message:edit payloads through parseMessage. Like newMessages, it only grows until
     * disconnect().
     */
    private val _updatedMessages = MutableStateFlow<List<DomainMessage>>(emptyList())
    val updatedMessages: StateFlow<List<DomainMessage>> = _updatedMessages.asStateFlow()
    
    /**
     * Holds ids from message:delete in arrival order and is cleared by disconnect().
     */
    private val _deletedMessages = MutableStateFlow<List<String>>(emptyList())
    val deletedMessages: StateFlow<List<String>> = _deletedMessages.asStateFlow()
    
    // Состояния для UI синхронизации
    private val _deletedMessageIds = MutableStateFlow<String?>(null)
    /**
     * Holds only the most recently deleted id. Because StateFlow skips equal values, a second
     * delete of the same id straight after the first is not re-emitted here, while deletedMessages
     * still records both.
     */
    val deletedMessageIds: StateFlow<String?> = _deletedMessageIds.asStateFlow()

    /**
     * Keyed by "userId:chatId", for example "u1:c9". An entry exists while that user is typing in
     * that chat and is removed on typing:stop.
     */
    private val _typingStatus = MutableStateFlow<Map<String, TypingStatus>>(emptyMap())
    val typingStatus: StateFlow<Map<String, TypingStatus>> = _typingStatus.asStateFlow()

    /**
     * Keyed by "messageId:userId", so each reader has one receipt per message, and a later read of
     * the same pair overwrites the earlier readAt.
     */
    private val _readReceipts = MutableStateFlow<Map<String, ReadReceipt>>(emptyMap())
    val readReceipts: StateFlow<Map<String, ReadReceipt>> = _readReceipts.asStateFlow()

    // ===== Управление coroutine jobs =====
    private var heartbeatJob: Job? = null
    /**
     * Holds the pending delayed retry. scheduleReconnection cancels it before replacing it.
     */
    private var reconnectionJob: Job? = null
    /**
     * Filled from AuthRepository in the connect listener and cleared by disconnect(). sendMessage
     * and sendVoiceMessage fall back to an empty senderId while it is null.
     */
    private var currentUserId: String? = null
    
    // ===== Typing индикатор =====
    private var typingJob: Job? = null
    /**
     * Records the chat that sendTypingIndicator last sent typing_start for. It is reset on a
     * socket drop, by stopTyping and by disconnect(), and each reset makes the next indicator emit
     * again.
     */
    private var lastTypingChatId: String? = null
    /**
     * Launched inside typingJob in startTyping, so it is a child of that job and is cancelled
     * along with it.
     */
    private var typingStopJob: Job? = null
    
    // ===== Переподключение =====
    private var reconnectionAttempts = 0
    /**
     * While this is true, connect() returns at once. scheduleReconnection sets it and clears it
     * just before its own connect() call, and onConnect clears it on success.
     */
    private var isReconnecting = false

    // ===== Обработчики событий сокета =====
    private val onConnect = Emitter.Listener {
        // Marks the link as up and resets the retry state, so the next drop gets the full set of
        // attempts again. It then starts the heartbeat.
        Log.d(TAG, "Connected to WebSocket server")
        _isConnected.value = true
        isReconnecting = false
        reconnectionAttempts = 0
        // Запускаем heartbeat
        startHeartbeat()
        // The user id is fetched inside the scope, and authenticate is sent only when an id is
        // available. The heartbeat started above does not wait for this step.
        scope.launch {
            currentUserId = authRepository.getCurrentUserId()
            currentUserId?.let { userId ->
                socket?.emit("authenticate", JSONObject().put("userId", userId))
            }
        }
    }

    /**
     * Reads the reason from the first event argument, defaulting to "unknown". It then clears the
     * connection flag, stops the heartbeat, empties presence and drops pending typing work.
     */
    private val onDisconnect = Emitter.Listener { args ->
        val reason = args.getOrNull(0)?.toString() ?: "unknown"
        Log.w(TAG, "Disconnected from WebSocket server: $reason")
        _isConnected.value = false
        heartbeatJob?.cancel()
        _onlineUsers.value = emptySet()
        lastTypingChatId = null
        // Cancelling the typing jobs here keeps their delayed typing events from being emitted
        // after the link is gone.
        typingJob?.cancel()
        typingStopJob?.cancel()
        // Socket.IO reports the reason "io client disconnect" when this side called disconnect()
        // itself. Only drops caused by the server or the transport therefore lead to a retry.
        if (reason != "io client disconnect") {
            scheduleReconnection()
        }
    }

    /**
     * Failed handshakes also go through scheduleReconnection, so each attempt that errors uses up
     * one of the limited retries.
     */
    private val onConnectionError = Emitter.Listener { args ->
        val error = args.getOrNull(0)
        Log.e(TAG, "Connection error: $error")
        _isConnected.value = false
        scheduleReconnection()
    }

    private val onAuthError = Emitter.Listener { args ->
        val error = args.getOrNull(0).toString()
        Log.e(TAG, "Authentication error: $error")
        _isConnected.value = false
    }

    private val onUserOnline = Emitter.Listener { args ->
        val data = args.getOrNull(0) as? JSONObject ?: return@Listener
        val userId = data.optString("userId")
        if (userId.isNotEmpty() && userId != currentUserId) {
            val currentUsers = _onlineUsers.value
            if (!currentUsers.contains(userId)) {
                _onlineUsers.value = currentUsers + userId
                Log.d(TAG, "User online: $userId")
            }
        }
    }

    private val onUserOffline = Emitter.Listener { args ->
        val data = args.getOrNull(0) as? JSONObject ?: return@Listener
        val userId = data.optString("userId")
        if (userId.isNotEmpty()) {
            val currentUsers = _onlineUsers.value
            if (currentUsers.contains(userId)) {
                _onlineUsers.value = currentUsers - userId
                Log.d(TAG, "User offline: $userId")
            }
        }
    }

    private val onMessageNew = Emitter.Listener { args ->
        try {
            val data = args.getOrNull(0) as? JSONObject ?: return@Listener
            val message = parseMessage(data)
            val currentMessages = _newMessages.value
            if (!currentMessages.any { it.id == message.id }) {
                val updated = currentMessages.toMutableList()
                updated.add(message)
                _newMessages.value = updated
                Log.d(TAG, "New message received: ${message.id}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse new message", e)
        }
    }

    private val onMessageUpdated = Emitter.Listener { args ->
        try {
            val data = args.getOrNull(0) as? JSONObject ?: return@Listener
            val message = parseMessage(data)
            val currentMessages = _updatedMessages.value
            val existingMessage = currentMessages.find { it.id == message.id }
            // Пропускаем повторное обновление с той же датой редактирования
            if (existingMessage != null && existingMessage.editedAt == message.editedAt) {
                return@Listener
            }
            val updated = currentMessages.toMutableList()
            updated.removeAll { it.id == message.id }
            updated.add(message)
            _updatedMessages.value = updated
            Log.d(TAG, "Message updated: ${message.id}")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse updated message", e)
        }
    }

    private val onMessageDeleted = Emitter.Listener { args ->
        try {
            val data = args.getOrNull(0) as? JSONObject ?: return@Listener
            val messageId = data.optString("messageId")
            if (messageId.isNotEmpty()) {
                val currentMessages = _deletedMessages.value
                if (!currentMessages.contains(messageId)) {
                    val updated = currentMessages.toMutableList()
                    updated.add(messageId)
                    _deletedMessages.value = updated
                    Log.d(TAG, "Message deleted: $messageId")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse deleted message", e)
        }
    }

    private val onTypingStart = Emitter.Listener { args ->
        try {
            val data = args.getOrNull(0) as? JSONObject ?: return@Listener
            val userId = data.optString("userId")
            val chatId = data.optString("chatId")
            if (userId != currentUserId) {
                val currentStatus = _typingStatus.value.toMutableMap()
                val key = "$userId:$chatId"
                val newStatus = TypingStatus(userId, chatId, true)
                if (currentStatus[key] != newStatus) {
                    currentStatus[key] = newStatus
                    _typingStatus.value = currentStatus
                    Log.d(TAG, "User started typing: $userId in chat $chatId")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse typing start", e)
        }
    }

    private val onTypingStop = Emitter.Listener { args ->
        try {
            val data = args.getOrNull(0) as? JSONObject ?: return@Listener
            val userId = data.optString("userId")
            val chatId = data.optString("chatId")
            if (userId != currentUserId) {
                val currentStatus = _typingStatus.value.toMutableMap()
                val key = "$userId:$chatId"
                val newStatus = TypingStatus(userId, chatId, false)
                if (currentStatus[key]?.isTyping == true) {
                    currentStatus[key] = newStatus
                    _typingStatus.value = currentStatus
                    Log.d(TAG, "User stopped typing: $userId in chat $chatId")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse typing stop", e)
        }
    }

    private val onMessageRead = Emitter.Listener { args ->
        try {
            val data = args.getOrNull(0) as? JSONObject ?: return@Listener
            val messageId = data.optString("messageId")
            val userId = data.optString("userId")
            val readAt = data.optLong("readAt")
            val currentReceipts = _readReceipts.value.toMutableMap()
            val key = "$messageId:$userId"
            val receipt = ReadReceipt(messageId, userId, readAt)
            if (currentReceipts[key] != receipt) {
                currentReceipts[key] = receipt
                _readReceipts.value = currentReceipts
                Log.d(TAG, "Message read: $messageId by $userId")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse message read", e)
        }
    }
    
    /**
     * Value type of the typingStatus entries. Data-class equality compares all three fields.
     */
    data class TypingStatus(
        val userId: String,
        val chatId: String,
        val isTyping: Boolean
    )
    
    /**
     * Value type of the readReceipts entries. readAt comes from the messages:read payload and is
     * shared by every id in that event.
     */
    data class ReadReceipt(
        val messageId: String,
        val userId: String,
        val readAt: Long
    )

    /**
     * All timing values below are in milliseconds.
     */
    companion object {
        private const val SOCKET_URL = "https://chat-backend.example:3001"
        private const val TAG = "WebSocketManager"
        /**
         * Upper bound on automatic retries in a row. With the doubling in scheduleReconnection,
         * the waits are 5000, 10000 and 20000 ms.
         */
        private const val RECONNECTION_ATTEMPTS = 3
        private const val RECONNECTION_DELAY = 5000L
        /**
         * Passed as IO.Options.timeout, which limits how long a connection attempt may take before
         * a connect error is raised.
         */
        private const val CONNECTION_TIMEOUT = 10000L
        /**
         * The first ping goes out as soon as the heartbeat starts, then one more per interval
         * while connected.
         */
        private const val HEARTBEAT_INTERVAL = 30000L
        
        // ===== Константы для typing индикатора =====
        private const val TYPING_DEBOUNCE_DELAY = 1000L // 1 секунда
        /**
         * Used both as the wait before the auto typing:stop in startTyping and as the auto-stop
         * wait in sendTypingIndicator. TYPING_DEBOUNCE_DELAY is used only by startTyping.
         */
        private const val TYPING_STOP_DELAY = 3000L // 3 секунды
    }

    /**
     * Does nothing when already connected or when a retry is pending. Otherwise the work runs in
     * the scope, so this method returns before the socket exists.
     */
    fun connect() {
        if (_isConnected.value || isReconnecting) {
            return
        }
        
        scope.launch {
            try {
                Log.d(TAG, "Connecting to WebSocket...")
                
                // The token is read fresh on every attempt, retries included, so each new socket
                // uses the current token.
                val token = authRepository.getToken()
                
                // A missing token ends this attempt without scheduling a retry and leaves
                // isConnected unchanged.
                if (token == null) {
                    Log.e(TAG, "❌ No token available for WebSocket")
                    return@launch
                }

                Log.d(TAG, "✅ Token for WebSocket received")

                val opts = IO.Options().apply {
                    this.timeout = CONNECTION_TIMEOUT
                    // With the library's own retries off, every retry comes from
                    // scheduleReconnection and is counted against reconnectionAttempts.
                    reconnection = false // Управляем переподключением сами
                    // forceNew gives each socket its own Manager instead of one cached for the
                    // same URL, so the closed socket's connection is not reused.
                    forceNew = true
                    // The token is carried in the handshake auth payload rather than sent in an
                    // event.
                    auth = mapOf("token" to token)
                }

                // An earlier socket is closed before it is replaced, with its listeners removed.
                socket?.off()
                socket?.close()
                socket = IO.socket(URI.create(SOCKET_URL), opts)

                // Listeners are attached before connect(), so events from the first moments of the
                // connection are not lost.
                setupEventListeners()
                socket?.connect()
                
            } catch (e: Exception) {
                // Any exception while building or connecting the socket counts as a failed attempt
                // and goes through the same backoff as a connect error.
                Log.e(TAG, "Failed to connect to WebSocket", e)
                scheduleReconnection()
            }
        }
    }

    /**
     * Retry state is reset and the jobs are cancelled first. This way no heartbeat or pending
     * retry acts on the socket being torn down, and the disconnect event that follows carries the
     * client reason, so it schedules nothing.
     */
    fun disconnect() {
        isReconnecting = false
        reconnectionAttempts = 0
        
        // ===== Отмена всех coroutine jobs =====
        cancelAllJobs()
        
        lastTypingChatId = null
        currentUserId = null
        
        socket?.disconnect()
        socket?.close()
        socket = null
        _isConnected.value = false
        
        // Очищаем состояния
        _onlineUsers.value = emptySet()
        // Collected messages, presence, typing and receipts all start empty for the next session.
        _newMessages.value = emptyList()
        _updatedMessages.value = emptyList()
        _deletedMessages.value = emptyList()
        _typingStatus.value = emptyMap()
        _readReceipts.value = emptyMap()
        
        Log.d(TAG, "WebSocket disconnected and resources cleaned up")
    }
    
    // ===== Отмена всех jobs =====
    private fun cancelAllJobs() {
        // Each reference is set to null after it is cancelled, so later code finds no stale job.
        heartbeatJob?.cancel()
        heartbeatJob = null
        
        reconnectionJob?.cancel()
        reconnectionJob = null
        
        typingJob?.cancel()
        typingJob = null
        
        typingStopJob?.cancel()
        typingStopJob = null
        
        Log.d(TAG, "All coroutine jobs cancelled")
    }

    /**
     * The chat id is sent as a bare string, not wrapped in an object like the other events. With
     * no socket nothing is sent, although the log line is still written.
     */
    fun joinChat(chatId: String) {
        socket?.emit("chat:join", chatId)
        Log.d(TAG, "Joining chat: $chatId")
    }

    fun leaveChat(chatId: String) {
        socket?.emit("chat:leave", chatId)
        Log.d(TAG, "Leaving chat: $chatId")
    }

    /**
     * Each call cancels the pending start and stop, so typing:start goes out 1 s after the last
     * call and typing:stop 3 s after that. For example, calls at 0, 0.5 and 0.9 s send start at
     * 1.9 s and stop at 4.9 s.
     */
    fun startTyping(chatId: String) {
        typingJob?.cancel()
        typingStopJob?.cancel()
        
        typingJob = scope.launch {
            // Дебаунсинг: отправляем typing:start с задержкой
            delay(TYPING_DEBOUNCE_DELAY)
            val data = JSONObject().apply {
                put("chatId", chatId)
            }
            socket?.emit("typing:start", data)
            Log.d(TAG, "Typing started in chat: $chatId")
            
            // Автоматически останавливаем typing через TYPING_STOP_DELAY
            typingStopJob = launch {
                delay(TYPING_STOP_DELAY)
                val stopData = JSONObject().apply {
                    put("chatId", chatId)
                }
                socket?.emit("typing:stop", stopData)
                Log.d(TAG, "Typing stopped in chat: $chatId")
            }
        }
    }

    /**
     * Sends typing:stop at once, whatever was sent before. It first cancels any pending start or
     * auto-stop, so neither of them fires later.
     */
    fun stopTyping(chatId: String) {
        typingJob?.cancel()
        typingStopJob?.cancel()
        // So that typing again in the same chat sends typing_start again.
        lastTypingChatId = null
        
        val data = JSONObject().apply {
            put("chatId", chatId)
        }
        socket?.emit("typing:stop", data)
    }

    /**
     * The ids are sent as a JSON array. An empty list still emits an event, with an empty array.
     */
    fun markAsRead(chatId: String, messageIds: List<String>) {
        val data = JSONObject().apply {
            put("chatId", chatId)
            put("messageIds", JSONArray(messageIds))
        }
        socket?.emit("messages:read", data)
        Log.d(TAG, "Marked ${messageIds.size} messages as read")
    }

    /**
     * tempId is added only when it is non-null, so the payload carries two or three keys.
     */
    fun notifyNewMessage(chatId: String, messageId: String, tempId: String? = null) {
        val data = JSONObject().apply {
            put("chatId", chatId)
            put("messageId", messageId)
            tempId?.let { put("tempId", it) }
        }
        socket?.emit("message:new", data)
        Log.d(TAG, "Notified new message: $messageId")
    }

    /**
     * Called once for each new socket, by connect(). Named and inline listeners are both attached
     * to the connection events, and Socket.IO calls listeners of one event in the order they were
     * added.
     */
    private fun setupEventListeners() {
        socket?.apply {
            // Connection state, the user id, the heartbeat and reconnection are handled by these.
            on(Socket.EVENT_CONNECT, onConnect)
            on(Socket.EVENT_DISCONNECT, onDisconnect)
            on(Socket.EVENT_CONNECT_ERROR, onConnectionError)
            on(Socket.EVENT_CONNECT) { 
                if (!_isConnected.value) {
                    _isConnected.value = true
                    Log.d(TAG, "✅ WebSocket connected")
                }
            }
            
            on(Socket.EVENT_DISCONNECT) { args ->
                val reason = args.getOrNull(0)?.toString() ?: "unknown"
                if (_isConnected.value) {
                    _isConnected.value = false
                    if (reason != "io client disconnect") {
                        Log.d(TAG, "❌ WebSocket disconnected: $reason")
                    }
                }
            }
            
            on(Socket.EVENT_CONNECT_ERROR) { args ->
                val error = args.getOrNull(0)?.toString() ?: "unknown error"
                Log.e(TAG, "Connection error: $error")
            }
            
            // Authentication errors are only logged here. The connection flag and retries are left
            // to the disconnect and error listeners.
            on("auth_error") { args ->
                val error = args.getOrNull(0)?.toString() ?: "unknown auth error"
                Log.e(TAG, "Authentication error: $error")
            }

            // Events
            on("user:online") { args ->
                try {
                    // A missing or non-object payload makes the cast or getString throw, and the
                    // catch logs and skips the event. Set.add returns false for an id already
                    // present, so a repeat does not re-emit.
                    val data = args[0] as JSONObject
                    val userId = data.getString("userId")
                    val currentUsers = _onlineUsers.value.toMutableSet()
                    if (currentUsers.add(userId)) {
                        _onlineUsers.value = currentUsers
                        Log.d(TAG, "User online: $userId")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to parse user:online", e)
                }
            }

            on("user:offline") { args ->
                try {
                    val data = args[0] as JSONObject
                    val userId = data.getString("userId")
                    // Set.remove returns false for an id that is not listed, so an offline event
                    // for such a user leaves the flow untouched.
                    val currentUsers = _onlineUsers.value.toMutableSet()
                    if (currentUsers.remove(userId)) {
                        _onlineUsers.value = currentUsers
                        Log.d(TAG, "User offline: $userId")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to parse user:offline", e)
                }
            }

            on("message:new") { args ->
                try {
                    val data = args[0] as JSONObject
                    val message = parseMessage(data)
                    // Each parsed message is appended as it arrives, without looking for an id
                    // already in the list.
                    val currentMessages = _newMessages.value.toMutableList()
                    currentMessages.add(message)
                    _newMessages.value = currentMessages
                    Log.d(TAG, "New message received: ${message.id}")
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to parse message:new", e)
                }
            }
            
            on("message:edit") { args ->
                try {
                    val data = args[0] as JSONObject
                    // messageId, content and editedAt are read with get* calls, which throw when a
                    // field is missing, so the event is dropped unless all three are present. The
                    // stored message still comes from parseMessage, whose editedAt depends on
                    // isEdited and updatedAt rather than on this field.
                    val messageId = data.getString("messageId")
                    val content = data.getString("content")
                    val editedAt = data.getLong("editedAt")
                    
                    val message = parseMessage(data)
                    val currentMessages = _updatedMessages.value.toMutableList()
                    currentMessages.add(message)
                    _updatedMessages.value = currentMessages
                    
                    Log.d(TAG, "Message edited: $messageId")
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to parse message:edit", e)
                }
            }
            
            on("message:delete") { args ->
                try {
                    val data = args[0] as JSONObject
                    val messageId = data.getString("messageId")
                    
                    // Both flows are updated: the list keeps every deleted id, and the single
                    // value holds the latest one.
                    val currentDeleted = _deletedMessages.value.toMutableList()
                    currentDeleted.add(messageId)
                    _deletedMessages.value = currentDeleted
                    _deletedMessageIds.value = messageId
                    
                    Log.d(TAG, "Message deleted: $messageId")
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to parse message:delete", e)
                }
            }
            
            // Дополнительные события синхронизации
            on("chat:joined") { args ->
                try {
                    val data = args[0] as JSONObject
                    val chatId = data.getString("chatId")
                    // getBoolean throws when success is absent, so such a payload is reported as a
                    // parse failure.
                    val success = data.getBoolean("success")
                    Log.d(TAG, "Chat joined: $chatId, success: $success")
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to parse chat:joined", e)
                }
            }
            
            on("typing:start") { args ->
                try {
                    val data = args[0] as JSONObject
                    val userId = data.getString("userId")
                    val chatId = data.getString("chatId")
                    
                    // Overwrites any entry for the same user and chat with isTyping true. Entries
                    // are removed only by the stop handler.
                    val currentStatus = _typingStatus.value.toMutableMap()
                    currentStatus["${userId}:${chatId}"] = TypingStatus(userId, chatId, true)
                    _typingStatus.value = currentStatus
                    
                    Log.d(TAG, "User $userId typing in chat $chatId")
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to parse typing:start", e)
                }
            }
            
            on("typing:stop") { args ->
                try {
                    val data = args[0] as JSONObject
                    val userId = data.getString("userId")
                    val chatId = data.getString("chatId")
                    
                    val currentStatus = _typingStatus.value.toMutableMap()
                    // The entry is removed rather than stored with isTyping false, so collectors
                    // see the key disappear.
                    currentStatus.remove("${userId}:${chatId}")
                    _typingStatus.value = currentStatus
                    
                    Log.d(TAG, "User $userId stopped typing in chat $chatId")
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to parse typing:stop", e)
                }
            }
            
            on("messages:read") { args ->
                try {
                    val data = args[0] as JSONObject
                    val chatId = data.getString("chatId")
                    val userId = data.getString("userId")
                    val messageIds = data.getJSONArray("messageIds")
                    val readAt = data.getLong("readAt")
                    
                    // One payload can cover several ids, and each gets a receipt with the same
                    // readAt. For example, ids m1 and m2 read by u1 become keys m1:u1 and m2:u1.
                    // The map is published once after the loop, so collectors see all the new
                    // receipts together.
                    val currentReceipts = _readReceipts.value.toMutableMap()
                    for (i in 0 until messageIds.length()) {
                        val messageId = messageIds.getString(i)
                        currentReceipts["${messageId}:${userId}"] = ReadReceipt(messageId, userId, readAt)
                    }
                    _readReceipts.value = currentReceipts
                    
                    Log.d(TAG, "Messages read by $userId: ${messageIds.length()} messages")
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to parse messages:read", e)
                }
            }
        }
    }

    /**
     * Uses opt* getters, so missing fields become defaults instead of errors: empty strings for
     * ids and content, the current time for createdAt, and false for isRead. type is always TEXT
     * and status is always SENT. editedAt is set only when isEdited is true and updatedAt is
     * positive; for example, isEdited true with updatedAt 0 gives null.
     */
    private fun parseMessage(json: JSONObject): DomainMessage {
        val updatedAt = json.optLong("updatedAt", 0)
        return DomainMessage(
            id = json.optString("id"),
            chatId = json.optString("chatId"),
            senderId = json.optString("senderId"),
            content = json.optString("content"),
            type = MessageType.TEXT,
            timestamp = json.optLong("createdAt", System.currentTimeMillis()),
            status = MessageStatus.SENT,
            isRead = json.optBoolean("isRead", false),
            editedAt = if (json.optBoolean("isEdited", false) && updatedAt > 0) updatedAt else null,
            isCloudSynced = true
        )
    }
    
    data class Message(
        val id: String,
        val chatId: String,
        val senderId: String,
        val content: String,
        val createdAt: Long,
        val updatedAt: Long?,
        val isEdited: Boolean,
        val senderUsername: String,
        val senderFirstName: String,
        val senderLastName: String?,
        val senderAvatar: String?
    )
    
    // Heartbeat для поддержания соединения
    private fun startHeartbeat() {
        heartbeatJob?.cancel() // Отменяем предыдущий job
        /**
         * The loop rechecks isConnected after each wait, so it ends at most one interval after a
         * drop. onDisconnect and cancelAllJobs stop it sooner by cancelling the job.
         */
        heartbeatJob = scope.launch {
            try {
                while (_isConnected.value) {
                    socket?.emit("ping")
                    Log.d(TAG, "Heartbeat ping sent")
                    delay(HEARTBEAT_INTERVAL)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Heartbeat failed", e)
            }
        }
    }
    
    // Автоматическое переподключение
    private fun scheduleReconnection() {
        // The attempt counter goes back to 0 only in onConnect and disconnect(). After three
        // failures in a row, later drops only log and no longer retry until a successful connect
        // or a manual disconnect.
        if (!isReconnecting && reconnectionAttempts < RECONNECTION_ATTEMPTS) {
            isReconnecting = true
            reconnectionAttempts++
            
            reconnectionJob?.cancel() // Отменяем предыдущий job переподключения
            
            // Attempt 1 waits 5000 × 1 ms, attempt 2 waits 5000 × 2 ms, and attempt 3 waits 5000 ×
            // 4 ms, which is 20000 ms.
            val delayMs = RECONNECTION_DELAY * (1 shl (reconnectionAttempts - 1)) // Exponential backoff
            
            Log.d(TAG, "Scheduling reconnection attempt $reconnectionAttempts in ${delayMs}ms")
            
            reconnectionJob = scope.launch {
                try {
                    delay(delayMs)
                    // Checked again after the wait, because disconnect() clears isReconnecting and
                    // a connect event may have arrived in the meantime.
                    if (isReconnecting && !_isConnected.value) {
                        Log.d(TAG, "Attempting reconnection #$reconnectionAttempts")
                        // connect() пропускает вызов, пока флаг переподключения установлен
                        isReconnecting = false
                        connect()
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Reconnection attempt failed", e)
                    // Clearing the flag here lets a later error schedule another attempt.
                    isReconnecting = false
                }
            }
        } else {
            Log.w(TAG, "Max reconnection attempts reached or already reconnecting")
        }
    }
    
    // ===== Typing индикатор =====
    fun sendTypingIndicator(chatId: String) {
        // Returns without doing anything while disconnected, whereas startTyping schedules its
        // work regardless of the connection.
        if (!_isConnected.value) return
        
        // Each call cancels the previous job, and with it that job's pending auto-stop. A burst of
        // calls in one chat therefore sends typing_start once and typing:stop 3 s after the last
        // call.
        typingJob?.cancel()
        typingJob = scope.launch {
            try {
                // Отправляем typing_start только если чат изменился
                if (lastTypingChatId != chatId) {
                    socket?.emit("typing_start", JSONObject().put("chatId", chatId))
                    lastTypingChatId = chatId
                    Log.d(TAG, "Typing indicator sent for chat: $chatId")
                }
                
                // Автоматически отправляем typing:stop через 3 секунды
                delay(TYPING_STOP_DELAY)
                // stopTyping cancels typingJob, which is this very coroutine. Its emit runs
                // without suspending, though, so typing:stop is still sent.
                stopTyping(chatId)
                
            } catch (e: Exception) {
                Log.e(TAG, "Failed to send typing indicator", e)
            }
        }
    }
    
    // ===== Отправка сообщений через WebSocket =====
    fun sendMessage(chatId: String, content: String): DomainMessage {
        // The id is built from the current millisecond with a msg_ prefix and reused as tempId.
        // The message is returned at once with status SENDING and isCloudSynced false, whether or
        // not a socket was there to send it.
        val messageId = "msg_${System.currentTimeMillis()}"
        val timestamp = System.currentTimeMillis()
        
        val messageData = JSONObject().apply {
            put("id", messageId)
            put("chatId", chatId)
            put("content", content)
            put("type", "text")
            put("timestamp", timestamp)
        }
        
        socket?.emit("message_send", messageData)
        Log.d(TAG, "Sent message to chat: $chatId")
        
        // Возвращаем локальное сообщение для немедленного отображения
        return DomainMessage(
            id = messageId,
            chatId = chatId,
            senderId = currentUserId ?: "",
            content = content,
            type = MessageType.TEXT,
            timestamp = timestamp,
            status = MessageStatus.SENDING,
            isRead = false,
            isCloudSynced = false,
            tempId = messageId
        )
    }
    
    // ===== Отправка голосовых сообщений через WebSocket =====
    fun sendVoiceMessage(chatId: String, file: File): DomainMessage {
        // Only metadata, including file.name, is emitted; the file's bytes are neither read nor
        // sent here. The returned voice message has a null voiceDuration and status SENDING until
        // the server reports otherwise.
        val messageId = "voice_${System.currentTimeMillis()}"
        val timestamp = System.currentTimeMillis()
        
        // Отправляем только метаданные файла через WebSocket
        val messageData = JSONObject().apply {
            put("id", messageId)
            put("chatId", chatId)
            put("type", "voice")
            put("timestamp", timestamp)
            put("fileName", file.name)
        }
        
        socket?.emit("voice_message_send", messageData)
        Log.d(TAG, "Sent voice message to chat: $chatId")
        
        return DomainMessage(
            id = messageId,
            chatId = chatId,
            senderId = currentUserId ?: "",
            content = "Голосовое сообщение",
            type = MessageType.VOICE,
            timestamp = timestamp,
            status = MessageStatus.SENDING,
            isRead = false,
            voiceDuration = null,
            isCloudSynced = false,
            tempId = messageId
        )
    }
    
    // ===== Начало записи голосового сообщения =====
    fun startVoiceRecording(chatId: String) {
        // Starting and stopping a recording share the voice_recording event and differ only in the
        // action field.
        val data = JSONObject().apply {
            put("chatId", chatId)
            put("action", "start_recording")
        }
        socket?.emit("voice_recording", data)
        Log.d(TAG, "Started voice recording for chat: $chatId")
    }
    
    // ===== Остановка записи голосового сообщения =====
    fun stopVoiceRecording(chatId: String) {
        // Uses the same event as startVoiceRecording, with the action stop_recording.
        val data = JSONObject().apply {
            put("chatId", chatId)
            put("action", "stop_recording")
        }
        socket?.emit("voice_recording", data)
        Log.d(TAG, "Stopped voice recording for chat: $chatId")
    }
}
