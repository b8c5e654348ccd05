package com.velsarix.messenger.data.webrtc

/**
 * Carries only the id of the producer the server created.
 */
data class ProduceResponse(val id: String)
