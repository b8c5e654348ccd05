/*
 * Returns the animated State rather than its value, so a caller can read it late, for example
 * inside graphicsLayer, and avoid recomposing on every frame.
 */
package com.velsarix.messenger.ui.theme

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * A scale that swings 1 → 1.1 → 1 without end, each leg 800 ms; read it as a scale factor.
 */
@Composable
fun rememberPulseAnimation(): State<Float> {
    val transition = rememberInfiniteTransition(label = "pulse")
    // Reverse mode plays the tween backward on alternate runs, so one full pulse lasts 1600 ms.
    return transition.animateFloat(
        initialValue = 1f,
        targetValue = 1.1f,
        animationSpec = infiniteRepeatable(
            animation = tween(800, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulse_scale"
    )
}
