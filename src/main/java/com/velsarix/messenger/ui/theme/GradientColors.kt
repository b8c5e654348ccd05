/*
 * Names gradient endpoints by aliasing palette colours, so changing Primary, Secondary, Error or
 * AccentPink updates every gradient built from them.
 */
package com.velsarix.messenger.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Gradient stops shared by buttons, the voice recorder and the waveform. The list is read by
 * index, so UltraPurplePink[0] is its start and [1] its end.
 */
object GradientColors {
    val primaryStart = Primary
    val primaryEnd = Secondary

    val DangerStart = Error
    val DangerEnd = Color(0xFFDC2626)

    val UltraPurplePink = listOf(Secondary, AccentPink)
}
