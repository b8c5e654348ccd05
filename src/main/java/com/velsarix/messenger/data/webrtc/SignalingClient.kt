/*
 * Wraps a Socket.IO link to a media signaling server. connect() opens the socket and turns server
 * pushes (connection state, peers joining or leaving, new producers) into a Flow of
 * SignalingEvent. Each suspend request method sends one event and awaits the server's
 * acknowledgement through suspendEmit, which maps the reply to a typed Result. The socket field is
 * shared state: requests fail with "Not connected" until a collection of connect() has created it,
 * and ending that collection calls disconnect(), which clears it again.
 */
package com.velsarix.messenger.data.webrtc

import android.util.Log
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URISyntaxException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * As a singleton, every injected user shares one socket field; a second collection of connect()
 * overwrites it, and closing either collector disconnects whichever socket is current.
 */
@Singleton
class SignalingClient @Inject constructor() {

    private var socket: Socket? = null
    /**
     * Set true on EVENT_CONNECT and false on EVENT_DISCONNECT or in disconnect(); suspendEmit
     * checks socket rather than this flag, so a request can be emitted while the socket is still
     * connecting.
     */
    private var isConnected = false

    companion object {
        private const val TAG = "SignalingClient"
        private const val SERVER_URL = "https://signal-server.example:3443"
    }

    /**
     * The block runs anew for each collector, and handlers deliver events with trySend, which
     * drops an event instead of suspending when the flow's buffer is full or closed.
     */
    fun connect(): Flow<SignalingEvent> = callbackFlow {
        try {
            val options = IO.Options().apply {
                // WebSocket is tried first with HTTP long-polling as fallback; with Int.MAX_VALUE
                // attempts the client keeps retrying, waiting from about 1 s up to at most 5 s
                // between tries.
                transports = arrayOf("websocket", "polling")
                reconnection = true
                reconnectionAttempts = Int.MAX_VALUE
                reconnectionDelay = 1000
                reconnectionDelayMax = 5000
            }

            // The socket is stored only after its handlers are registered and it has started connecting
            socket = IO.socket(SERVER_URL, options).apply {
                on(Socket.EVENT_CONNECT) {
                    Log.d(TAG, "Connected to Mediasoup server")
                    isConnected = true
                    trySend(SignalingEvent.Connected)
                }

                on(Socket.EVENT_DISCONNECT) {
                    Log.d(TAG, "Disconnected from Mediasoup server")
                    isConnected = false
                    trySend(SignalingEvent.Disconnected)
                }

                // Only an Error event is sent here, not Disconnected, and the reconnection
                // settings above keep retrying afterwards.
                on(Socket.EVENT_CONNECT_ERROR) { args ->
                    Log.e(TAG, "Connection error: ${args.firstOrNull()}")
                    trySend(SignalingEvent.Error("Connection error"))
                }

                // A payload that is not a JSONObject is ignored; peerId is required (getString
                // throws when absent), while userData may be null through optJSONObject.
                on("newPeer") { args ->
                    val data = args.firstOrNull() as? JSONObject
                    data?.let {
                        val peerId = it.getString("peerId")
                        val userData = it.optJSONObject("userData")
                        Log.d(TAG, "New peer joined: $peerId")
                        trySend(SignalingEvent.NewPeer(peerId, userData))
                    }
                }

                on("peerLeft") { args ->
                    val data = args.firstOrNull() as? JSONObject
                    data?.let {
                        val peerId = it.getString("peerId")
                        Log.d(TAG, "Peer left: $peerId")
                        trySend(SignalingEvent.PeerLeft(peerId))
                    }
                }

                // kind is passed through as the server's string without checking.
                on("newProducer") { args ->
                    val data = args.firstOrNull() as? JSONObject
                    data?.let {
                        val peerId = it.getString("peerId")
                        val producerId = it.getString("producerId")
                        val kind = it.getString("kind")
                        Log.d(TAG, "New producer: $kind from $peerId")
                        trySend(SignalingEvent.NewProducer(peerId, producerId, kind))
                    }
                }

                // Inside apply the Socket is the innermost receiver, so this starts the socket's
                // own connection rather than calling this class's connect().
                connect()
            }
        } catch (e: URISyntaxException) {
            // After this the flow stays open with socket still null, so every request method fails
            // until a new collection succeeds.
            Log.e(TAG, "Invalid server URL", e)
            trySend(SignalingEvent.Error("Invalid server URL"))
        }

        // Keeps the flow alive until the collector cancels; only then is the shared socket torn
        // down.
        awaitClose {
            disconnect()
        }
    }

    /**
     * An omitted userData is sent as an empty object; a successful reply must carry
     * rtpCapabilities and existingPeers or the Result is a failure.
     */
    suspend fun joinRoom(roomId: String, peerId: String, userData: JSONObject = JSONObject()): Result<JoinRoomResponse> {
        return suspendEmit<JoinRoomResponse>("join", JSONObject().apply {
            put("roomId", roomId)
            put("peerId", peerId)
            put("userData", userData)
        })
    }

