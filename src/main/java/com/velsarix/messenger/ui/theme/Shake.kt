/*
 * Keeps the offset in a remembered Animatable and runs the shake from an effect that restarts when
 * trigger changes; to shake again, trigger must go false and then true.
 */
package com.velsarix.messenger.ui.theme

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Shakes the element sideways once each time trigger turns true.
 */
fun Modifier.shake(trigger: Boolean): Modifier = composed {
    val offsetX = remember { Animatable(0f) }
    LaunchedEffect(trigger) {
        if (trigger) {
            // Five 50 ms legs, 250 ms in all, ending at 0 so the element rests where it started.
            for (x in listOf(20f, -20f, 12f, -12f, 0f)) {
                offsetX.animateTo(x, tween(durationMillis = 50))
            }
        }
    }
    graphicsLayer { translationX = offsetX.value }
}
