/*
 * Holds one flag that tells whether a request succeeded.
 */
package com.velsarix.messenger.data.webrtc

data class SuccessResponse(val success: Boolean)
