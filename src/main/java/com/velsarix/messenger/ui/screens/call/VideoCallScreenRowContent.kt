/*
 * Draws the call screen's header row as a composable function value built from captured state. The
 * name and status column sits at the start and the close button at the end. The status line reads
 * the two shared MutableState holders, so whoever updates them decides which text shows and what
 * value it carries.
 */
package com.velsarix.messenger.ui.screens.call

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Top bar of the call screen: caller name, call state or duration, and the end-call button.
private class VideoCallScreenRowContent(
    private val onEndCall: () -> Unit,
    private val callerName: String,
    private val isIncoming: Boolean,
    private val isConnected: MutableState<Boolean>,
    private val callDuration: MutableState<Int>

) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = callerName, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // Reading .value here during composition makes this row recompose when isConnected
                // changes, switching between the timer and the status text.
                if (isConnected.value) {
                    // This line shows only once the call is connected. callDuration is passed as a
                    // raw Int, and formatDuration turns it into the displayed text.
                    Text(text = formatDuration(callDuration.value), color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
                } else {
                    // Before the call connects, the text depends on direction: incoming calls get
                    // one waiting label and outgoing calls get another.
                    Text(text = if (isIncoming) "Входящий вызов..." else "Вызов...", color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
                }
            }
            IconButton(onClick = onEndCall) {
                Icon(imageVector = Icons.Filled.Close, contentDescription = null, tint = Color.White)
            }
        }
    }
}
