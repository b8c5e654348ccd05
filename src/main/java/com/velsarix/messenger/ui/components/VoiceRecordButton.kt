/*
 * A hold-to-record microphone button for voice messages, with two small companion widgets. The
 * caller owns the recording and locked flags and receives start, stop, cancel and lock events as
 * callbacks. The button keeps only its drag offsets: a long press starts recording and lifting the
 * finger stops it. While recording and unlocked, dragging left past a limit cancels and dragging
 * up past a limit locks. The same offsets move the button and fade in the swipe hints. The lock
 * indicator and cancel zone hold no state and are shown by the caller.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velsarix.messenger.ui.theme.GradientColors
import com.velsarix.messenger.ui.theme.rememberPulseAnimation
import kotlin.math.abs

/**
 * VoiceRecordButton - Recording microphone button
 *
 * Features:
 * - Long press to start recording
 * - Slide up to lock
 * - Slide left to cancel
 */
@Composable
fun VoiceRecordButton(
    isRecording: Boolean,
    isLocked: Boolean,
    onStartRecording: () -> Unit,
    onStopRecording: () -> Unit,
    onCancelRecording: () -> Unit,
    onLockRecording: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Applied through scale further down, and only while recording; otherwise the button stays at
    // scale 1.
    val pulseScale = rememberPulseAnimation()
    // Hold the drag distance in pixels since the last reset; negative X means left and negative Y
    // means up. Threshold hits and drag end set both back to 0.
    var offsetX by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }
    // The gesture handlers below start once, so they read the current state through these.
    val recording by rememberUpdatedState(isRecording)
    val locked by rememberUpdatedState(isLocked)

    // Both limits are raw pixel distances compared with the summed drag amounts, not dp, so the
    // physical distance needed depends on screen density.
    val lockThreshold = -100f
    val cancelThreshold = -150f

    // The size grows from 56 dp to 70 dp while recording. The pointer handlers come before
    // graphicsLayer, so they sit outside the layer and its translation does not move the area that
    // receives touches.
    Box(
        modifier =
            modifier
                .size(if (isRecording) 70.dp else 56.dp)
                .pointerInput(Unit) {
                    // Both pointerInput blocks are keyed on Unit, so they are never restarted; the
                    // flags they check are read through the updated-state values above.
                    detectTapGestures(
                        onLongPress = {
                            if (!recording) {
                                // The caller has to switch isRecording to true, otherwise drags
                                // stay ignored and release does not stop anything.
                                onStartRecording()
                            }
                        },
                        onPress = {
                            // Suspends until the finger lifts or the gesture is cancelled. The
                            // result is ignored, so stop is called in both cases, also for a
                            // recording that this press's long press started. A locked recording
                            // is never stopped by release here.
                            tryAwaitRelease()
                            if (recording && !locked) {
                                // A release before the long press fires finds recording false, so
                                // a short tap does nothing.
                                onStopRecording()
                            }
                        },
                    )
                }
                .pointerInput(Unit) {
                    // Runs alongside the tap detector, and its callbacks only act once the pointer
                    // has moved past touch slop.
                    detectDragGestures(
                        onDrag = { change, dragAmount ->
                            // Drags count only while recording and not locked.
                            if (!recording || locked) return@detectDragGestures
                            change.consume()
                            offsetX += dragAmount.x
                            offsetY += dragAmount.y

                            // Check cancel threshold
                            if (offsetX < cancelThreshold) {
                                // Cancel is checked before lock, and it resets both offsets. With
                                // offsetX -160 and offsetY -120 in the same event, cancel fires
                                // and the lock check then sees 0, so lock does not fire.
                                onCancelRecording()
                                offsetX = 0f
                                offsetY = 0f
                            }

                            // Check lock threshold
                            if (offsetY < lockThreshold) {
                                // Once the caller sets isLocked, the early return above ignores
                                // further drags and release no longer stops the recording.
                                onLockRecording()
                                offsetX = 0f
                                offsetY = 0f
                            }
                        },
                        onDragEnd = {
                            offsetX = 0f
                            offsetY = 0f
                        },
                    )
                }
                .graphicsLayer {
                    // While unlocked, the button follows the finger. Once locked, it is drawn at
                    // its layout position whatever the offsets hold.
                    translationX = if (!isLocked) offsetX else 0f
                    translationY = if (!isLocked) offsetY else 0f
                }
                .scale(if (isRecording) pulseScale.value else 1f)
                .clip(CircleShape)
                .background(
                    brush =
                        Brush.radialGradient(
                            colors =
                                if (isRecording) {
                                    // A red-toned gradient marks an active recording.
                                    listOf(
                                        GradientColors.DangerStart,
                                        GradientColors.DangerEnd,
                                    )
                                } else {
                                    GradientColors.UltraPurplePink
                                },
                        ),
                ),
        contentAlignment = Alignment.Center,
    ) {
        // The icon and its accessibility text stay the same in every state.
        Icon(
            imageVector = Icons.Default.Mic,
            contentDescription = "Record voice message",
            modifier = Modifier.size(28.dp),
            tint = Color.White,
        )
    }

    // Swipe hints (shown while recording and not locked)
    if (isRecording && !isLocked) {
        // Emitted as a sibling after the Box, so where the hints appear depends on the layout of
        // the caller that hosts this composable.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Lock hint
            if (offsetY < -30) {
                // Appears after 30 px of upward drag. Its alpha is |offsetY| / 100, capped at 1;
                // for example offsetY -50 gives 0.5. Just past -100 the lock fires and resets the
                // offset, which hides the hint again.
                Text(
                    text = "↑ Отпустите для блокировки",
                    color = Color.White.copy(alpha = (abs(offsetY) / abs(lockThreshold)).coerceAtMost(1f)),
                    fontSize = 12.sp,
                )
            }

            // Keeps the lock hint and the cancel hint 80 dp apart vertically.
            Spacer(Modifier.height(80.dp))

            // Cancel hint
            if (offsetX < -30) {
                // Alpha is |offsetX| / 150, capped at 1; for example offsetX -75 gives 0.5. The
                // hint disappears when cancel fires and the offsets reset.
                Text(
                    text = "← Свайп для отмены",
                    color = Color.White.copy(alpha = (abs(offsetX) / abs(cancelThreshold)).coerceAtMost(1f)),
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * A pill with a red dot and a label; it takes no state, and the caller decides when a locked
 * recording should show it.
 */
@Composable
fun VoiceRecordLockIndicator(modifier: Modifier = Modifier) {
    Row(
        modifier =
            modifier
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.2f))
                .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier =
                Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(Color.Red),
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = "Запись заблокирована",
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Draws nothing when visible is false; otherwise it shows an 80 dp translucent red circle with a
 * cross. It does not detect drops itself.
 */
@Composable
fun VoiceRecordCancelZone(
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    if (visible) {
        Box(
            modifier =
                modifier
                    .width(80.dp)
                    .height(80.dp)
                    .clip(CircleShape)
                    .background(Color.Red.copy(alpha = 0.3f)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "✕",
                color = Color.White,
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
