/*
 * Captures every argument of one VideoCallScreen call so that invoke can replay that call
 * unchanged as a composable function value.
 */
package com.velsarix.messenger.ui.screens.call

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Re-runs VideoCallScreen with the arguments it was first called with.
private class VideoCallScreenLambda(
    private val callerName: String,
    private val isIncoming: Boolean,
    private val onAccept: () -> Unit,
    private val onDecline: () -> Unit,
    private val onEndCall: () -> Unit,
    private val onToggleMute: () -> Unit,
    private val onToggleVideo: () -> Unit,
    private val onSwitchCamera: () -> Unit,
    private val modifier: Modifier

) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The six callbacks bind by position after the named arguments. They all have type () ->
        // Unit, so a reordering would swap handlers without a compile error.
        VideoCallScreen(callerName = callerName, isIncoming = isIncoming, onAccept, onDecline, onEndCall, onToggleMute, onToggleVideo, onSwitchCamera, modifier)
    }
}
