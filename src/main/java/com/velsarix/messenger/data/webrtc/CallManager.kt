/*
 * Tracks one call's lifecycle as a state flow that UI code can observe. startCall moves the state
 * to Calling, acceptCall to Connected and endCall back to Idle. Each method overwrites the
 * previous state whatever it was, so no order of transitions is enforced.
 */
package com.velsarix.messenger.data.webrtc

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class CallManager @Inject constructor(
    private val signalingClient: SignalingClient,
    private val webRTCClient: WebRTCClientManager
) {
    companion object {
        private const val TAG = "CallManager"
    }
    
    /**
     * The mutable state stays private so that only this class's methods change it. Observers start
     * from Idle.
     */
    private val _callState = MutableStateFlow<CallState>(CallState.Idle)
    val callState: StateFlow<CallState> = _callState.asStateFlow()
    
    suspend fun startCall(peerId: String, isVideo: Boolean = false): Result<Unit> {
        return try {
            Log.d(TAG, "Starting call to $peerId, video: $isVideo")
            _callState.value = CallState.Calling(peerId, isVideo)
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start call", e)
            // A null exception message is reported as "Unknown error". The flow then stays in
            // Error until another method overwrites it.
            _callState.value = CallState.Error(e.message ?: "Unknown error")
            Result.failure(e)
        }
    }
    
    suspend fun acceptCall(): Result<Unit> {
        return try {
            Log.d(TAG, "Accepting call")
            _callState.value = CallState.Connected
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to accept call", e)
            Result.failure(e)
        }
    }
    
    fun endCall() {
        Log.d(TAG, "Ending call")
        _callState.value = CallState.Idle
    }
    
    fun toggleMute(isMuted: Boolean) {
        Log.d(TAG, "Toggle mute: $isMuted")
    }
    
    fun toggleCamera(isEnabled: Boolean) {
        Log.d(TAG, "Toggle camera: $isEnabled")
    }
}
