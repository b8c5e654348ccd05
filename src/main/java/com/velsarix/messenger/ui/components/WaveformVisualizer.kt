package com.velsarix.messenger.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.velsarix.messenger.ui.theme.GradientColors

@Composable
fun WaveformVisualizer(
    amplitudes: List<Float>,
    modifier: Modifier = Modifier,
    barWidth: Dp = 3.dp,
    barSpacing: Dp = 2.dp,
    barColor: Color? = null,
    playbackProgress: Float = 0f, // 0.0 to 1.0
    isAnimated: Boolean = false
) {
    val gradient = remember { GradientColors.UltraPurplePink }
    
    // Amplitudes shown while animating
    var animatedAmplitudes by remember { mutableStateOf(amplitudes) }
    
    // Update the shown amplitudes for live recording
    LaunchedEffect(amplitudes, isAnimated) {
        if (isAnimated) {
            animatedAmplitudes = amplitudes
        }
    }
    
    val displayAmplitudes = if (isAnimated) animatedAmplitudes else amplitudes
    
    Canvas(modifier = modifier) {
        val width = size.width
        val height = size.height
        val barWidthPx = barWidth.toPx()
        val barSpacingPx = barSpacing.toPx()
        val totalBarWidth = barWidthPx + barSpacingPx
        
        // Bar count is floored, so 100px at 5px per bar gives 20 bars.
        val barCount = (width / totalBarWidth).toInt()
        // Nothing fits on a canvas narrower than one bar
        if (barCount <= 0) return@Canvas
        
        // Sample amplitudes if we have more data points than bars
        val sampledAmplitudes = if (displayAmplitudes.size > barCount) {
            // Chunk size is the ratio rounded up, so 120 amplitudes over 30 bars average groups of 4
            // into 30 bars, and 45 over 30 give groups of 2 in 23 bars: never more than fit.
            displayAmplitudes.chunked((displayAmplitudes.size + barCount - 1) / barCount) { chunk ->
                chunk.average().toFloat()
            }
        } else {
            // Repeat values if we have fewer data points
            if (displayAmplitudes.size < barCount) {
                val result = mutableListOf<Float>()
                // Each value repeats floor(step) times, so 10 values over 25 bars give 2 copies
                // each and only 20 bars are drawn. An empty list gives an infinite step but no
                // iterations, so nothing is drawn.
                val step = barCount.toFloat() / displayAmplitudes.size
                displayAmplitudes.forEach { amp ->
                    val count = step.toInt()
                    repeat(count) {
                        result.add(amp)
                    }
                }
                result.take(barCount)
            } else {
                displayAmplitudes
            }
        }
        
        sampledAmplitudes.forEachIndexed { index, amplitude ->
            val x = index * totalBarWidth
            val normalizedAmplitude = amplitude.coerceIn(0f, 1f)
            // The 4dp floor keeps silent samples visible as a short bar, and y centers each bar
            // vertically.
            val barHeight = (height * normalizedAmplitude).coerceAtLeast(4.dp.toPx())
            val y = (height - barHeight) / 2
            
            // Determine bar color based on playback progress
            val currentBarColor = barColor ?: run {
                // The played count is floor(barCount * playbackProgress), so at 40 bars and 0.5
                // progress the first 20 bars take the played color; a non-null barColor overrides
                // both states.
                if (playbackProgress > 0f && index < (barCount * playbackProgress).toInt()) {
                    gradient[0] // Played color
                } else {
                    gradient[1].copy(alpha = 0.3f) // Not played yet
                }
            }
            
            // Draw bar
            drawRoundRect(
                color = currentBarColor,
                topLeft = Offset(x, y),
                size = Size(barWidthPx, barHeight),
                cornerRadius = CornerRadius(barWidthPx / 2, barWidthPx / 2)
            )
        }
    }
}

@Composable
fun AnimatedWaveform(
    currentAmplitude: Float,
    modifier: Modifier = Modifier,
    barWidth: Dp = 4.dp,
    barSpacing: Dp = 3.dp,
    barCount: Int = 30
) {
    // Keep track of amplitude history
    var amplitudes by remember { mutableStateOf(List(barCount) { 0f }) }
    
    // Keyed on the value, so an identical consecutive reading does not restart the effect and adds
    // no new bar. Dropping one and appending one keeps the history at barCount entries.
    LaunchedEffect(currentAmplitude) {
        // Shift left and add new amplitude at the end
        amplitudes = amplitudes.drop(1) + currentAmplitude
    }
    
    WaveformVisualizer(
        amplitudes = amplitudes,
        modifier = modifier,
        barWidth = barWidth,
        barSpacing = barSpacing,
        isAnimated = true
    )
}

@Composable
fun StaticWaveform(
    waveformData: List<Float>,
    playbackProgress: Float = 0f,
    modifier: Modifier = Modifier,
    width: Dp = 200.dp,
    height: Dp = 40.dp
) {
    WaveformVisualizer(
        amplitudes = waveformData,
        modifier = modifier.width(width).height(height),
        barWidth = 3.dp,
        barSpacing = 2.dp,
        playbackProgress = playbackProgress
    )
}
