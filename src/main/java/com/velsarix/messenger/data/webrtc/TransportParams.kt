/*
 * Groups a transport id with its ICE and DTLS parameters as raw JSON.
 */
package com.velsarix.messenger.data.webrtc

import org.json.JSONArray
import org.json.JSONObject

data class TransportParams(
    val id: String,
    val iceParameters: JSONObject,
    val iceCandidates: JSONArray,
    val dtlsParameters: JSONObject
)
