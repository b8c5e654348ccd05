/*
 * Holds the room's RTP capabilities and the peers already present, both as raw JSON.
 */
package com.velsarix.messenger.data.webrtc

import org.json.JSONArray
import org.json.JSONObject

data class JoinRoomResponse(
    val rtpCapabilities: JSONObject,
    val existingPeers: JSONArray
)
