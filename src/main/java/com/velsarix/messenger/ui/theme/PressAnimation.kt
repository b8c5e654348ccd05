/*
 * Built with composed, so each element gets its own pressed flag. The gesture loop flips that
 * flag, and animateFloatAsState eases the scale toward 0.96 while pressed and back to 1 on
 * release.
 */
package com.velsarix.messenger.ui.theme

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Scales the element down slightly while a finger is on it. It watches the Initial pass and
 * consumes nothing, so the element's own click still fires.
 */
fun Modifier.pressAnimation(): Modifier = composed {
    var pressed by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (pressed) 0.96f else 1f, label = "press_scale")
    // graphicsLayer scales the drawing around its centre without changing the layout size, so
    // neighbours do not shift.
    graphicsLayer {
        scaleX = scale
        scaleY = scale
    }.pointerInput(Unit) {
        awaitEachGesture {
            // requireUnconsumed = false lets the press register even if the down was already
            // consumed.
            awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            pressed = true
            waitForUpOrCancellation(PointerEventPass.Initial)
            // Reached on both release and cancellation, so the element springs back in either
            // case.
            pressed = false
        }
    }
}
