/*
 * Enumerates call states. Only Calling and Error carry data: the peer and video flag, or a
 * message.
 */
package com.velsarix.messenger.data.webrtc

sealed class CallState {
    object Idle : CallState()
    data class Calling(val peerId: String, val isVideo: Boolean) : CallState()
    object Ringing : CallState()
    object Connected : CallState()
    data class Error(val message: String) : CallState()
}
