/*
 * Holds the details for consuming one remote producer, with its RTP parameters kept as raw JSON.
 */
package com.velsarix.messenger.data.webrtc

import org.json.JSONObject

data class ConsumeResponse(
    val id: String,
    val producerId: String,
    val kind: String,
    val rtpParameters: JSONObject,
    val type: String,
    val producerPaused: Boolean
)
