/*
 * Holds one Socket.IO connection for real-time messaging: connect opens it with a bearer token,
 * registers the event handlers and starts it, and disconnect detaches everything. Incoming server
 * events are parsed into models and pushed into hot shared flows that callers collect. The send
 * methods emit JSON payloads on the current socket. All members share the single nullable socket
 * field, so sends do nothing and isConnected returns false before connect or after disconnect.
 */
package com.velsarix.messenger.data.socket

import android.util.Log
import com.google.gson.Gson
import com.velsarix.messenger.data.api.ApiConfig
import com.velsarix.messenger.domain.models.Message
import io.socket.client.IO
import io.socket.client.Socket
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class SocketManager @Inject constructor(
    private val gson: Gson
) {
    private var socket: Socket? = null
    private val TAG = "SocketManager"

    /**
     * Each flow has replay 0 and an unlimited buffer, so tryEmit never fails while collectors
     * exist, but an event that arrives with no collector is lost and never replayed.
     */
    private val _newMessageFlow = MutableSharedFlow<Message>(extraBufferCapacity = Channel.UNLIMITED)
    val newMessageFlow: SharedFlow<Message> = _newMessageFlow.asSharedFlow()

    private val _messageUpdatedFlow = MutableSharedFlow<Message>(extraBufferCapacity = Channel.UNLIMITED)
    val messageUpdatedFlow: SharedFlow<Message> = _messageUpdatedFlow.asSharedFlow()

    private val _messageDeletedFlow = MutableSharedFlow<String>(extraBufferCapacity = Channel.UNLIMITED)
    val messageDeletedFlow: SharedFlow<String> = _messageDeletedFlow.asSharedFlow()

    private val _typingFlow = MutableSharedFlow<TypingEvent>(extraBufferCapacity = Channel.UNLIMITED)
    val typingFlow: SharedFlow<TypingEvent> = _typingFlow.asSharedFlow()

    private val _presenceFlow = MutableSharedFlow<PresenceEvent>(extraBufferCapacity = Channel.UNLIMITED)
    val presenceFlow: SharedFlow<PresenceEvent> = _presenceFlow.asSharedFlow()

    /**
     * Emits true on each connect and false on each disconnect or connection error, so collectors
     * can see the same value several times in a row.
     */
    private val _connectionFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = Channel.UNLIMITED)
    val connectionFlow: SharedFlow<Boolean> = _connectionFlow.asSharedFlow()

    fun connect(token: String) {
        try {
            val socketUrl = ApiConfig.SOCKET_URL
            Log.d(TAG, "Connecting to: $socketUrl")

            // Reconnection retries up to 5 times, starting 1000 ms apart, and the token is sent as
            // an Authorization header in the form Bearer <token>.
            val options = IO.Options().apply {
                extraHeaders = mapOf("Authorization" to listOf("Bearer $token"))
                reconnection = true
                reconnectionDelay = 1000
                reconnectionAttempts = 5
            }

            socket = IO.socket(socketUrl, options)
            // Handlers are attached before connect so that no early connect or message event is
            // missed.
            setupListeners()
            socket?.connect()
        } catch (e: Exception) {
            Log.e(TAG, "Error connecting to socket", e)
        }
    }

    fun disconnect() {
        socket?.disconnect()
        // off removes every listener, so the old socket stops feeding the flows, and clearing the
        // field makes later sends no-ops until connect runs again.
        socket?.off()
        socket = null
        Log.d(TAG, "Disconnected from socket")
    }

    private fun setupListeners() {
        // Callbacks run outside any coroutine, so values are pushed with the non-suspending
        // tryEmit.
        socket?.apply {
            on(Socket.EVENT_CONNECT) {
                Log.d(TAG, "Connected to socket")
                _connectionFlow.tryEmit(true)
            }

            on(Socket.EVENT_DISCONNECT) {
                Log.d(TAG, "Disconnected from socket")
                _connectionFlow.tryEmit(false)
            }

            on(Socket.EVENT_CONNECT_ERROR) { args ->
                Log.e(TAG, "Connection error: ${args.getOrNull(0)}")
                _connectionFlow.tryEmit(false)
            }

            on("message:new") { args ->
                try {
                    // A missing payload drops the event silently; otherwise Gson parses the first
                    // argument's JSON text, and malformed input is caught and logged below.
                    val data = args.getOrNull(0)?.toString() ?: return@on
                    val message = gson.fromJson(data, Message::class.java)
                    Log.d(TAG, "New message received: ${message.id}")
                    _newMessageFlow.tryEmit(message)
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing message:new", e)
                }
            }

            on("message:updated") { args ->
                try {
                    val data = args.getOrNull(0)?.toString() ?: return@on
                    val message = gson.fromJson(data, Message::class.java)
                    Log.d(TAG, "Message updated: ${message.id}")
                    _messageUpdatedFlow.tryEmit(message)
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing message:updated", e)
                }
            }

            on("message:deleted") { args ->
                try {
                    // Unlike the other handlers, this one expects a JSONObject: any other payload
                    // type casts to null and is ignored, while a missing messageId key throws and
                    // is logged.
                    val data = args.getOrNull(0) as? JSONObject
                    val messageId = data?.getString("messageId") ?: return@on
                    Log.d(TAG, "Message deleted: $messageId")
                    _messageDeletedFlow.tryEmit(messageId)
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing message:deleted", e)
                }
            }

            on("typing:user") { args ->
                try {
                    val data = args.getOrNull(0)?.toString() ?: return@on
                    val event = gson.fromJson(data, TypingEvent::class.java)
                    Log.d(TAG, "User typing: ${event.userId}")
                    _typingFlow.tryEmit(event)
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing typing:user", e)
                }
            }

            on("presence:update") { args ->
                try {
                    val data = args.getOrNull(0)?.toString() ?: return@on
                    val event = gson.fromJson(data, PresenceEvent::class.java)
                    Log.d(TAG, "Presence update: ${event.userId} - ${event.isOnline}")
                    _presenceFlow.tryEmit(event)
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing presence:update", e)
                }
            }
        }
    }

    /**
     * If no socket exists, the payload is dropped but the send is still logged.
     */
    fun sendMessage(conversationId: String, content: String, type: String = "text") {
        val data = JSONObject().apply {
            put("conversationId", conversationId)
            put("content", content)
            put("type", type)
        }
        socket?.emit("message:send", data)
        Log.d(TAG, "Sent message to conversation: $conversationId")
    }

    fun sendTyping(conversationId: String, isTyping: Boolean) {
        // One boolean picks between two event names, and both carry only the conversation id.
        val event = if (isTyping) "typing:start" else "typing:stop"
        val data = JSONObject().apply {
            put("conversationId", conversationId)
        }
        socket?.emit(event, data)
    }

    fun markAsRead(conversationId: String, messageIds: List<String>) {
        val data = JSONObject().apply {
            put("conversationId", conversationId)
            // An empty list is still emitted, as an empty messageIds array.
            put("messageIds", JSONArray(messageIds))
        }
        socket?.emit("message:read", data)
        Log.d(TAG, "Marked ${messageIds.size} messages as read")
    }

    /**
     * Returns false when connect was never called or after disconnect, because the field is null
     * then.
     */
    fun isConnected(): Boolean = socket?.connected() == true
}
