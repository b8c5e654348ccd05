/*
 * Represents signaling events as a sealed hierarchy, so a `when` over them can be exhaustive
 * without an else branch.
 */
package com.velsarix.messenger.data.webrtc

import org.json.JSONObject

sealed class SignalingEvent {
    object Connected : SignalingEvent()
    object Disconnected : SignalingEvent()
    data class Error(val message: String) : SignalingEvent()

    data class NewProducer(
        val peerId: String,
        val producerId: String,
        val kind: String
    ) : SignalingEvent()

    /**
     * userData is nullable, so handlers must accept a peer that carries none.
     */
    data class NewPeer(
        val peerId: String,
        val userData: JSONObject?
    ) : SignalingEvent()

    data class PeerLeft(val peerId: String) : SignalingEvent()
}