    /**
     * direction is forwarded as given; the reply becomes TransportParams with id, ICE and DTLS
     * data.
     */
    suspend fun createTransport(
        roomId: String,
        peerId: String,
        direction: String
    ): Result<TransportParams> {
        return suspendEmit<TransportParams>("createTransport", JSONObject().apply {
            put("roomId", roomId)
            put("peerId", peerId)
            put("direction", direction)
        })
    }

    /**
     * Any reply without an "error" key yields SuccessResponse(true); the reply body is not read.
     */
    suspend fun connectTransport(
        transportId: String,
        dtlsParameters: JSONObject
    ): Result<SuccessResponse> {
        return suspendEmit<SuccessResponse>("connectTransport", JSONObject().apply {
            put("transportId", transportId)
            put("dtlsParameters", dtlsParameters)
        })
    }

    suspend fun produce(
        roomId: String,
        peerId: String,
        transportId: String,
        kind: String,
        rtpParameters: JSONObject
    ): Result<ProduceResponse> {
        return suspendEmit<ProduceResponse>("produce", JSONObject().apply {
            put("roomId", roomId)
            put("peerId", peerId)
            put("transportId", transportId)
            put("kind", kind)
            put("rtpParameters", rtpParameters)
        })
    }

    /**
     * Both the consuming peer and the producing peer are sent, together with the receiving
     * transport and this side's rtpCapabilities.
     */
    suspend fun consume(
        roomId: String,
        peerId: String,
        producerPeerId: String,
        producerId: String,
        transportId: String,
        rtpCapabilities: JSONObject
    ): Result<ConsumeResponse> {
        return suspendEmit<ConsumeResponse>("consume", JSONObject().apply {
            put("roomId", roomId)
            put("peerId", peerId)
            put("producerPeerId", producerPeerId)
            put("producerId", producerId)
            put("transportId", transportId)
            put("rtpCapabilities", rtpCapabilities)
        })
    }

    suspend fun resumeConsumer(consumerId: String): Result<SuccessResponse> {
        return suspendEmit<SuccessResponse>("resumeConsumer", JSONObject().apply {
            put("consumerId", consumerId)
        })
    }

    /**
     * The safe calls make this a no-op on a null socket, so it can run twice, e.g. explicitly and
     * again from awaitClose.
     */
    fun disconnect() {
        socket?.disconnect()
        socket?.close()
        socket = null
        isConnected = false
        Log.d(TAG, "Disconnected")
    }

    // Emits an event and suspends until the server acknowledges it, parsing the reply as T
    private suspend inline fun <reified T : Any> suspendEmit(
        event: String,
        data: JSONObject
    ): Result<T> = runCatching {
        // Without a socket (before connect() or after disconnect()) the call fails at once.
        val socket = checkNotNull(socket) { "Not connected" }
        // There is no timeout: the call stays suspended until the server acknowledges or the
        // caller's coroutine is cancelled.
        suspendCancellableCoroutine<T> { continuation ->
            socket.emit(event, data, Ack { args ->
                try {
                    val response = args.firstOrNull() as? JSONObject
                    // An "error" key wins over any other content, so {"error":"x","id":"1"} fails
                    // with message x.
                    if (response != null && response.has("error")) {
                        continuation.resumeWithException(Exception(response.getString("error")))
                    } else if (response != null) {
                        // The reified T picks the parser; a type outside these five throws
                        // IllegalArgumentException, which the catch below turns into a failed
                        // Result.
                        val result = when (T::class) {
                            JoinRoomResponse::class -> parseJoinRoomResponse(response) as T
                            TransportParams::class -> parseTransportParams(response) as T
                            SuccessResponse::class -> SuccessResponse(true) as T
                            ProduceResponse::class -> parseProduceResponse(response) as T
                            ConsumeResponse::class -> parseConsumeResponse(response) as T
                            else -> throw IllegalArgumentException("Unknown response type")
                        }
                        continuation.resumeWith(Result.success(result))
                    } else {
                        continuation.resumeWithException(Exception("No response from server"))
                    }
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            })
        }
    }

    /**
     * Both keys are required; a missing one throws and the join result becomes a failure.
     */
    private fun parseJoinRoomResponse(json: JSONObject): JoinRoomResponse {
        return JoinRoomResponse(
            rtpCapabilities = json.getJSONObject("rtpCapabilities"),
            existingPeers = json.getJSONArray("existingPeers")
        )
    }

    private fun parseTransportParams(json: JSONObject): TransportParams {
        return TransportParams(
            id = json.getString("id"),
            iceParameters = json.getJSONObject("iceParameters"),
            iceCandidates = json.getJSONArray("iceCandidates"),
            dtlsParameters = json.getJSONObject("dtlsParameters")
        )
    }

    private fun parseProduceResponse(json: JSONObject): ProduceResponse {
        return ProduceResponse(
            id = json.getString("id")
        )
    }

    /**
     * type and producerPaused are optional: a reply without them gives type "" and producerPaused
     * false.
     */
    private fun parseConsumeResponse(json: JSONObject): ConsumeResponse {
        return ConsumeResponse(
            id = json.getString("id"),
            producerId = json.getString("producerId"),
            kind = json.getString("kind"),
            rtpParameters = json.getJSONObject("rtpParameters"),
            type = json.optString("type"),
            producerPaused = json.optBoolean("producerPaused")
        )
    }
}
