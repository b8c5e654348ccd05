/*
 * Wraps message content in a box that can be dragged rightward to trigger a reply, except when
 * isOwn is true. Each drag delta snaps one shared Animatable offset, which both shifts the content
 * and fades in a reply icon behind it. On release, the offset is compared with a threshold, the
 * callback may fire, and the offset animates back to zero.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@Composable
fun SwipeableMessage(
    onSwipeToReply: () -> Unit,
    isOwn: Boolean,
    content: @Composable () -> Unit
) {
    // Remembered so the offset survives recomposition; the icon check reads it during composition,
    // so the icon updates while dragging.
    val offsetX = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    val threshold = 60f
    val maxSwipe = 100f

    Box(
        modifier = Modifier
            .pointerInput(Unit) {
                detectHorizontalDragGestures(
                    onDragEnd = {
                        scope.launch {
                            // Values are pixels: releasing at 75 fires the reply, releasing at 55
                            // only springs back.
                            if (offsetX.value > threshold && !isOwn) {
                                onSwipeToReply()
                            }
                            offsetX.animateTo(0f, tween(200))
                        }
                    },
                    onHorizontalDrag = { _, dragAmount ->
                        scope.launch {
                            // Leftward deltas are dropped, so the offset only grows until release.
                            if (!isOwn && dragAmount > 0) {
                                // Clamped to 0..100, so 90 plus a 25 delta becomes 100.
                                val newValue = (offsetX.value + dragAmount).coerceIn(0f, maxSwipe)
                                offsetX.snapTo(newValue)
                            }
                        }
                    }
                )
            }
    ) {
        // Reply icon behind
        if (offsetX.value > 10f && !isOwn) {
            Icon(
                Icons.AutoMirrored.Filled.Reply,
                contentDescription = "Reply",
                modifier = Modifier.align(Alignment.CenterStart),
                tint = MaterialTheme.colorScheme.primary.copy(alpha = (offsetX.value / threshold).coerceIn(0f, 1f))
            )
        }

        Box(
            modifier = Modifier.offset { IntOffset(offsetX.value.roundToInt(), 0) }
        ) {
            content()
        }
    }
}
